/*
 * Stores and reads GameInfo rows in a Room database through the GameInfoDao interface. Each public
 * method hands a connection lambda to Room, either to DBUtil.performBlocking or to the
 * invalidation tracker's LiveData. That lambda calls one static helper, which prepares a
 * statement, binds its parameters, turns rows into GameInfo objects and closes the statement in a
 * finally block. Writes go through an insert adapter whose bind method maps each field to a
 * numbered placeholder. Every query rebuilds GameInfo in the same argument order: six nullable
 * strings, then position and the globalRegion flag.
 */
package com.mirorix.malus.plugin.config;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GameInfoDao_Impl implements GameInfo.GameInfoDao {
    /**
     * Supplies the connections passed to every helper and the invalidation tracker behind
     * getLiveData.
     */
    private final RoomDatabase database;
    /**
     * Insert with ABORT conflict handling: a row that breaks a table constraint fails the
     * statement with an error instead of being skipped or replacing the stored row.
     */
    private final EntityInsertAdapter _insertAdapter = new EntityInsertAdapter<GameInfo>() {
        @Override
        protected String createQuery() {
            return "INSERT OR ABORT INTO `GameInfo` (`id`,`cover`,`name`,`description`,`packageName`,`type`,`position`,`globalRegion`) VALUES (?,?,?,?,?,?,?,?)";
        }

        @Override
        protected void bind(SQLiteStatement statement, GameInfo gameInfo) {
            // Each nullable string field is bound as SQL NULL when absent and as text otherwise.
            // Placeholder numbers follow the column list in createQuery, so reordering one means
            // reordering the other.
            if (gameInfo.getId() == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, gameInfo.getId());
            }
            if (gameInfo.getCover() == null) {
                statement.bindNull(2);
            } else {
                statement.bindText(2, gameInfo.getCover());
            }
            if (gameInfo.getName() == null) {
                statement.bindNull(3);
            } else {
                statement.bindText(3, gameInfo.getName());
            }
            if (gameInfo.getDescription() == null) {
                statement.bindNull(4);
            } else {
                statement.bindText(4, gameInfo.getDescription());
            }
            if (gameInfo.getPackageName() == null) {
                statement.bindNull(5);
            } else {
                statement.bindText(5, gameInfo.getPackageName());
            }
            if (gameInfo.getType() == null) {
                statement.bindNull(6);
            } else {
                statement.bindText(6, gameInfo.getType());
            }
            statement.bindLong(7, gameInfo.getPosition());
            // The boolean is stored as an integer, with true as 1 and false as 0; the queries read
            // any nonzero value back as true.
            statement.bindLong(8, gameInfo.getGlobalRegion() ? 1L : 0L);
        }
    };
    /**
     * Binds exactly as the adapter above but uses INSERT OR IGNORE. A row that would violate a
     * table constraint is skipped without error, the stored row stays as it was, and the remaining
     * rows are still inserted.
     */
    private final EntityInsertAdapter _insertAdapter_1 = new EntityInsertAdapter<GameInfo>() {
        @Override
        protected String createQuery() {
            return "INSERT OR IGNORE INTO `GameInfo` (`id`,`cover`,`name`,`description`,`packageName`,`type`,`position`,`globalRegion`) VALUES (?,?,?,?,?,?,?,?)";
        }

        @Override
        protected void bind(SQLiteStatement statement, GameInfo gameInfo) {
            if (gameInfo.getId() == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, gameInfo.getId());
            }
            if (gameInfo.getCover() == null) {
                statement.bindNull(2);
            } else {
                statement.bindText(2, gameInfo.getCover());
            }
            if (gameInfo.getName() == null) {
                statement.bindNull(3);
            } else {
                statement.bindText(3, gameInfo.getName());
            }
            if (gameInfo.getDescription() == null) {
                statement.bindNull(4);
            } else {
                statement.bindText(4, gameInfo.getDescription());
            }
            if (gameInfo.getPackageName() == null) {
                statement.bindNull(5);
            } else {
                statement.bindText(5, gameInfo.getPackageName());
            }
            if (gameInfo.getType() == null) {
                statement.bindNull(6);
            } else {
                statement.bindText(6, gameInfo.getType());
            }
            statement.bindLong(7, gameInfo.getPosition());
            statement.bindLong(8, gameInfo.getGlobalRegion() ? 1L : 0L);
        }
    };
    /**
     * Rewrites every column of the row whose id equals the object's id.
     */
    private final EntityDeleteOrUpdateAdapter __updateAdapterOfGameInfo = new EntityDeleteOrUpdateAdapter<GameInfo>() {
        @Override
        protected String createQuery() {
            return "UPDATE OR ABORT `GameInfo` SET `id` = ?,`cover` = ?,`name` = ?,`description` = ?,`packageName` = ?,`type` = ?,`position` = ?,`globalRegion` = ? WHERE `id` = ?";
        }

        @Override
        protected void bind(SQLiteStatement statement, GameInfo gameInfo) {
            // The id is bound twice: at 1 as the new value and at 9 for the WHERE clause, so the
            // two bindings must stay in step.
            if (gameInfo.getId() == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, gameInfo.getId());
            }
            if (gameInfo.getCover() == null) {
                statement.bindNull(2);
            } else {
                statement.bindText(2, gameInfo.getCover());
            }
            if (gameInfo.getName() == null) {
                statement.bindNull(3);
            } else {
                statement.bindText(3, gameInfo.getName());
            }
            if (gameInfo.getDescription() == null) {
                statement.bindNull(4);
            } else {
                statement.bindText(4, gameInfo.getDescription());
            }
            if (gameInfo.getPackageName() == null) {
                statement.bindNull(5);
            } else {
                statement.bindText(5, gameInfo.getPackageName());
            }
            if (gameInfo.getType() == null) {
                statement.bindNull(6);
            } else {
                statement.bindText(6, gameInfo.getType());
            }
            statement.bindLong(7, gameInfo.getPosition());
            statement.bindLong(8, gameInfo.getGlobalRegion() ? 1L : 0L);
            // A null id binds NULL here, and `id = NULL` never matches in SQL, so such an update
            // changes no rows.
            if (gameInfo.getId() == null) {
                statement.bindNull(9);
            } else {
                statement.bindText(9, gameInfo.getId());
            }
        }
    };

    public GameInfoDao_Impl(RoomDatabase database) {
        this.database = database;
    }

    /**
     * Static so the lambda in saveAll can call it; it takes the DAO explicitly to reach its
     * adapter and returns null because the lambda given to performBlocking must produce a value.
     */
    public static Object insertAll(GameInfoDao_Impl gameInfoDao_Impl, List list, SQLiteConnection connection) {
        // The adapter binds and executes its statement for each element of the list on this one
        // connection; an empty list writes nothing.
        gameInfoDao_Impl._insertAdapter_1.insert(connection, list);
        return null;
    }

    // Reads the aliased columns by position, in the order of the SELECT list.
    public static List queryAll(SQLiteConnection connection) {
        // Rows come back sorted by position in ascending order; an empty table yields an empty
        // list.
        SQLiteStatement statement = connection.prepare("SELECT `GameInfo`.`id` AS `id`, `GameInfo`.`cover` AS `cover`, `GameInfo`.`name` AS `name`, `GameInfo`.`description` AS `description`, `GameInfo`.`packageName` AS `packageName`, `GameInfo`.`type` AS `type`, `GameInfo`.`position` AS `position`, `GameInfo`.`globalRegion` AS `globalRegion` FROM `GameInfo` ORDER by `position`");
        try {
            ArrayList arrayList = new ArrayList();
            while (statement.step()) {
                // Index 6 is position and index 7 is globalRegion. Both are read as longs and
                // narrowed to int, and the flag is compared with zero, so a stored 1 gives true
                // and a stored 0 gives false.
                arrayList.add(new GameInfo(statement.isNull(0) ? null : statement.getText(0), statement.isNull(1) ? null : statement.getText(1), statement.isNull(2) ? null : statement.getText(2), statement.isNull(3) ? null : statement.getText(3), statement.isNull(4) ? null : statement.getText(4), statement.isNull(5) ? null : statement.getText(5), (int) statement.getLong(6), ((int) statement.getLong(7)) != 0));
            }
            return arrayList;
        } finally {
            // Closing in finally releases the statement even when stepping or a constructor
            // throws.
            statement.close();
        }
    }

    public static GameInfo queryById(String id, SQLiteConnection connection) {
        GameInfo gameInfo;
        SQLiteStatement statement = connection.prepare("SELECT * FROM `GameInfo` WHERE `id` = ?");
        try {
            // A null id binds NULL, and since `id = NULL` is never true in SQL, no row is found
            // and the method returns null.
            if (id == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, id);
            }
            // With SELECT * the column positions are not fixed by this code, so each index is
            // looked up by name; a missing column throws before any row is read.
            int indexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int indexOfCover = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cover");
            int indexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
            int indexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "description");
            int indexOfPackageName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "packageName");
            int indexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
            int indexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "position");
            int indexOfGlobalRegion = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "globalRegion");
            gameInfo = null;
            // Only the first row is read; with no match, gameInfo stays null.
            if (statement.step()) {
                gameInfo = new GameInfo(statement.isNull(indexOfId) ? null : statement.getText(indexOfId), statement.isNull(indexOfCover) ? null : statement.getText(indexOfCover), statement.isNull(indexOfName) ? null : statement.getText(indexOfName), statement.isNull(indexOfDescription) ? null : statement.getText(indexOfDescription), statement.isNull(indexOfPackageName) ? null : statement.getText(indexOfPackageName), statement.isNull(indexOfType) ? null : statement.getText(indexOfType), (int) statement.getLong(indexOfPosition), ((int) statement.getLong(indexOfGlobalRegion)) != 0);
            }
            return gameInfo;
        } finally {
            statement.close();
        }
    }

    public static List queryByName(String keyword, SQLiteConnection connection) {
        // Matches by substring because the keyword is wrapped in % wildcards, so "ra" matches both
        // "Drag" and "Radar". An empty keyword gives '%%' and matches every non-null name, and a %
        // or _ inside the keyword still acts as a wildcard because there is no ESCAPE clause.
        SQLiteStatement statement = connection.prepare("SELECT * FROM `GameInfo` WHERE `name` LIKE '%' || ? || '%'");
        try {
            // A null keyword makes the concatenation NULL, LIKE then yields NULL for every row,
            // and the method returns an empty list.
            if (keyword == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, keyword);
            }
            int indexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int indexOfCover = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "cover");
            int indexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
            int indexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "description");
            int indexOfPackageName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "packageName");
            int indexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
            int indexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "position");
            int indexOfGlobalRegion = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "globalRegion");
            ArrayList arrayList = new ArrayList();
            // The query has no ORDER BY, so the order of the rows is not specified.
            while (statement.step()) {
                arrayList.add(new GameInfo(statement.isNull(indexOfId) ? null : statement.getText(indexOfId), statement.isNull(indexOfCover) ? null : statement.getText(indexOfCover), statement.isNull(indexOfName) ? null : statement.getText(indexOfName), statement.isNull(indexOfDescription) ? null : statement.getText(indexOfDescription), statement.isNull(indexOfPackageName) ? null : statement.getText(indexOfPackageName), statement.isNull(indexOfType) ? null : statement.getText(indexOfType), (int) statement.getLong(indexOfPosition), ((int) statement.getLong(indexOfGlobalRegion)) != 0));
            }
            return arrayList;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns the shared immutable empty list; any attempt to add to it throws.
     */
    public static List<Class<?>> emptyList() {
        return Collections.emptyList();
    }

    @Override
    public GameInfo findById(String id) {
        // Blocks the calling thread on a read-only connection, without a transaction, until
        // queryById returns.
        return DBUtil.performBlocking(this.database, true, false, connection -> queryById(id, connection));
    }

    @Override
    public void saveAll(List<GameInfo> list) {
        // Dereferences list so that a null argument throws a NullPointerException before any
        // database work.
        list.getClass();
        // Runs on a write connection inside a transaction, so the batch commits as a whole.
        // Conflicting rows are skipped by the IGNORE adapter rather than failing the call.
        DBUtil.performBlocking(this.database, false, true, connection -> insertAll(this, list, connection));
    }

    @Override
    public LiveData<List<GameInfo>> getLiveData() {
        // The LiveData reruns queryAll whenever the invalidation tracker reports a change to the
        // GameInfo table while it is observed, and it emits the freshly ordered list.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"GameInfo"}, false, connection -> queryAll(connection));
    }

    @Override
    public List<GameInfo> findByName(String keyword) {
        // Follows the same blocking read-only path as findById and returns an empty list when no
        // name matches.
        return DBUtil.performBlocking(this.database, true, false, connection -> queryByName(keyword, connection));
    }
}
