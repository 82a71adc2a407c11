package com.mirorix.malus.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.network.Result
import com.mirorix.malus.MainActivity
import com.mirorix.malus.MalusApp
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.authorization.UserSession
import com.mirorix.malus.plugin.misc.ApiData
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.runBlocking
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
    fun until(done: () -> Boolean): Boolean = TestApp.until(done = done)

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

    /** Whether the app started MainActivity since the last look. */
    fun mainStarted() = generateSequence { started() }.firstOrNull { it.component?.className == MainActivity::class.java.name }

    /**
     * A new account ([email]), or the user [login] gives (through the app's own calls), as the
     * session's user; the app started and past the splash: the MainActivity it opened.
     */
    fun mainAs(email: String, login: (suspend () -> Result<ApiData<User>>)? = null): ActivityScenario<MainActivity> {
        UserSession.instance.logout() // a session an earlier test left (its account may be gone)
        TestApp.signUp(email)
        login?.let { runBlocking { UserSession.instance.setUser((it() as Result.Success).value.data!!) } }
        val entrance = TestApp.start()
        TestApp.idle(3100)
        val main = mainStarted()!!
        entrance.close()
        return ActivityScenario.launch<MainActivity>(main).also { TestApp.idle() }
    }

    /** WeChat's answer to an auth request, delivered to <package>.wxapi.WXEntryActivity as its SDK sends it. */
    fun wechatAnswer(code: String) {
        val app = ApplicationProvider.getApplicationContext<MalusApp>()
        val resp = SendAuth.Resp().apply { this.code = code; errCode = BaseResp.ErrCode.ERR_OK }
        val content = "weixin://sendresp"
        val answer = Intent().setClassName(app.packageName, app.packageName + ".wxapi.WXEntryActivity")
            .putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra("_mmessage_sdkVersion", 638067200)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, 638067200, "com.tencent.mm"))
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        ActivityScenario.launch<Activity>(answer).use { TestApp.idle() }
    }
}
