package com.mirorix.malus.core.database;

import e8.n_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import y7.f0_2;

public final class PublicDatabase_Impl extends PublicDatabase {
    private volatile ConfigValue.ConfigValueAccessor keyValuePairDao;

    @Override
    protected f0_2 r() {
        // Schema version 1. The first hash must equal the identity hash that a() writes into
        // room_master_table.
        f0_2 openDelegate = new f0_2(1, "f1aab1fb633378621635c344dbc8ac7b", "a76c5352c8b3ea5c51cef6366f90d481") {
            @Override
            public void a(i8.b_2 db) {
                // Creates the table if it is missing, then stores the identity hash in row 42.
                // INSERT OR REPLACE keeps a single row.
                i8.a_2.a(db, "CREATE TABLE IF NOT EXISTS `KeyValuePair` (`key` TEXT NOT NULL, `valueType` INTEGER NOT NULL, `value` BLOB NOT NULL, PRIMARY KEY(`key`))");
                i8.a_2.a(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                i8.a_2.a(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f1aab1fb633378621635c344dbc8ac7b')");
            }

            @Override
            public void b(i8.b_2 db) {
                i8.a_2.a(db, "DROP TABLE IF EXISTS `KeyValuePair`");
            }

            @Override
            public void f(i8.b_2 db) {
            }

            @Override
            public void g(i8.b_2 db) {
                PublicDatabase_Impl.this.N(db);
            }

            @Override
            public void h(i8.b_2 db) {
            }

            @Override
            public void i(i8.b_2 db) {
                e8.b_2.a(db);
            }

            @Override
            public f0_2.a_2 j(i8.b_2 db) {
                // Expected schema: all three columns are NOT NULL and only `key` is in the primary
                // key, with no foreign keys or indices. Any difference from the live table returns
                // false with both descriptions.
                HashMap columns = new HashMap(3);
                columns.put("key", new n_2.a_2("key", "TEXT", true, 1, (String)null, 1));
                columns.put("valueType", new n_2.a_2("valueType", "INTEGER", true, 0, (String)null, 1));
                columns.put("value", new n_2.a_2("value", "BLOB", true, 0, (String)null, 1));
                HashSet foreignKeys = new HashSet(0);
                HashSet indices = new HashSet(0);
                n_2 expected = new n_2("KeyValuePair", columns, foreignKeys, indices);
                n_2 existing = n_2.a(db, "KeyValuePair");
                if (!expected.equals(existing)) {
                    return new f0_2.a_2(false, "KeyValuePair(com.mirorix.malus.core.database.KeyValuePair).\n Expected:\n" + expected + "\n" + " Found:\n" + existing);
                } else {
                    return new f0_2.a_2(true, (String)null);
                }
            }
        };
        return openDelegate;
    }

    @Override
    public ConfigValue.ConfigValueAccessor configDao() {
        // The volatile field is read without locking first. The recheck inside synchronized
        // ensures only one ConfigValueAccessor_Impl is ever created.
        if (this.keyValuePairDao != null) {
            return this.keyValuePairDao;
        } else {
            ConfigValue.ConfigValueAccessor dao;
            synchronized (this) {
                if (this.keyValuePairDao == null) {
                    this.keyValuePairDao = new ConfigValueAccessor_Impl(this);
                }
                dao = this.keyValuePairDao;
            }
            return dao;
        }
    }

    @Override
    public List v(Map autoMigrationSpecs) {
        // No auto-migrations, so this always returns an empty list.
        return new ArrayList();
    }

    @Override
    public Set C() {
        return (Set)(new HashSet());
    }

    @Override
    protected Map F() {
        HashMap converters = new HashMap();
        // Maps the DAO class to the converters its implementation requires.
        converters.put(ConfigValue.ConfigValueAccessor.class, ConfigValueAccessor_Impl.requiredConverters());
        return converters;
    }

    @Override
    protected androidx.room.c_2 q() {
        HashMap shadowTables = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        // There are no shadow or view tables, and KeyValuePair is the only table name passed.
        return new androidx.room.c_2(this, shadowTables, viewTables, "KeyValuePair");
    }
}
