package app.datastore

import preferences.PreferenceValues

/**
 * Falls back whenever get returns null, whether the key is absent or mapped to null.
 */
fun <T> PreferenceValues.getOrDefault(
    key: PreferenceValues.Key<T>,
    defaultValue: T
) = get(key) ?: defaultValue
