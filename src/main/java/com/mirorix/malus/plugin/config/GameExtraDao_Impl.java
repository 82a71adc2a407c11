/*
 * Runs the SQL behind the GameExtra DAO: a lookup by id, deletes, insert, update and a live list
 * of GameInfo rows that have a matching GameExtra row. Blocking calls go through
 * DBUtil.performBlocking on the database given to the constructor. Reads run read-only without a
 * transaction, and writes run on a writable connection inside one. Route and mode pass through
 * RouteConverter and ProxyModeConverter, encoded to text on write and decoded on read, so stored
 * strings must stay readable by those converters. The insert and update adapters are built once in
 * the constructor and reused on every call.
 */
package com.mirorix.malus.plugin.config;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class GameExtraDao_Impl implements GameExtra.GameExtraDao {
    private final RoomDatabase db;

    /**
     * Binds a GameExtra into an INSERT OR ABORT statement. A row whose id already exists aborts
     * with a constraint error instead of being replaced.
     */
    private final EntityInsertAdapter<GameExtra> insertAdapter;

    /**
     * These converter instances are shared by both adapters and findById, so writes and reads use
     * the same encode and decode for the life of this DAO.
     */
    private final RouteConverter routeConverter = new RouteConverter();

    private final ProxyModeConverter modeConverter = new ProxyModeConverter();

    /**
     * Updates the row whose id equals the entity's id. An entity with no stored row changes
     * nothing.
     */
    private final EntityDeleteOrUpdateAdapter<GameExtra> updateAdapter;

    public GameExtraDao_Impl(final RoomDatabase __db) {
        this.db = __db;
        this.insertAdapter = new EntityInsertAdapter<GameExtra>() {
            @Override
            protected String createQuery() {
                return "INSERT OR ABORT INTO `GameExtra` (`id`,`route`,`mode`,`updatedAt`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(final SQLiteStatement statement, final GameExtra entity) {
                // Parameters 1 to 4 follow the column list id, route, mode, updatedAt in the
                // query. Null values become SQL NULL, but id is NOT NULL, so a null game id makes
                // the insert fail its constraint.
                if (entity.getGameId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getGameId());
                }
                // The encoded string is stored, not the Route object, and a null encoding is
                // written as NULL.
                final String _tmp = routeConverter.encode(entity.getRoute());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, _tmp);
                }
                final String _tmp_1 = modeConverter.encode(entity.getMode());
                if (_tmp_1 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, _tmp_1);
                }
                if (entity.getUpdatedAt() == null) {
                    statement.bindNull(4);
                } else {
                    // updatedAt is a boxed Long and is unboxed here only after the null check.
                    statement.bindLong(4, entity.getUpdatedAt());
                }
            }
        };
        this.updateAdapter = new EntityDeleteOrUpdateAdapter<GameExtra>() {
            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `GameExtra` SET `id` = ?,`route` = ?,`mode` = ?,`updatedAt` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(final SQLiteStatement statement, final GameExtra entity) {
                if (entity.getGameId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getGameId());
                }
                final String _tmp = routeConverter.encode(entity.getRoute());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, _tmp);
                }
                final String _tmp_1 = modeConverter.encode(entity.getMode());
                if (_tmp_1 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, _tmp_1);
                }
                if (entity.getUpdatedAt() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, entity.getUpdatedAt());
                }
                // Parameter 5 is the WHERE key, bound again from the same game id. The row is
                // matched by its current id, so the SET of id leaves it unchanged.
                if (entity.getGameId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getGameId());
                }
            }
        };
    }

    /**
     * Empty because the converters are fields of this DAO rather than being supplied by the
     * database. ConfigInfoDatabase_Impl registers this list for GameExtraDao.
     */
    public static java.util.List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public GameExtra findById(final String id) {
        final String _sql = "SELECT * FROM GameExtra WHERE `id` = ?";
        // Runs on a read-only connection outside a transaction and blocks the calling thread until
        // the lambda returns.
        return DBUtil.performBlocking(db, true, false, connection -> {
            final SQLiteStatement _stmt = connection.prepare(_sql);
            try {
                int _argIndex = 1;
                if (id == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, id);
                }
                // Indices are looked up by name because SELECT * does not fix the column order in
                // the query text. A missing column throws.
                final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _cursorIndexOfRoute = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "route");
                final int _cursorIndexOfMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mode");
                final int _cursorIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
                final GameExtra _result;
                // Only the first row is read, and since id is the primary key at most one can
                // match. No row gives null, and so does a null id, because id = NULL never
                // matches.
                if (_stmt.step()) {
                    final String _tmpGameId;
                    if (_stmt.isNull(_cursorIndexOfId)) {
                        _tmpGameId = null;
                    } else {
                        _tmpGameId = _stmt.getText(_cursorIndexOfId);
                    }
                    final Route _tmpRoute;
                    final String _tmp;
                    if (_stmt.isNull(_cursorIndexOfRoute)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.getText(_cursorIndexOfRoute);
                    }
                    // decode is called even when the column is NULL, so the converter decides what
                    // a missing route becomes. The same holds for mode below.
                    _tmpRoute = routeConverter.decode(_tmp);
                    final ProxyMode _tmpMode;
                    final String _tmp_1;
                    if (_stmt.isNull(_cursorIndexOfMode)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _stmt.getText(_cursorIndexOfMode);
                    }
                    _tmpMode = modeConverter.decode(_tmp_1);
                    final Long _tmpUpdatedAt;
                    if (_stmt.isNull(_cursorIndexOfUpdatedAt)) {
                        _tmpUpdatedAt = null;
                    } else {
                        _tmpUpdatedAt = _stmt.getLong(_cursorIndexOfUpdatedAt);
                    }
                    // Constructor arguments are in table column order: id, route, mode, updatedAt.
                    _result = new GameExtra(_tmpGameId,_tmpRoute,_tmpMode,_tmpUpdatedAt);
                } else {
                    _result = null;
                }
                return _result;
            } finally {
                // Closing in finally releases the statement even if binding or reading throws.
                _stmt.close();
            }
        });
    }

    // Deletes the row with the given id and returns the number of changed rows.
    @Override
    public int deleteById(final String id) {
        final String _sql = "DELETE FROM GameExtra WHERE `id` = ?";
        // A writable connection inside a transaction, so the delete and the change count read
        // afterwards belong to the same transaction.
        return DBUtil.performBlocking(db, false, true, connection -> {
            final SQLiteStatement _stmt = connection.prepare(_sql);
            try {
                int _argIndex = 1;
                if (id == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, id);
                }
                _stmt.step();
                return SQLiteConnectionUtil.getTotalChangedRows(connection);
            } finally {
                _stmt.close();
            }
        });
    }

    // Deletes all rows and returns the number of changed rows.
    @Override
    public int deleteAll() {
        final String _sql = "DELETE FROM GameExtra";
        return DBUtil.performBlocking(db, false, true, connection -> {
            final SQLiteStatement _stmt = connection.prepare(_sql);
            try {
                _stmt.step();
                return SQLiteConnectionUtil.getTotalChangedRows(connection);
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public LiveData<List<GameInfo>> observeAll() {
        // The inner join on id keeps a GameInfo only when a GameExtra row with the same id exists.
        // Results come in ascending updatedAt order, and SQLite sorts NULL updatedAt values first.
        final String _sql = "SELECT `GameInfo`.`id` AS `id`, `GameInfo`.`cover` AS `cover`, `GameInfo`.`name` AS `name`, `GameInfo`.`description` AS `description`, `GameInfo`.`packageName` AS `packageName`, `GameInfo`.`type` AS `type`, `GameInfo`.`position` AS `position`, `GameInfo`.`globalRegion` AS `globalRegion` FROM `GameInfo`, `GameExtra` WHERE `GameInfo`.id == `GameExtra`.id ORDER by `updatedAt` ASC";
        // The LiveData reruns the query whenever the tracker reports a change to either listed
        // table, so edits to GameInfo or GameExtra both refresh the list. false means the query
        // runs outside a transaction.
        return db.getInvalidationTracker().createLiveData(new String[] {
            "GameInfo","GameExtra"}, false, connection -> {
            final SQLiteStatement statement = connection.prepare(_sql);
            try {
                // Fixed indices are valid because the SELECT lists the eight columns explicitly in
                // this order.
                final int _cursorIndexOfId = 0;
                final int _cursorIndexOfCover = 1;
                final int _cursorIndexOfName = 2;
                final int _cursorIndexOfDescription = 3;
                final int _cursorIndexOfPackageName = 4;
                final int _cursorIndexOfType = 5;
                final int _cursorIndexOfPosition = 6;
                final int _cursorIndexOfGlobalRegion = 7;
                final List<GameInfo> _result = new ArrayList<GameInfo>();
                while (statement.step()) {
                    final GameInfo _item;
                    final String _tmpId;
                    if (statement.isNull(_cursorIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = statement.getText(_cursorIndexOfId);
                    }
                    final String _tmpCover;
                    if (statement.isNull(_cursorIndexOfCover)) {
                        _tmpCover = null;
                    } else {
                        _tmpCover = statement.getText(_cursorIndexOfCover);
                    }
                    final String _tmpName;
                    if (statement.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = statement.getText(_cursorIndexOfName);
                    }
                    final String _tmpDescription;
                    if (statement.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = statement.getText(_cursorIndexOfDescription);
                    }
                    final String _tmpPackageName;
                    if (statement.isNull(_cursorIndexOfPackageName)) {
                        _tmpPackageName = null;
                    } else {
                        _tmpPackageName = statement.getText(_cursorIndexOfPackageName);
                    }
                    final String _tmpType;
                    if (statement.isNull(_cursorIndexOfType)) {
                        _tmpType = null;
                    } else {
                        _tmpType = statement.getText(_cursorIndexOfType);
                    }
                    final int _tmpPosition;
                    // position is read as a 64-bit value and narrowed to int, which keeps the low
                    // 32 bits.
                    _tmpPosition = (int) (statement.getLong(_cursorIndexOfPosition));
                    final boolean _tmpGlobalRegion;
                    final int _tmp;
                    _tmp = (int) (statement.getLong(_cursorIndexOfGlobalRegion));
                    // Any nonzero stored value reads as true: 1 or 2 give true, and 0 gives false.
                    _tmpGlobalRegion = _tmp != 0;
                    _item = new GameInfo(_tmpId,_tmpCover,_tmpName,_tmpDescription,_tmpPackageName,_tmpType,_tmpPosition,_tmpGlobalRegion);
                    _result.add(_item);
                }
                return _result;
            } finally {
                statement.close();
            }
        });
    }

    @Override
    public void insert(final GameExtra extra) {
        DBUtil.performBlocking(db, false, true, connection -> {
            // The adapter prepares its INSERT OR ABORT and binds the entity. A duplicate id
            // throws, and the exception propagates out of performBlocking.
            insertAdapter.insert(connection, extra);
            return null;
        });
    }

    @Override
    public void update(final GameExtra extra) {
        DBUtil.performBlocking(db, false, true, connection -> {
            // handle runs the UPDATE for this entity, and the changed-row count it yields is not
            // used. A game id with no stored row updates nothing and raises no error.
            updateAdapter.handle(connection, extra);
            return null;
        });
    }
}
