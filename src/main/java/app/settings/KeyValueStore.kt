package app.settings

import com.mirorix.malus.core.database.ConfigValue
import com.mirorix.malus.core.database.ConfigValue.ConfigValueAccessor

import storage.KeyValueDataStore

/**
 * A simple key value store.
 */
open class KeyValueStore(private val kvPairDao: ConfigValueAccessor) : KeyValueDataStore() {

    private val listeners = hashSetOf<String>()

    private fun notifyListeners(key:String){
        listeners.forEach {listener->


        }
    }

    /**
     * A null value deletes the key, so a later find returns null and getters fall back to their
     * defaults.
     */
    override fun putString(key: String, value: String?) {
      if (value == null) {
           remove(key)
      }else {
          kvPairDao += ConfigValue(key) % value
          notifyListeners(key)
      }
    }

    override fun putBoolean(key: String, value: Boolean) {
        kvPairDao += ConfigValue(key) % value
        notifyListeners(key)
    }

    open fun putLong(key: String, value: Long) {
        kvPairDao += ConfigValue(key) % value
        notifyListeners(key)
    }

    override fun putInt(key: String, value: Int) {
        // Ints are widened to Long, so findInt and findLong both read the same entry.
        kvPairDao += ConfigValue(key) % value.toLong()
        notifyListeners(key)
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean = findBoolean(key) ?: defaultValue

    override fun getInt(key: String, defaultValue: Int): Int = findInt(key) ?: defaultValue

    override fun getString(key: String, defaultValue: String?): String? = findString(key) ?: defaultValue

    open fun getLong(
        key: String,
        defaultValue: Long
    ): Long = findLong(key) ?: defaultValue


    fun findString(key: String):String? = kvPairDao[key]?.asString()

    fun findBoolean(key: String): Boolean? = kvPairDao[key]?.asBoolean()

    /**
     * Narrows with toInt, so a Long stored beyond the Int range wraps instead of failing.
     */
    fun findInt(key: String): Int? = kvPairDao[key]?.asLong()?.toInt()

    fun findLong(key: String): Long? = kvPairDao[key]?.asLong()


    /**
     * Removal notifies like a write, since both change what getters return.
     */
    fun remove(key: String) {
        kvPairDao -= key
        notifyListeners(key)
    }
}
