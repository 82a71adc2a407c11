package com.mirorix.malus.auth

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.mirorix.malus.MalusApp
import com.mirorix.malus.TestApp
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf
import stubs.server.ApiServer

/** Helpers of the account tests: waiting on the app, other devices' calls to the stand-in. */
object AccountKit {
    private val http by lazy { OkHttpClient() }

    /** Runs the main looper until [done] holds (network calls finish on IO threads). */
    fun until(done: () -> Boolean): Boolean {
        repeat(100) {
            if (done()) return true
            TestApp.idle(100)
            Thread.sleep(50)
        }
        return done()
    }

    /** One API call to the stand-in as another device would make it. */
    fun call(path: String, body: String, device: String, token: String? = null): JsonObject {
        val request = Request.Builder().url("https://${ApiServer.start()}/api/$path")
            .header("X-Acme-Device", device).apply { token?.let { header("X-Acme-Token", it) } }
            .post(body.toRequestBody("application/json".toMediaType())).build()
        return http.newCall(request).execute().use { Json.parseToJsonElement(it.body!!.string()).jsonObject }
    }

    /** An account made on another device ("email" or "phone" as [kind]). */
    fun account(kind: String, login: String, password: String = "secret123", device: String = "other-1") {
        call("sendPasscode", """{"from":"SIGNUP","$kind":"$login"}""", device)
        call("createUser", """{"$kind":"$login","passcode":"${ApiServer.passcode(login)}","password":"$password"}""", device)
    }

    /** The fragment shown in the activity's nav host. */
    fun shown(activity: Activity, navHost: Int): Fragment? =
        ((activity as FragmentActivity).supportFragmentManager.findFragmentById(navHost) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /** The activity the app started last (Robolectric records it). */
    fun started(): Intent? = shadowOf(ApplicationProvider.getApplicationContext<MalusApp>()).nextStartedActivity
}
