/*
 * Exercises the app's preferences content provider through the ContentResolver. The URI's last
 * path segment names the operation and the segment before it names the preferences file. insert
 * writes a typed value, query reads one back through the cursor's extras, and delete removes one
 * key or clears the file. The first test covers every value type plus removal. The second covers
 * the errors for a wrong type, an empty insert, an update, and a read through a put URI.
 */
package com.mirorix.malus.preferences

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.mirorix.malus.AppTest
import com.mirorix.malus.TestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A15: the manifest's preferences provider, as another process of the app calls it. */
@RunWith(RobolectricTestRunner::class)
class SyncPreferencesProviderTest : AppTest() {
    /**
     * It is a getter, so each use fetches the current application context instead of holding one
     * from before the app started.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Context>()

    private fun uri(method: String) = Uri.parse("content://${app.packageName}.syncPreferencesProvider/shared/$method")

    private fun put(method: String, values: ContentValues) = app.contentResolver.insert(uri(method), values)

    /**
     * The key travels as the selection argument. The value comes back in the cursor's extras under
     * "query_result", not in rows. A null cursor yields null.
     */
    private fun get(method: String, key: String?) = app.contentResolver.query(uri(method), null, key, null, null)?.extras?.get("query_result")

    @Test
    fun putsAndGetsTypedValuesRemovesAndClears() {
        // Starting and at once closing the app sets it up before the provider is called; no screen
        // is needed.
        TestApp.start().close()
        put("putBoolean", ContentValues().apply { put("on", true) })
        put("putInt", ContentValues().apply { put("count", 7) })
        put("putLong", ContentValues().apply { put("since", 1_700_000_000_000L) })
        put("putFloat", ContentValues().apply { put("ratio", 0.5f) })
        put("putString", ContentValues().apply { put("name", "ann") })
        // A plain String is given to putStringSet. The later checks show that no "tags" key is
        // stored.
        put("putStringSet", ContentValues().apply { put("tags", "a") })
        assertEquals(true, get("getBoolean", "on"))
        assertEquals(7, get("getInt", "count"))
        assertEquals(1_700_000_000_000L, get("getLong", "since"))
        assertEquals(0.5f, get("getFloat", "ratio"))
        assertEquals("ann", get("getString", "name"))
        assertEquals(true, get("contains", "name"))
        // putStringSet writes nothing; an absent key answers no cursor at all
        assertNull(app.contentResolver.query(uri("contains"), null, "tags", null, null))
        // getAll's keys are exactly the five stored keys, which confirms again that "tags" is
        // absent.
        assertEquals(setOf("on", "count", "since", "ratio", "name"), (get("getAll", null) as Map<*, *>).keys)
        // the file is the app's own preferences file of that name
        assertEquals("ann", app.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("name", null))

        // delete with the key as selection removes only that key. A query for it afterwards
        // returns no cursor at all.
        app.contentResolver.delete(uri("remove"), "name", null)
        assertNull(app.contentResolver.query(uri("getString"), null, "name", null, null))
        // clear takes no key and empties the file, so "count", which was stored earlier, is gone
        // too.
        app.contentResolver.delete(uri("clear"), null, null)
        assertNull(app.contentResolver.query(uri("getInt"), null, "count", null, null))
    }

    @Test
    fun refusesWrongTypesAndEmptyValues() {
        TestApp.start().close()
        // A String under putInt raises ClassCastException. The exception reaches the caller
        // because Robolectric runs the provider in the same process.
        val wrongType = runCatching { put("putInt", ContentValues().apply { put("count", "seven") }) }
        assertTrue(wrongType.exceptionOrNull() is ClassCastException)
        val empty = runCatching { put("putString", ContentValues()) }
        assertEquals("Bad value", empty.exceptionOrNull()?.message)
        // A valid value is stored first, so the update and query failures below cannot come from a
        // missing key.
        put("putInt", ContentValues().apply { put("count", 1) })
        val update = runCatching { app.contentResolver.update(uri("putInt"), ContentValues(), null, null) }
        assertEquals("Unsupported function", update.exceptionOrNull()?.message)
        // Querying through a put method is refused, so reads and writes are each tied to their own
        // method names.
        val queryByPut = runCatching { get("putInt", "count") }
        assertEquals("Unsupported URI", queryByPut.exceptionOrNull()?.message)
    }
}
