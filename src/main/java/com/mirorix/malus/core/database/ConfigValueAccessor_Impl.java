/*
 * Gives Room's KeyValuePair table its data access. getValue reads one row by key, delete removes
 * it, and create writes one through the insert adapter. Each call runs synchronously through
 * DBUtil.performBlocking and prepares its own statement, which it closes before returning.
 */
package com.mirorix.malus.core.database;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class ConfigValueAccessor_Impl implements ConfigValue.ConfigValueAccessor {
    private final RoomDatabase __db;

    // A write replaces the row with the same key, so each key holds one value.
    private final EntityInsertAdapter<ConfigValue> __insertAdapterOfConfigValue = new EntityInsertAdapter<ConfigValue>() {
        @Override
        protected String createQuery() {
            return "INSERT OR REPLACE INTO `KeyValuePair` (`key`,`valueType`,`value`) VALUES (?,?,?)";
        }

        @Override
        protected void bind(SQLiteStatement statement, ConfigValue entity) {
            // Values are bound in the placeholder order of createQuery: key, type, then the raw
            // bytes.
            statement.bindText(1, entity.getKey());
            statement.bindLong(2, entity.getType());
            statement.bindBlob(3, entity.getData());
        }
    };

    public ConfigValueAccessor_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public ConfigValue getValue(final String key) {
        final String _sql = "SELECT * FROM `KeyValuePair` WHERE `key` = ?";
        // The flags mark this as a read-only call without a transaction; delete and create pass
        // the opposite pair.
        return DBUtil.performBlocking(__db, true, false, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                _stmt.bindText(1, key);
                // Columns are looked up by name, so the result does not depend on the column order
                // of SELECT *.
                final int _cursorIndexOfKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "key");
                final int _cursorIndexOfValueType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "valueType");
                final int _cursorIndexOfValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "value");
                // A key with no row gives null, not an exception.
                if (!_stmt.step()) {
                    return null;
                }
                final ConfigValue _result = new ConfigValue(_stmt.getText(_cursorIndexOfKey));
                // The type is stored as an integer column, read as a long and narrowed back to
                // int.
                _result.setType((int) _stmt.getLong(_cursorIndexOfValueType));
                _result.setData(_stmt.getBlob(_cursorIndexOfValue));
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public int delete(final String key) {
        final String _sql = "DELETE FROM `KeyValuePair` WHERE `key` = ?";
        return DBUtil.performBlocking(__db, false, true, (_connection) -> {
            final SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                _stmt.bindText(1, key);
                _stmt.step();
                // Reports how many rows changed, so 0 tells the caller that no row had this key.
                return SQLiteConnectionUtil.getTotalChangedRows(_connection);
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public long create(final ConfigValue value) {
        return DBUtil.performBlocking(__db, false, true, (_connection) -> {
            // Returns the row id of the row just inserted or replaced.
            return __insertAdapterOfConfigValue.insertAndReturnId(_connection, value);
        });
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
