/*
 * Receives Firebase messages and token refreshes from the system and passes each, after the base
 * class call, to the shared FcmManager.
 */
package com.mirorix.malus.helper.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FcmMessageService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        FcmManager.getInstance().handleMessage(message)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        FcmManager.getInstance().handleNewToken(token)
    }
}
