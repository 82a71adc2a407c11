package com.mirorix.malus.helper

import android.app.NotificationManager
import android.content.Intent
import androidx.core.os.bundleOf
import com.google.firebase.messaging.RemoteMessage
import com.mirorix.malus.AppTest
import com.mirorix.malus.R
import com.mirorix.malus.helper.fcm.FcmMessageService
import io.intercom.android.sdk.push.IntercomPushClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ApiServer

/** O5: push messages through FcmMessageService, with MainActivity up for a signed-up user. */
@RunWith(RobolectricTestRunner::class)
class PushTest : AppTest() {
    @Test
    fun messagesBecomeNotificationsAndTheTokenIsBound() {
        Start.main("push@example.com").use {
            val service = Robolectric.buildService(FcmMessageService::class.java).create().get()
            // a new token goes to Intercom and to MainActivity's listener, which binds it on the server
            service.onNewToken("fcm-token-1")
            assertEquals("fcm-token-1", IntercomPushClient.lastToken)
            Start.until { "fcm-token-1" in ApiServer.pushTokens("push@example.com").values }

            // a message with a notification: shown on the code's channel, its link opened on tap
            val notifications = Start.app.getSystemService(NotificationManager::class.java)
            val manager = shadowOf(notifications)
            val channel = Start.app.getString(R.string.fcm_channel_id)
            assertNotNull(notifications.getNotificationChannel(channel))
            val before = manager.allNotifications.size
            service.onMessageReceived(RemoteMessage(bundleOf("gcm.n.e" to "1", "gcm.n.title" to "Route added", "gcm.n.body" to "Try the new route", "link" to "https://app.example/news")))
            val shown = manager.getNotification(0) // the code's fixed id (the service notice is another)
            assertEquals(before + 1, manager.allNotifications.size)
            assertEquals(channel, shown.channelId)
            assertEquals("Route added", shadowOf(shown).contentTitle)
            shown.contentIntent.send()
            val opened = Start.started { it.action == Intent.ACTION_VIEW }
            assertEquals("https://app.example/news", opened.dataString)

            // Intercom's message goes to its client, not to a notification
            service.onMessageReceived(RemoteMessage(bundleOf("receiver" to "intercom_sdk", "conversation_id" to "7")))
            assertEquals(mapOf("receiver" to "intercom_sdk", "conversation_id" to "7"), IntercomPushClient.lastPush)
            assertEquals(before + 1, manager.allNotifications.size)
        }
    }
}
