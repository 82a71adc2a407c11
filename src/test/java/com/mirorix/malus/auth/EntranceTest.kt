/*
 * Covers what the entrance screen does before any login form is filled in: a logged-in start
 * handing over to MainActivity, the guide's signup and login buttons opening AuthFragment in the
 * matching mode, the terms and privacy links, and Google and WeChat sign-in. guide() logs out,
 * starts the app, checks that the nav host shows GuideFragment and returns the scenario and
 * activity, which each test then drives and closes. The app's started intents are read through
 * AccountKit.started and mainStarted, and results that arrive later are awaited with until.
 */
package com.mirorix.malus.auth

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.mirorix.malus.AppTest
import com.mirorix.malus.MainActivity
import com.mirorix.malus.R
import com.mirorix.malus.TestApp
import com.mirorix.malus.auth.AccountKit.until
import com.mirorix.malus.guide.GuideFragment
import com.mirorix.malus.plugin.authorization.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** S2 the logged-in start, S3 the guide's buttons and links, A3 OAuth from the guide. */
@RunWith(RobolectricTestRunner::class)
// WeChat's SDK classes carry no stackmap frames (built for dex): instrumented, they get them on the JVM
@Config(instrumentedPackages = ["com.tencent.mm.opensdk"])
class EntranceTest : AppTest() {
    /**
     * Returns the intent that started MainActivity, or null while none has been started.
     */
    private fun mainStarted() = AccountKit.mainStarted()

    /** Logged out, the app started and past the splash: the guide. */
    private fun guide(): Pair<ActivityScenario<Activity>, Activity> {
        UserSession.instance.logout()
        val scenario = TestApp.start()
        TestApp.idle(3100)
        lateinit var activity: Activity
        scenario.onActivity { activity = it }
        // Fails at once if the logged-out start did not land on the guide, before any button
        // lookups.
        assertTrue(AccountKit.shown(activity, R.id.entranceNavHost) is GuideFragment)
        return scenario to activity
    }

    @Test
    fun loggedInSplashEndsInMain() {
        // signUp leaves a user in the session, so the start skips the guide and goes on to
        // MainActivity.
        TestApp.signUp("eve@example.com")
        TestApp.start().use {
            TestApp.idle(3100)
            // Launches MainActivity with the exact intent the splash started; reaching RESUMED
            // shows that this intent brings the main screen up. The use blocks close both
            // scenarios.
            ActivityScenario.launch<MainActivity>(mainStarted()!!).use { main -> assertEquals(Lifecycle.State.RESUMED, main.state) }
        }
    }

    @Test
    fun guideButtonsOpenAuthInTheirModeAndLinks() {
        val (scenario, activity) = guide()
        activity.findViewById<View>(R.id.guideSignupButton).performClick()
        TestApp.idle()
        assertTrue(AccountKit.shown(activity, R.id.entranceNavHost) is AuthFragment)
        // Signup mode labels the confirm button "signup" and shows the code field; login mode,
        // checked below, hides the code field.
        assertEquals(activity.getString(R.string.signup), activity.findViewById<TextView>(R.id.authConfirmButton).text)
        assertTrue(activity.findViewById<View>(R.id.authCodeInputLayout).isShown)
        (activity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        TestApp.idle()
        activity.findViewById<View>(R.id.guideLoginButton).performClick()
        TestApp.idle()
        assertEquals(activity.getString(R.string.login), activity.findViewById<TextView>(R.id.authConfirmButton).text)
        assertTrue(!activity.findViewById<View>(R.id.authCodeInputLayout).isShown)
        activity.onBackPressedDispatcher.onBackPressed()
        TestApp.idle()

        val terms = activity.findViewById<TextView>(R.id.guideTermLabel)
        // The terms label carries URLSpans. Each onClick starts a view intent, which is read right
        // away, so the list follows the spans' order: terms first, then privacy.
        val links = (terms.text as Spanned).getSpans(0, terms.text.length, URLSpan::class.java)
        assertEquals(listOf("https://app.example/terms", "https://app.example/privacy"), links.map { it.onClick(terms); AccountKit.started()!!.dataString })
        scenario.close()
    }

    @Test
    fun googleWithoutAccountShowsOauthFailed() {
        val (scenario, activity) = guide()
        activity.findViewById<View>(R.id.googleLoginButton).performClick()
        TestApp.idle()
        // no Play Services here: the sign-in intent goes to play-services-auth's own SignInHubActivity, whose answer goes back
        var chooser: Intent? = null
        // until repeats the lambda, so chooser holds the first intent the Google button started.
        assertTrue(until { chooser = AccountKit.started(); chooser != null })
        assertEquals("com.google.android.gms.auth.NO_IMPL", chooser!!.action)
        // SignInHubActivity is built and run through its lifecycle on that intent. Its result code
        // and data are handed back to the guide as the activity result, which the app turns into
        // the oauth-failed toast.
        val hub = Robolectric.buildActivity(SignInHubActivity::class.java, chooser).setup().get()
        shadowOf(activity).receiveResult(chooser, shadowOf(hub).resultCode, shadowOf(hub).resultIntent)
        TestApp.idle()
        assertEquals(activity.getString(R.string.oauth_failed), ShadowToast.getTextOfLatestToast())
        scenario.close()
    }

    @Test
    fun wechatAnswerLogsIn() {
        val (scenario, activity) = guide()
        activity.findViewById<View>(R.id.wechatLoginButton).performClick()
        TestApp.idle()
        // wechatAnswer delivers the code as WeChat's reply would. The app logs in with it, and the
        // WeChat name it stores is "WeChat user " followed by the new uid.
        AccountKit.wechatAnswer("wx-code-1")
        assertTrue(until { UserSession.instance.hasUser })
        assertEquals("WeChat user " + UserSession.instance.requireUser().uid, UserSession.instance.requireUser().wechatName)
        // After the session has a user, the app goes on to start MainActivity.
        assertTrue(until { mainStarted() != null })
        scenario.close()
    }
}
