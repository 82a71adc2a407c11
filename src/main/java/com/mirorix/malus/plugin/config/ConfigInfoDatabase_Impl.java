/*
 * Implements the Room database that holds three tables, GameInfo, GameExtra and SupportApp, by
 * supplying the SQL that creates, drops and checks them, and by handing out one DAO per table.
 * Room uses the delegate from createOpenDelegate whenever a connection opens. It calls
 * createAllTables when the file is first created, onValidateSchema to compare the stored layout
 * with the expected one, and onOpen to attach the invalidation tracker built in
 * createInvalidationTracker over the same three tables. Each DAO getter creates its DAO at most
 * once and passes this database to it, so the DAO's queries run through this database.
 */
package com.mirorix.malus.plugin.config;

import androidx.room.InvalidationTracker;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class ConfigInfoDatabase_Impl extends ConfigInfoDatabase {
    /**
     * Cached DAO, null until getGameInfoDao first runs. It is volatile so that a thread reading it
     * as non-null outside the lock also sees a fully constructed object.
     */
    private volatile GameInfo.GameInfoDao _gameInfoDao;

    /**
     * Same lazy, volatile caching as _gameInfoDao, filled by getGameExtraDao.
     */
    private volatile GameExtra.GameExtraDao _gameExtraDao;

    /**
     * Same lazy, volatile caching as _gameInfoDao, filled by getSupportAppDao.
     */
    private volatile SupportApp.SupportAppDao _supportAppDao;

    /**
     * Builds the delegate Room consults when opening the file. The leading 6 is the schema
     * version, so a file stored at another version goes through Room's migration path instead of
     * plain validation.
     */
    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // The first hash passed here matches the one written into room_master_table in
        // createAllTables. Changing the schema strings means changing both together.
        final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(6, "4db6d313b97439d685cee91ff2a038fc", "67fc57d12ef2e0a92b6cd36942f39d93") {
            @Override
            public void createAllTables(final SQLiteConnection db) {
                // Each statement uses IF NOT EXISTS, so running it over tables that already exist
                // does nothing instead of failing.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `GameInfo` (`id` TEXT NOT NULL, `cover` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `packageName` TEXT NOT NULL, `type` TEXT NOT NULL, `position` INTEGER NOT NULL, `globalRegion` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Only id is NOT NULL here, while route, mode and updatedAt may be NULL. The DAO
                // matches this by binding NULL when a converted value or timestamp is missing.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `GameExtra` (`id` TEXT NOT NULL, `route` TEXT, `mode` TEXT, `updatedAt` INTEGER, PRIMARY KEY(`id`))");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `SupportApp` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `icon` TEXT NOT NULL, `packageName` TEXT NOT NULL, PRIMARY KEY(`id`))");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash that is read back on later opens to decide
                // whether the stored schema matches. OR REPLACE keeps a single row under that id.
                SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4db6d313b97439d685cee91ff2a038fc')");
            }

            @Override
            public void dropAllTables(final SQLiteConnection db) {
                // Only the three entity tables are dropped, and room_master_table stays in place.
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `GameInfo`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `GameExtra`");
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `SupportApp`");
            }

            @Override
            public void onPreMigrate(final SQLiteConnection db) {
                // Drops Room's full-text sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onCreate(final SQLiteConnection db) {
            }

            @Override
            public void onOpen(final SQLiteConnection db) {
                // Attaches the invalidation tracker to this connection on every open. Without it,
                // LiveData queries such as observeAll would not hear about changes to the tracked
                // tables.
                ConfigInfoDatabase_Impl.this.internalInitInvalidationTracker(db);
            }

            @Override
            public void onPostMigrate(final SQLiteConnection db) {
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(final SQLiteConnection db) {
                // Expected GameInfo layout. The Column arguments are name, SQL type, not-null flag
                // and primary key position, where 1 marks id as the single key column and 0 means
                // not part of the key. This map is compared with what TableInfo.read finds in the
                // file.
                final HashMap<String, TableInfo.Column> _columnsGameInfo = new HashMap<String, TableInfo.Column>(8);
                _columnsGameInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsGameInfo.put("cover", new TableInfo.Column("cover", "TEXT", true, 0, null, 1));
                _columnsGameInfo.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsGameInfo.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                _columnsGameInfo.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, 1));
                _columnsGameInfo.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsGameInfo.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                _columnsGameInfo.put("globalRegion", new TableInfo.Column("globalRegion", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysGameInfo = new HashSet(0);
                final HashSet _indicesGameInfo = new HashSet(0);
                final TableInfo _infoGameInfo = new TableInfo("GameInfo", _columnsGameInfo, _foreignKeysGameInfo, _indicesGameInfo);
                final TableInfo _existingGameInfo = TableInfo.read(db, "GameInfo");
                // Equality covers columns, foreign keys and indices. The first table that differs
                // ends validation with false and both layouts in the message, so later tables are
                // not checked. The order of checks is GameInfo, GameExtra, SupportApp.
                if (!_infoGameInfo.equals(_existingGameInfo)) {
                    return new RoomOpenDelegate.ValidationResult(false, "GameInfo(" + "com.mirorix.malus.plugin.config.GameInfo" + ").\n"
                            + " Expected:\n" + _infoGameInfo + "\n"
                            + " Found:\n" + _existingGameInfo);
                }
                final HashMap<String, TableInfo.Column> _columnsGameExtra = new HashMap<String, TableInfo.Column>(4);
                _columnsGameExtra.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                // route is declared nullable to match the column created in createAllTables.
                // Changing one without the other makes this check fail on every open.
                _columnsGameExtra.put("route", new TableInfo.Column("route", "TEXT", false, 0, null, 1));
                _columnsGameExtra.put("mode", new TableInfo.Column("mode", "TEXT", false, 0, null, 1));
                _columnsGameExtra.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0, null, 1));
                final HashSet _foreignKeysGameExtra = new HashSet(0);
                final HashSet _indicesGameExtra = new HashSet(0);
                final TableInfo _infoGameExtra = new TableInfo("GameExtra", _columnsGameExtra, _foreignKeysGameExtra, _indicesGameExtra);
                final TableInfo _existingGameExtra = TableInfo.read(db, "GameExtra");
                if (!_infoGameExtra.equals(_existingGameExtra)) {
                    return new RoomOpenDelegate.ValidationResult(false, "GameExtra(" + "com.mirorix.malus.plugin.config.GameExtra" + ").\n"
                            + " Expected:\n" + _infoGameExtra + "\n"
                            + " Found:\n" + _existingGameExtra);
                }
                final HashMap<String, TableInfo.Column> _columnsSupportApp = new HashMap<String, TableInfo.Column>(4);
                _columnsSupportApp.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsSupportApp.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsSupportApp.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, 1));
                _columnsSupportApp.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, 1));
                final HashSet _foreignKeysSupportApp = new HashSet(0);
                final HashSet _indicesSupportApp = new HashSet(0);
                final TableInfo _infoSupportApp = new TableInfo("SupportApp", _columnsSupportApp, _foreignKeysSupportApp, _indicesSupportApp);
                final TableInfo _existingSupportApp = TableInfo.read(db, "SupportApp");
                if (!_infoSupportApp.equals(_existingSupportApp)) {
                    return new RoomOpenDelegate.ValidationResult(false, "SupportApp(" + "com.mirorix.malus.plugin.config.SupportApp" + ").\n"
                            + " Expected:\n" + _infoSupportApp + "\n"
                            + " Found:\n" + _existingSupportApp);
                }
                // Reached only when all three tables match their expected layouts.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
        return _openDelegate;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are registered. Only writes to the three named tables
        // invalidate observers such as the LiveData from observeAll.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "GameInfo","GameExtra","SupportApp");
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        // Empty: no auto-migration specs are registered, and getAutoMigrations returns none either.
        final HashSet _autoMigrationSpecsSet = new HashSet();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the type converter classes it needs from the database.
        // GameExtraDao_Impl reports none because it creates its RouteConverter and
        // ProxyModeConverter itself.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(GameInfo.GameInfoDao.class, GameInfoDao_Impl.emptyList());
        _typeConvertersMap.put(GameExtra.GameExtraDao.class, GameExtraDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SupportApp.SupportAppDao.class, SupportAppDao_Impl.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public List getAutoMigrations(final Map _autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public void clearAllTables() {
        // false tells performClear that there are no foreign keys to handle, which matches the
        // empty foreign key sets in onValidateSchema. All rows of the three tables are deleted,
        // and the tables themselves remain.
        super.performClear(false, "GameInfo", "GameExtra", "SupportApp");
    }

    /**
     * Double-checked locking. The unsynchronized read serves the common case. The second null
     * check inside the lock stops two threads that both saw null from creating two DAOs.
     */
    @Override
    public GameInfo.GameInfoDao getGameInfoDao() {
        if (_gameInfoDao != null) {
          return _gameInfoDao;
        } else {
          synchronized(this) {
            if(_gameInfoDao == null) {
              _gameInfoDao = new GameInfoDao_Impl(this);
            }
            return _gameInfoDao;
          }
        }
    }

    /**
     * Same double-checked creation as getGameInfoDao, guarded by the same lock on this database.
     */
    @Override
    public GameExtra.GameExtraDao getGameExtraDao() {
        if (_gameExtraDao != null) {
          return _gameExtraDao;
        } else {
          synchronized(this) {
            if(_gameExtraDao == null) {
              _gameExtraDao = new GameExtraDao_Impl(this);
            }
            return _gameExtraDao;
          }
        }
    }

    /**
     * Same double-checked creation as getGameInfoDao, guarded by the same lock on this database.
     */
    @Override
    public SupportApp.SupportAppDao getSupportAppDao() {
        if (_supportAppDao != null) {
          return _supportAppDao;
        } else {
          synchronized(this) {
            if(_supportAppDao == null) {
              _supportAppDao = new SupportAppDao_Impl(this);
            }
            return _supportAppDao;
          }
        }
    }
}
