package com.mirorix.malus.core

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.net.VpnService
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.context.AppContext

import timber.log.Timber

/**
 * Asks for VPN permission through [VpnService.prepare] and starts the service once it is granted.
 */
class VpnRequestActivity : AppCompatActivity() {
    private var receiver: BroadcastReceiver? = null

    private fun requestVpnPermission() {
        // prepare returns null when permission is already granted, so the result is fed in
        // directly as OK and the service starts without showing the system dialog.
        VpnService.prepare(this)?.let {
            startActivityForResult(it, 1)
        } ?: onActivityResult(1, Activity.RESULT_OK, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (resultCode) {
            Activity.RESULT_OK -> AppContext.startTunnelService()
            else -> Timber.w("Failed to start VpnService from onActivityResult: $data")
        }

        // Finishes whether the grant succeeded or failed, so this activity never stays on screen.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestVpnPermission()
    }

    override fun onDestroy() {
        super.onDestroy()
        receiver?.also {
            unregisterReceiver(it)
        }
    }

    companion object
}
