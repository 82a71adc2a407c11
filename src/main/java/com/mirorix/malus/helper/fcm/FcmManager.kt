/*
 * Routes Firebase Cloud Messaging events through one shared instance. The messaging service passes
 * token refreshes and incoming messages here. Tokens go to Intercom and to a registered callback.
 * Intercom pushes are handed to Intercom, and other messages become a system notification.
 * registerTokenListener should run first, since it stores the callback and creates the
 * notification channel. bindPushToken and unbindPushToken report the token to the app server on
 * the IO dispatcher.
 */
package com.mirorix.malus.helper.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import app.context.AppContext
import app.network.NetworkClient
import app.network.Result

import com.mirorix.malus.MainActivity
import com.mirorix.malus.R
import com.mirorix.malus.plugin.misc.ApiData
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage

import io.intercom.android.sdk.push.IntercomPushClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

import timber.log.Timber

class FcmManager private constructor() {
    /**
     * Receives each push token: the one fetched at registration and any later refresh delivered by
     * handleNewToken.
     */
    interface TokenCallback {
        fun onToken(token: String)
    }

    private val intercomClient = IntercomPushClient()
    /**
     * Read from string resources on first use, so the resource is looked up at most once per
     * instance.
     */
    private val channelId = lazy {
        loadChannelId()
    }
    /**
     * Only the most recent callback is kept, so a second registerTokenListener replaces the first.
     */
    private var listener: TokenCallback? = null

    private fun loadChannelId(): String {
        return AppContext.app.getString(R.string.fcm_channel_id)
    }

    private fun createNotificationChannel() {
        // Notification channels exist only from Android O; on older versions the builder's channel
        // id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The !! assumes the NotificationManager system service is always available.
            val notificationManager = ContextCompat.getSystemService(
                AppContext.app, NotificationManager::class.java
            )!!
            // Creating a channel whose id already exists does not add a second one, so repeated
            // registration keeps a single channel.
            notificationManager.createNotificationChannel(
                NotificationChannel(getChannelId(), AppContext.app.getText(R.string.fcm_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
    }

    private fun getChannelId(): String {
        return channelId.value
    }

    /**
     * Posts the token to api/bindPushToken on the IO dispatcher and decodes the reply as ApiData
     * wrapping a JSON object. Any exception, from the network or from decoding, is returned as
     * Result.Failure instead of being thrown.
     */
    suspend fun bindPushToken(token: String): Result<ApiData<JsonObject>> {
        return withContext(Dispatchers.IO) {
            val params = buildJsonObject {
                put("token", token)
            }
            try {
                val response = NetworkClient.postToServer("api/bindPushToken", params)
                val apiData = AppContext.json.decodeFromString(ApiData.serializer(JsonObject.serializer()), response)
                Result.Success(apiData)
            } catch (e: Throwable) {
                Result.Failure(e)
            }
        }
    }

    /**
     * Same request and decoding as bindPushToken, but with an empty JSON body; errors likewise
     * become Result.Failure.
     */
    suspend fun unbindPushToken(): Result<ApiData<JsonObject>> {
        return withContext(Dispatchers.IO) {
            val params = buildJsonObject { }
            try {
                val response = NetworkClient.postToServer("api/unbindPushToken", params)
                val apiData = AppContext.json.decodeFromString(ApiData.serializer(JsonObject.serializer()), response)
                Result.Success(apiData)
            } catch (e: Throwable) {
                Result.Failure(e)
            }
        }
    }

    /**
     * The callback is stored before the fetch, so later refreshes through handleNewToken also
     * reach it. The current token arrives asynchronously and is delivered only on success with a
     * non-null result; failures are only logged.
     */
    fun registerTokenListener(delegate: TokenCallback) {
        listener = delegate
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (!it.isSuccessful) {
                Timber.e(it.exception)
            } else {
                val token = it.result ?: return@addOnCompleteListener
                delegate.onToken(token)
            }
        }
        // Runs right after starting the fetch, not after it completes.
        createNotificationChannel()
    }

    /**
     * Intercom gets the new token even when no listener has been registered yet.
     */
    fun handleNewToken(token: String) {
        intercomClient.sendTokenToIntercom(AppContext.app, token)
        listener?.onToken(token)
    }

    /**
     * Intercom pushes are recognised from the data payload and handed entirely to Intercom. Other
     * messages show a notification only when they carry a notification part, so data-only messages
     * produce nothing here.
     */
    fun handleMessage(message: RemoteMessage) {
        val data = message.data
        if (intercomClient.isIntercomPush(data)) {
            intercomClient.handlePush(AppContext.app, data)
        } else {
            val notification = message.notification
            if (notification != null) {
                showNotification(notification, data)
            }
        }
    }

    private fun showNotification(notification: RemoteMessage.Notification, data: Map<String, String>) {
        val app = AppContext.app
        val builder = NotificationCompat.Builder(app, getChannelId())
            .setContentTitle(notification.title)
            .setContentText(notification.body)
            .setSmallIcon(R.drawable.ic_service_active)
            .setAutoCancel(true)
        // A "link" entry turns the tap action into ACTION_VIEW of that URI, opened by whichever
        // app handles it; without one, the tap opens MainActivity.
        val link = data["link"]
        val intent = if (link != null) {
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        } else {
            Intent(app, MainActivity::class.java)
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching earlier PendingIntent and
        // updates its extras. FLAG_IMMUTABLE keeps the receiver from altering the intent.
        builder.setContentIntent(PendingIntent.getActivity(app, 0, intent, (PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)))
        val notification = builder.build()
        // Every notification uses id 0, so a new message replaces the one already shown rather
        // than stacking.
        ContextCompat.getSystemService(app, NotificationManager::class.java)?.notify(0, notification)
    }

    companion object {
        fun getInstance(): FcmManager {
            return lazyInstance.value
        }

        /**
         * SYNCHRONIZED creation gives the service thread and the UI thread the same instance,
         * built on the first getInstance call.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FcmManager()
        }
    }
}
