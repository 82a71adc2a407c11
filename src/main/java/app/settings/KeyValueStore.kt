/*
 * Implements PreferenceDataStore over a ConfigValue DAO, so one store can back both preference
 * screens and the AppSettings properties. Writes wrap the value in a ConfigValue for its key and
 * hand it to the DAO's create, while reads fetch the entry and take its typed field. Int and long
 * values share the long field.
 */
package app.settings

import com.mirorix.malus.core.database.ConfigValue
import com.mirorix.malus.core.database.ConfigValue.ConfigValueAccessor

import androidx.preference.PreferenceDataStore

/**
 * A simple key value store.
 */
open class KeyValueStore(private val kvPairDao: ConfigValueAccessor) : PreferenceDataStore() {

    private val listeners = hashSetOf<String>()

    private fun notifyListeners(key:String){
        listeners.forEach {listener->


        }
    }

    override fun putString(key: String, value: String?) {
      // A null string is treated as a delete rather than stored, so a later getString returns the
      // caller's default.
      if (value == null) {
           remove(key)
      }else {
          kvPairDao.create(ConfigValue(key).setString(value))
          notifyListeners(key)
      }
    }

    override fun putBoolean(key: String, value: Boolean) {
        kvPairDao.create(ConfigValue(key).setBoolean(value))
        notifyListeners(key)
    }

    override fun putLong(key: String, value: Long) {
        kvPairDao.create(ConfigValue(key).setLong(value))
        notifyListeners(key)
    }

    override fun putInt(key: String, value: Int) {
        // The int is widened and stored in the long field, so findInt and findLong read the same
        // entry; findInt narrows it back with toInt.
        kvPairDao.create(ConfigValue(key).setLong(value.toLong()))
        notifyListeners(key)
    }

    /**
     * The default is used when the entry is absent or its boolean field is null.
     */
    override fun getBoolean(key: String, defaultValue: Boolean): Boolean = findBoolean(key) ?: defaultValue

    override fun getInt(key: String, defaultValue: Int): Int = findInt(key) ?: defaultValue

    override fun getString(key: String, defaultValue: String?): String? = findString(key) ?: defaultValue

    override fun getLong(
        key: String,
        defaultValue: Long
    ): Long = findLong(key) ?: defaultValue


    /**
     * Each find method performs its own DAO lookup, and this class caches nothing between calls.
     */
    fun findString(key: String):String? = kvPairDao.getValue(key)?.stringValue

    fun findBoolean(key: String): Boolean? = kvPairDao.getValue(key)?.booleanValue

    fun findInt(key: String): Int? = kvPairDao.getValue(key)?.longValue?.toInt()

    fun findLong(key: String): Long? = kvPairDao.getValue(key)?.longValue


    fun remove(key: String) {
        // After deletion every find method returns null for this key, so the get methods fall back
        // to their defaults.
        kvPairDao.delete(key)
        notifyListeners(key)
    }
}
