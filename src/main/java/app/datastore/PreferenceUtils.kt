/*
 * Returns the stored value for key, or defaultValue when absent.
 */
package app.datastore

import androidx.datastore.preferences.core.Preferences

fun <T> Preferences.getOrDefault(
    key: Preferences.Key<T>,
    defaultValue: T
) = get(key) ?: defaultValue
