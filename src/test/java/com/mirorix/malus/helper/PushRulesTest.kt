/*
 * The test goes through FcmMessageService's rules for tokens and messages with a signed-up user. A
 * token that arrives in the hook run before MainActivity starts reaches only the Intercom client.
 * A token that arrives later is bound on the server. A message with only data posts no
 * notification. The logout broadcast unbinds the token before the entrance screen opens.
 */
package com.mirorix.malus.helper

import android.app.NotificationManager
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.RemoteMessage
import com.mirorix.malus.AppTest
import com.mirorix.malus.EntranceActivity
import com.mirorix.malus.helper.fcm.FcmMessageService
import io.intercom.android.sdk.push.IntercomPushClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ApiServer

/** O5's rules: a token before MainActivity listens, a message with nothing to show, the unbind on logout. */
@RunWith(RobolectricTestRunner::class)
class PushRulesTest : AppTest() {
    @Test
    fun earlyTokenOnlyToIntercomDataOnlyIgnoredUnboundOnLogout() {
        val email = "push-rules@example.com"
        lateinit var service: FcmMessageService
        // The lambda runs before MainActivity exists, so nothing is listening yet to bind
        // "early-token" on the server.
        Start.main(email) {
            service = Robolectric.buildService(FcmMessageService::class.java).create().get()
            service.onNewToken("early-token")
        }.use {
            assertEquals("early-token", IntercomPushClient.lastToken)
            assertTrue(ApiServer.pushTokens(email).isEmpty())
            service.onNewToken("fcm-token-2")
            // pushTokens returns a map, and the binding shows up among its values.
            Start.until { "fcm-token-2" in ApiServer.pushTokens(email).values }

            val manager = shadowOf(Start.app.getSystemService(NotificationManager::class.java))
            val before = manager.allNotifications.size
            service.onMessageReceived(RemoteMessage(bundleOf("link" to "https://app.example/news")))
            // The message has a link but no notification fields, so the count of notifications
            // stays the same.
            assertEquals(before, manager.allNotifications.size)

            // logout (as the profile screen asks for it): the token is unbound, then the entrance
            LocalBroadcastManager.getInstance(Start.app).sendBroadcast(Intent("user_logout"))
            // The test waits for the entrance screen first, so the unbinding check below runs
            // after the logout has finished.
            Start.started { it.component?.className == EntranceActivity::class.java.name }
            assertTrue(ApiServer.pushTokens(email).isEmpty())
        }
    }
}
