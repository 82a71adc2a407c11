/*
 * Opens the system chooser for an openable image and hands the chosen content Uri to a stored
 * callback. pickImage saves the callback and launches the request, and onActivityResult invokes it
 * when the result matches. Retaining the instance keeps the callback across activity recreation.
 */
package com.mirorix.malus.plugin.misc

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.context.AppContext

/**
 * Use a fragment to manage image picking
 */
class ImagePickerFragment : Fragment() {

	fun pickImage(callback: (Uri) -> Unit) {
		this.callback = callback
		val intent = Intent(Intent.ACTION_GET_CONTENT)
		intent.addCategory(Intent.CATEGORY_OPENABLE)
		intent.type = "image/*"
		// If no app can handle the intent, nothing launches and the callback is never called.
		if (intent.resolveActivity(AppContext.app.packageManager) != null) {
			startActivityForResult(
				Intent.createChooser(intent, "Select Picture"),
				REQUEST_CODE
			)
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		if (resultCode == Activity.RESULT_OK &&
			requestCode == REQUEST_CODE &&
			data != null) {
			// A successful result without a Uri skips the callback.
			val uri = data.data ?: return
			callback?.invoke(uri)
		} else {
			super.onActivityResult(requestCode, resultCode, data)
		}
	}

	companion object {
		const val REQUEST_CODE = 42
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		retainInstance = true
	}

	private var callback: ((Uri) -> Unit)? = null

}
