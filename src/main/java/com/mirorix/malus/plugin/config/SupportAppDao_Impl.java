/*
 * Persists and loads SupportApp rows. setApps runs an INSERT OR REPLACE batch in one write
 * transaction, and getApps reads the whole table on a blocking read-only connection. Both methods
 * hand a lambda to DBUtil.performBlocking, which calls a static helper that owns the prepared
 * statement. Rows map to the four-string SupportApp constructor in the order id, name, icon,
 * packageName.
 */
package com.mirorix.malus.plugin.config;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room data access for the `SupportApp` table, reached through the SupportAppDao methods.
 */
public final class SupportAppDao_Impl implements SupportApp.SupportAppDao {
    /**
     * Supplies the connections passed to both static helpers.
     */
    private final RoomDatabase database;
    /**
     * Insert with ABORT conflict handling: a constraint conflict fails the statement with an
     * error.
     */
    private final EntityInsertAdapter _insertAdapter = new EntityInsertAdapter<SupportApp>() {
        @Override
        protected String createQuery() {
            return "INSERT OR ABORT INTO `SupportApp` (`id`,`name`,`icon`,`packageName`) VALUES (?,?,?,?)";
        }

        @Override
        protected void bind(SQLiteStatement statement, SupportApp supportApp) {
            // Each nullable field is bound as SQL NULL or as text. Placeholder numbers follow the
            // column list in createQuery, so the two must be changed together.
            if (supportApp.getId() == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, supportApp.getId());
            }
            if (supportApp.getName() == null) {
                statement.bindNull(2);
            } else {
                statement.bindText(2, supportApp.getName());
            }
            if (supportApp.getIcon() == null) {
                statement.bindNull(3);
            } else {
                statement.bindText(3, supportApp.getIcon());
            }
            if (supportApp.getPackageName() == null) {
                statement.bindNull(4);
            } else {
                statement.bindText(4, supportApp.getPackageName());
            }
        }
    };
    /**
     * INSERT OR REPLACE: when a new row conflicts with a uniqueness constraint, SQLite deletes the
     * stored row and inserts this one, so saving overwrites rather than skips.
     */
    private final EntityInsertAdapter _insertAdapter_1 = new EntityInsertAdapter<SupportApp>() {
        @Override
        protected String createQuery() {
            return "INSERT OR REPLACE INTO `SupportApp` (`id`,`name`,`icon`,`packageName`) VALUES (?,?,?,?)";
        }

        @Override
        protected void bind(SQLiteStatement statement, SupportApp supportApp) {
            if (supportApp.getId() == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, supportApp.getId());
            }
            if (supportApp.getName() == null) {
                statement.bindNull(2);
            } else {
                statement.bindText(2, supportApp.getName());
            }
            if (supportApp.getIcon() == null) {
                statement.bindNull(3);
            } else {
                statement.bindText(3, supportApp.getIcon());
            }
            if (supportApp.getPackageName() == null) {
                statement.bindNull(4);
            } else {
                statement.bindText(4, supportApp.getPackageName());
            }
        }
    };
    private final EntityDeleteOrUpdateAdapter __updateAdapterOfSupportApp = new EntityDeleteOrUpdateAdapter<SupportApp>() {
        @Override
        protected String createQuery() {
            return "UPDATE OR ABORT `SupportApp` SET `id` = ?,`name` = ?,`icon` = ?,`packageName` = ? WHERE `id` = ?";
        }

        @Override
        protected void bind(SQLiteStatement statement, SupportApp supportApp) {
            // The id is bound at 1 as the new value and again at 5 for the WHERE clause; a null id
            // matches no row.
            if (supportApp.getId() == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, supportApp.getId());
            }
            if (supportApp.getName() == null) {
                statement.bindNull(2);
            } else {
                statement.bindText(2, supportApp.getName());
            }
            if (supportApp.getIcon() == null) {
                statement.bindNull(3);
            } else {
                statement.bindText(3, supportApp.getIcon());
            }
            if (supportApp.getPackageName() == null) {
                statement.bindNull(4);
            } else {
                statement.bindText(4, supportApp.getPackageName());
            }
            if (supportApp.getId() == null) {
                statement.bindNull(5);
            } else {
                statement.bindText(5, supportApp.getId());
            }
        }
    };

    public SupportAppDao_Impl(RoomDatabase database) {
        this.database = database;
    }

    /**
     * Static so the lambda in setApps can call it; it takes the DAO to reach its adapter and
     * returns null because the lambda must yield a value.
     */
    public static Object insertAll(SupportAppDao_Impl supportAppDao_Impl, List list, SQLiteConnection connection) {
        // Executes the REPLACE statement for each element on this one connection; an empty list
        // writes nothing.
        supportAppDao_Impl._insertAdapter_1.insert(connection, list);
        return null;
    }

    // Reads the aliased columns by position, in the order of the SELECT list.
    public static List queryAll(SQLiteConnection connection) {
        // There is no ORDER BY, so row order is not specified; an empty table gives an empty list.
        SQLiteStatement statement = connection.prepare("SELECT `SupportApp`.`id` AS `id`, `SupportApp`.`name` AS `name`, `SupportApp`.`icon` AS `icon`, `SupportApp`.`packageName` AS `packageName` FROM `SupportApp`");
        try {
            ArrayList arrayList = new ArrayList();
            while (statement.step()) {
                arrayList.add(new SupportApp(statement.isNull(0) ? null : statement.getText(0), statement.isNull(1) ? null : statement.getText(1), statement.isNull(2) ? null : statement.getText(2), statement.isNull(3) ? null : statement.getText(3)));
            }
            return arrayList;
        } finally {
            // Closing in finally releases the statement even if stepping throws.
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
    public void setApps(List<SupportApp> list) {
        // Dereferences list so that a null argument throws a NullPointerException before the
        // database is touched.
        list.getClass();
        // Write connection inside a transaction, so the whole batch commits together; if any
        // insert throws, the transaction is not committed.
        DBUtil.performBlocking(this.database, false, true, connection -> insertAll(this, list, connection));
    }

    @Override
    public List<SupportApp> getApps() {
        // Blocks the caller on a read-only connection, outside a transaction, until every row has
        // been mapped.
        return DBUtil.performBlocking(this.database, true, false, connection -> queryAll(connection));
    }
}
