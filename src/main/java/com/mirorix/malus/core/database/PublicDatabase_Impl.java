/*
 * Sets up a Room database with a single KeyValuePair table. The open delegate creates, drops and
 * validates that table, and onOpen starts invalidation tracking. configDao lazily builds one
 * shared accessor. The tracker, clear and converter setup all refer to that same table.
 */
package com.mirorix.malus.core.database;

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


public final class PublicDatabase_Impl extends PublicDatabase {
    private volatile ConfigValue.ConfigValueAccessor keyValuePairDao;

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // Schema version 1 goes with an identity hash, and createAllTables writes that same hash
        // into room_master_table so later opens can compare them.
        RoomOpenDelegate openDelegate = new RoomOpenDelegate(1, "f1aab1fb633378621635c344dbc8ac7b", "a783368c5c4695eae7b2598a57d92ac9") {
            @Override
            public void createAllTables(SQLiteConnection db) {
                // key is the primary key, so each key holds one row, and none of the three columns
                // accepts null.
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `KeyValuePair` (`key` TEXT NOT NULL, `valueType` INTEGER NOT NULL, `value` BLOB NOT NULL, PRIMARY KEY(`key`))");
                SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 together with INSERT OR REPLACE keeps exactly one identity row.
                SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f1aab1fb633378621635c344dbc8ac7b')");
            }

            @Override
            public void dropAllTables(SQLiteConnection db) {
                // Drops only the data table and leaves room_master_table in place.
                SQLite.execSQL(db, "DROP TABLE IF EXISTS `KeyValuePair`");
            }

            @Override
            public void onCreate(SQLiteConnection db) {
            }

            @Override
            public void onOpen(SQLiteConnection db) {
                // Runs on each open so the invalidation tracker is bound to the live connection.
                PublicDatabase_Impl.this.internalInitInvalidationTracker(db);
            }

            @Override
            public void onPostMigrate(SQLiteConnection db) {
            }

            @Override
            public void onPreMigrate(SQLiteConnection db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection db) {
                HashMap columns = new HashMap(3);
                // The fourth argument is the position in the primary key: 1 makes key the only key
                // column, and 0 leaves a column out of the key.
                columns.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                columns.put("valueType", new TableInfo.Column("valueType", "INTEGER", true, 0, null, 1));
                columns.put("value", new TableInfo.Column("value", "BLOB", true, 0, null, 1));
                HashSet foreignKeys = new HashSet(0);
                HashSet indices = new HashSet(0);
                TableInfo expected = new TableInfo("KeyValuePair", columns, foreignKeys, indices);
                TableInfo existing = TableInfo.read(db, "KeyValuePair");
                // A mismatch in columns, types, nullability, key position, foreign keys or indices
                // fails validation with both table descriptions.
                if (!expected.equals(existing)) {
                    return new RoomOpenDelegate.ValidationResult(false, "KeyValuePair(com.mirorix.malus.core.database.KeyValuePair).\n Expected:\n" + expected + "\n" + " Found:\n" + existing);
                } else {
                    return new RoomOpenDelegate.ValidationResult(true, null);
                }
            }
        };
        return openDelegate;
    }

    @Override
    public ConfigValue.ConfigValueAccessor configDao() {
        // Double-checked locking: the volatile field lets this unlocked read see a fully built
        // accessor.
        if (this.keyValuePairDao != null) {
            return this.keyValuePairDao;
        } else {
            ConfigValue.ConfigValueAccessor dao;
            synchronized (this) {
                // The second check under the lock stops two racing threads from each building an
                // accessor.
                if (this.keyValuePairDao == null) {
                    this.keyValuePairDao = new ConfigValueAccessor_Impl(this);
                }
                dao = this.keyValuePairDao;
            }
            return dao;
        }
    }

    @Override
    public List getAutoMigrations(Map autoMigrationSpecs) {
        // No auto-migrations exist, so every call returns a new empty list.
        return new ArrayList();
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected Map getRequiredTypeConverters() {
        HashMap converters = new HashMap();
        // Maps the accessor class to the converters its implementation requires.
        converters.put(ConfigValue.ConfigValueAccessor.class, ConfigValueAccessor_Impl.getRequiredConverters());
        return converters;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap shadowTables = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        // Only KeyValuePair is observed, with no shadow or view tables.
        return new InvalidationTracker(this, shadowTables, viewTables, "KeyValuePair");
    }

    @Override
    public void clearAllTables() {
        // false tells the clear that there are no foreign keys, which matches the empty set built
        // at 233.
        super.performClear(false, "KeyValuePair");
    }
}
