/*
 * Lets other components read, write and delete named SharedPreferences through ContentResolver
 * calls. A URI's first path segment picks the preferences file, taken from a per-name cache, and
 * its second segment, matched by codes registered in onCreate, picks the operation. query returns
 * the value in a one-entry Bundle wrapped by BundleCursor; insert and delete apply the change and
 * then notify observers of the URI with the key appended.
 */
package com.mirorix.malus.preferences

import android.annotation.SuppressLint
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import java.util.Collections
import java.util.WeakHashMap

/**
 * Exposes SharedPreferences through a ContentProvider.
 */
class SyncPreferencesProvider : ContentProvider() {
	/**
	 * Codes 1 to 8 are reads, 9 to 14 writes and 15 to 16 deletes, as registered in registerUris.
	 */
	private val uriMatcher = UriMatcher(-1)
	/**
	 * Synchronized because provider calls can arrive on several binder threads.
	 */
	private val preferencesCache = Collections.synchronizedMap(WeakHashMap<String, SharedPreferences?>())

	// The uri is
	// authority/{preferenceName}/{methodName}
	@SuppressLint("Recycle")
	override fun query(
		uri: Uri,
		projection: Array<out String>?,
		selection: String?,
		args: Array<out String>?,
		sortOrder: String?
	): Cursor? {
		// selection carries the preference key; projection, args and sortOrder are ignored.
		val pref = getPreferences(uri)
		if (pref != null) {
			// An absent key yields a null cursor for every method but getAll, so case 1 only ever stores
			// true.
			if (uriMatcher.match(uri) != 8 && !pref.contains(selection))
				return null

			val bundle = Bundle()
			when(uriMatcher.match(uri)) {
				1 -> bundle.putBoolean("query_result", pref.contains(selection))
				2 -> bundle.putBoolean("query_result", pref.getBoolean(selection, false))
				3 -> bundle.putInt("query_result", pref.getInt(selection, 0))
				4 -> bundle.putLong("query_result", pref.getLong(selection, 0L))
				5 -> bundle.putFloat("query_result", pref.getFloat(selection, 0f))
				6 -> bundle.putString("query_result", pref.getString(selection, ""))
				// The set becomes an array in its iteration order.
				7 -> bundle.putStringArray("query_result", pref.getStringSet(selection, emptySet())?.toTypedArray())
				// getAll needs no key; its map is stored as a Serializable.
				8 -> bundle.putSerializable("query_result", pref.all as HashMap<*, *>)
				else -> {
					throw IllegalStateException("Unsupported URI")
				}
			}
			return BundleCursor(bundle)
		} else {
			return null
		}
	}

	override fun getType(uri: Uri) = null

	// The uri is
	// authority/{preferenceName}/{methodName}
	override fun insert(uri: Uri, values: ContentValues?): Uri? {
		val pref = getPreferences(uri)
		if (pref != null) {
			val editor = pref.edit()
			if (editor != null) {
				// Only the first entry is written; for example, values {volume: 3} on putInt
				// stores volume=3 and notifies uri/volume.
				val entry = values?.valueSet()?.firstOrNull()
				if (entry != null) {
					when(uriMatcher.match(uri)) {
						// The value's type must match the method, or the cast throws
						// ClassCastException.
						9 -> editor.putBoolean(entry.key, entry.value as Boolean).apply()
						10 -> editor.putInt(entry.key, entry.value as Int).apply()
						11 -> editor.putLong(entry.key, entry.value as Long).apply()
						12 -> editor.putFloat(entry.key, entry.value as Float).apply()
						13 -> editor.putString(entry.key, entry.value as String).apply()
						else -> {}
					}

					// Observers are notified even when the code matched no write branch.
					context?.contentResolver?.notifyChange(Uri.withAppendedPath(uri, entry.key), null)
					return null
				}
				throw IllegalStateException("Bad value")
			}
			return null
		} else {
			return null
		}
	}

	override fun delete(uri: Uri, arg: String?, args: Array<out String>?): Int {
		val pref = getPreferences(uri)
		if (pref != null) {
			when(uriMatcher.match(uri)) {
				15 -> {
					val editor = pref.edit()
					editor.remove(arg)
					editor.apply()
				}

				16 -> {
					val editor = pref.edit()
					editor.clear()
					editor.apply()
				}
			}
			context?.contentResolver?.notifyChange(Uri.withAppendedPath(uri, arg), null)
		}

		// Returns 0 however many entries were removed.
		return 0
	}

	override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) =
		throw IllegalStateException("Unsupported function")

	/**
	 * Matching works only after this registers the codes.
	 */
	override fun onCreate(): Boolean {
		registerUris()
		return true
	}

	private fun registerUris() {
		context?.let { context ->
			val authority = context.packageName + AUTHORITY_TAIL
			// Query
			uriMatcher.addURI(authority, "*/contains", 1)
			uriMatcher.addURI(authority, "*/getBoolean", 2)
			uriMatcher.addURI(authority, "*/getInt", 3)
			uriMatcher.addURI(authority, "*/getLong", 4)
			uriMatcher.addURI(authority, "*/getFloat", 5)
			uriMatcher.addURI(authority, "*/getString", 6)
			uriMatcher.addURI(authority, "*/getStringSet", 7)
			uriMatcher.addURI(authority, "*/getAll", 8)

			// Insert
			uriMatcher.addURI(authority, "*/putBoolean", 9)
			uriMatcher.addURI(authority, "*/putInt", 10)
			uriMatcher.addURI(authority, "*/putLong", 11)
			uriMatcher.addURI(authority, "*/putFloat", 12)
			uriMatcher.addURI(authority, "*/putString", 13)
			uriMatcher.addURI(authority, "*/putStringSet", 14)

			// Delete
			uriMatcher.addURI(authority, "*/remove", 15)
			uriMatcher.addURI(authority, "*/clear", 16)
		}
	}

	private fun getPreferences(uri: Uri): SharedPreferences? {
		val preferenceName = uri.pathSegments.firstOrNull() ?: "SyncPreferences"
		var cached = preferencesCache[preferenceName]
		// On a miss, the file is loaded and cached under its name.
		if(cached == null) {
			cached = context?.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
			preferencesCache[preferenceName] = cached
		}
		return cached
	}

	companion object {
		private const val AUTHORITY_TAIL = ".syncPreferencesProvider"
	}
}
