/*
 * Fragment that receives runtime permission results and passes a single granted flag, taken from
 * the first result only, to a stored callback. retainInstance keeps the same instance, and with it
 * the callback, across configuration changes. Results with any other request code go only to the
 * superclass.
 */
package com.mirorix.malus.plugin.misc

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment

class PermissionFragment : Fragment() {

    private var resultCallback: ((Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An interrupted request delivers empty results, treated as denied
            val isGranted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            resultCallback?.invoke(isGranted)
        }
    }

    companion object {
        private const val PERMISSION_REQUEST_CODE = 42
    }
}
