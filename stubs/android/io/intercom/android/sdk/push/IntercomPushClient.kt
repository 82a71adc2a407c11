// Stand-in for Intercom's push client (the Intercom SDK's weight is out of all proportion to the one
// class the app uses): it keeps what the app hands it. A message is Intercom's when its "receiver"
// is "intercom_sdk"; there is no Intercom server, so nothing is shown for it.
package io.intercom.android.sdk.push

import android.app.Application

class IntercomPushClient {
    fun sendTokenToIntercom(application: Application, token: String) {
        lastToken = token
    }

    fun isIntercomPush(message: Map<String, String>): Boolean = message["receiver"] == "intercom_sdk"

    fun handlePush(application: Application, message: Map<String, String>) {
        lastPush = message
    }

    companion object {
        @Volatile
        var lastToken: String? = null

        @Volatile
        var lastPush: Map<String, String>? = null
    }
}
