/*
 * Robolectric tests cover MainActivity's own paths for a new user brought through the splash. It
 * applies the remote config and the apps list. A logout broadcast and a token revoked on the
 * server both end the session and send the user to EntranceActivity. A signed-out start is turned
 * away, and a deep link is opened only once. serverCode calls the server directly with a user's
 * token, and nextActivityIs reads Robolectric's queue of started activities.
 */
package com.mirorix.malus.main

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.settings.AppSettings
import com.mirorix.malus.AppTest
import com.mirorix.malus.EntranceActivity
import com.mirorix.malus.MainActivity
import com.mirorix.malus.MalusApp
import com.mirorix.malus.R
import com.mirorix.malus.TestApp
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.authorization.UserSession
import com.mirorix.malus.plugin.config.ConfigInfoDatabase
import com.mirorix.malus.plugin.config.RemoteConfigRepository
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : AppTest() {
    private val app get() = ApplicationProvider.getApplicationContext<MalusApp>()

    /** A new user through the splash onto the main screen. */
    private fun openMain(email: String): Pair<User, ActivityScenario<MainActivity>> {
        val scenario = TestApp.main(email)
        // The user is read after TestApp.main returns, so it is the session that sign-up created.
        return UserSession.instance.requireUser() to scenario
    }

    private fun waitFor(condition: () -> Boolean) {
        assertTrue("timed out", TestApp.until(done = condition))
    }

    /** What the stand-in answers to a call made with the given token. */
    private fun serverCode(token: String, path: String): String {
        // This is a plain POST with an empty JSON body and the user's token in the header. It is
        // sent straight to the app's host without the app's network client, so the answer reflects
        // only the server's state.
        val request = Request.Builder().url("https://${AppSettings.staringEnvironment}/$path")
            .header("X-Acme-Token", token).post("{}".toRequestBody()).build()
        return OkHttpClient().newCall(request).execute().body!!.string()
    }

    /**
     * The sequence ends at the first null, and any stops at the first match. Every intent read,
     * including the ones that do not match, is taken off the queue.
     */
    private fun nextActivityIs(cls: Class<*>): Boolean =
        generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == cls.name }

    @Test
    fun mainScreenAppliesRemoteConfigAndApps() {
        val (_, scenario) = openMain("main@example.com")
        scenario.use {
            // Both the proxy modes and the stored support apps come from network calls, so the
            // checks below wait until both are present.
            waitFor { RemoteConfigRepository.instance.getProxyModes() != null && !ConfigInfoDatabase.supportAppDao().getApps().isNullOrEmpty() }
            assertTrue(RemoteConfigRepository.instance.getProxyModes()!!.any { it.isDefault })
            it.onActivity { activity ->
                val texts = TestApp.texts(activity)
                // the four tabs, and no mainland dialog: the lookup host is not reachable from a run
                listOf(R.string.proxy_tab_title, R.string.app_set_tab_title, R.string.vip_tab_title, R.string.profile_tab_title)
                    .forEach { id -> assertTrue(texts.contains(activity.getString(id))) }
                assertFalse(texts.contains(activity.getString(R.string.mainland_detect_title)))
            }
        }
    }

    @Test
    fun logoutBroadcastUnbindsAndReturnsToEntrance() {
        // The user is kept so that its token can be tried against the server after the logout.
        val (user, scenario) = openMain("logout@example.com")
        scenario.use {
            LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("user_logout"))
            waitFor { !UserSession.instance.hasUser }
            waitFor { nextActivityIs(EntranceActivity::class.java) }
            // the device was unbound: the old token is no longer a session
            assertTrue(serverCode(user.token, "api/getConfig").contains("\"code\":10001"))
        }
    }

    @Test
    fun revokedTokenLogsOutOnReturnToForeground() {
        val (user, scenario) = openMain("revoked@example.com")
        scenario.use {
            // The token is revoked on the server while the app still holds it as signed in.
            serverCode(user.token, "api/unbindDevice")
            // the app goes to the background and comes back: the process lifecycle refreshes the config
            // (androidx.startup attaches it to the JVM's first app only: this test runs first in its class)
            it.moveToState(Lifecycle.State.CREATED)
            // The idle second gives ProcessLifecycleOwner time to post its delayed stop, so the
            // app counts as in the background before it resumes.
            TestApp.idle(1000)
            assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().lifecycle.currentState)
            it.moveToState(Lifecycle.State.RESUMED)
            waitFor { !UserSession.instance.hasUser }
            // The session ends with this toast and not with a silent logout.
            assertEquals("Your session has ended, please log in again", ShadowToast.getTextOfLatestToast())
            waitFor { nextActivityIs(EntranceActivity::class.java) }
        }
    }

    @Test
    fun loggedOutUserIsSentBackToEntranceAndDeepLinkOpens() {
        // With no user, launching MainActivity must start EntranceActivity instead.
        UserSession.instance.logout()
        ActivityScenario.launch(MainActivity::class.java).use { gate ->
            assertTrue(nextActivityIs(EntranceActivity::class.java))
        }
        val (_, scenario) = openMain("link@example.com")
        scenario.use {
            val uri = Uri.parse("https://localhost/campaign")
            // a link handed to the running main screen (singleTask): onNewIntent, as the system calls it
            it.onActivity { activity -> android.app.Activity::class.java.getDeclaredMethod("onNewIntent", Intent::class.java).apply { isAccessible = true }.invoke(activity, Intent(Intent.ACTION_VIEW, uri)) }
            TestApp.idle()
            val opened = shadowOf(app).nextStartedActivity
            assertNotNull(opened)
            // The running screen hands the link on as a started activity that carries the same
            // URI.
            assertEquals(uri, opened.data)
            // back from the tab: the link is not opened again
            it.moveToState(Lifecycle.State.CREATED).moveToState(Lifecycle.State.RESUMED)
            TestApp.idle()
            // none drains every started intent, and the assertion fails if any of them carries the
            // link.
            assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { started -> started.data == uri })
        }
    }
}
