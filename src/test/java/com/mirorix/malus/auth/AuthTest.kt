/*
 * Drives the login and signup flows end to end under Robolectric. Each test logs out, starts the
 * app through TestApp, clicks a guide button to reach the auth screen, fills the fields and
 * submits. Accounts, other devices' logins and earlier passcode requests are seeded through
 * AccountKit before the UI acts, so the replies the screen gets depend on that order. Results are
 * read back from toasts, view visibility, the session's user and the intents AccountKit reports as
 * started. The helpers share the lateinit scenario and activity, so they work only after openAuth
 * has set both.
 */
package com.mirorix.malus.auth

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ActivityScenario
import com.google.android.material.tabs.TabLayout
import com.mirorix.malus.AppTest
import com.mirorix.malus.MainActivity
import com.mirorix.malus.R
import com.mirorix.malus.TestApp
import com.mirorix.malus.auth.AccountKit.until
import com.mirorix.malus.plugin.authorization.UserSession
import app.settings.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.ApiServer

/** A1 log in, A2 sign up: from the guide's buttons to the auth screen, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthTest : AppTest() {
    /**
     * Replaced on every openAuth call; each test closes it before opening the auth screen again or
     * ending.
     */
    private lateinit var scenario: ActivityScenario<Activity>
    /**
     * Replaced on every openAuth call, and again after scenario.recreate, because the old instance
     * is destroyed and its views are gone.
     */
    private lateinit var activity: Activity

    /** Logged out, the app started, past the splash, the guide's [button] tapped. */
    private fun openAuth(button: Int) {
        // Logging out first makes the started app show the guide, whose button is clicked below.
        // In logInByEmailAndByMobile the first login would otherwise still be active when the
        // second half starts.
        UserSession.instance.logout()
        scenario = TestApp.start()
        TestApp.idle(3100)
        // onActivity runs the block on the main thread with the current activity; keeping it lets
        // type, tap and the view checks call findViewById directly.
        scenario.onActivity { activity = it }
        activity.findViewById<View>(button).performClick()
        TestApp.idle()
    }

    /**
     * Only sets the text and does not idle; the tap that follows runs the looper.
     */
    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun tap(id: Int) {
        activity.findViewById<View>(id).performClick()
        // Idling after the click lets posted work such as navigation, validation toasts and
        // request callbacks run before assertions read the result.
        TestApp.idle()
    }

    /**
     * Returns null if no toast was shown yet. The latest toast stays in place until a new one
     * replaces it, so a check against an earlier toast's text could pass without a new toast.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * generateSequence keeps taking started intents until AccountKit.started returns null, and any
     * stops at the first one aimed at MainActivity; until repeats the whole check while the login
     * reply is pending.
     */
    private fun wentToMain() = until { generateSequence { AccountKit.started() }.any { it.component?.className == MainActivity::class.java.name } }

    /**
     * The order is password, then the terms box ticked, then confirm. The default password is the
     * same one the other-device logins in logInRefusals send.
     */
    private fun submit(password: String = "secret123") {
        type(R.id.authPasswordInputField, password)
        activity.findViewById<CheckBox>(R.id.authTermCheckbox).isChecked = true
        tap(R.id.authConfirmButton)
    }

    @Test
    fun logInByEmailAndByMobile() {
        // Two accounts are seeded, one by email and one by phone; the second half of the test logs
        // in with the phone one.
        AccountKit.account("email", "ann@example.com")
        AccountKit.account("phone", "+86 13800000001")
        openAuth(R.id.guideLoginButton)
        type(R.id.authEmailInputField, "ann@example.com")
        submit()
        assertTrue(wentToMain())
        assertEquals("ann@example.com", UserSession.instance.requireUser().email)
        assertTrue(AppSettings.userInfo.contains("ann@example.com"))
        scenario.close()

        openAuth(R.id.guideLoginButton)
        // Tab index 1 switches the form to the mobile fields. The code "86" plus "13800000001" is
        // stored as "+8613800000001", without the space used when the account was seeded.
        activity.findViewById<TabLayout>(R.id.authTypeLayout).getTabAt(1)!!.select()
        type(R.id.countryCodeInputField, "86")
        type(R.id.mobileNumberEditText, "13800000001")
        submit()
        assertTrue(wentToMain())
        assertEquals("+8613800000001", UserSession.instance.requireUser().mobile)
        scenario.close()
    }

    @Test
    fun logInRefusals() {
        AccountKit.account("email", "bob@example.com")
        openAuth(R.id.guideLoginButton)
        // With the terms box unchecked, the terms tip comes first. Only after submit ticks the box
        // does the empty email field give the invalid-email toast, so the terms check runs before
        // the email check.
        tap(R.id.authConfirmButton)
        assertEquals(activity.getString(R.string.auth_term_tips), toast())
        submit()
        assertEquals(activity.getString(R.string.invalidate_email), toast())

        type(R.id.authEmailInputField, "bob@example.com")
        // A wrong password reaches the server, so the test waits for the server's own message
        // rather than reading a local string resource.
        submit("wrong-one")
        assertTrue(until { toast() == "Wrong password" })
        // A plain wrong password leaves the unbind link hidden; only the device refusal below
        // shows it.
        assertFalse(activity.findViewById<View>(R.id.unbindDeviceButton).isShown)

        // three other devices hold the account: the device limit (11085) shows the unbind link
        AccountKit.call("loginUser", """{"email":"bob@example.com","password":"secret123"}""", "other-2")
        // These login calls for the same account use the device ids "other-2" and "other-3"; the
        // submit that follows uses the correct password.
        AccountKit.call("loginUser", """{"email":"bob@example.com","password":"secret123"}""", "other-3")
        submit()
        assertTrue(until { activity.findViewById<View>(R.id.unbindDeviceButton).isShown })
        assertTrue(toast()!!.contains("3 devices"))
        // The refused login leaves no user in the session.
        assertFalse(UserSession.instance.hasUser)
        tap(R.id.unbindDeviceButton)
        // Tapping the unbind link starts an intent whose data is the dashboard bind page.
        assertEquals("https://app.example/dashboard/bind", AccountKit.started()!!.dataString)
        scenario.close()
    }

    @Test
    fun signUpWithCodeCaptchaAndTip() {
        openAuth(R.id.guideSignupButton)
        val tip = activity.findViewById<TextView>(R.id.signupTipsLabel)
        // The tip text arrives asynchronously, so the test waits until the label is both visible
        // and filled.
        assertTrue(until { tip.isShown && tip.text.startsWith("New accounts") })
        tap(R.id.signupTipsLayout)
        // Tapping the tips layout opens a dialog that repeats the label's text in its message
        // view.
        assertEquals(tip.text, ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text)
        ShadowDialog.getLatestDialog().dismiss()

        // a code was sent to this address a moment ago: the server wants the captcha answered
        AccountKit.call("sendPasscode", """{"from":"SIGNUP","email":"cat@example.com"}""", "other-1")
        type(R.id.authEmailInputField, "cat@example.com")
        tap(R.id.fetchCodeButton)
        // AuthFragment is the nav host's current page. The captcha lookup is a lambda, so each
        // call finds the dialog fragment that exists at that moment.
        val auth = AccountKit.shown(activity, R.id.entranceNavHost)!!
        val captcha = { auth.childFragmentManager.findFragmentByTag("CaptchaFragment") as DialogFragment? }
        assertTrue(until { captcha()?.dialog?.isShowing == true })
        // ApiServer.captchaFor gives the answer expected for this address, so this confirm passes
        // and the code is sent.
        captcha()!!.dialog!!.findViewById<EditText>(R.id.captchaInputField).setText(ApiServer.captchaFor("cat@example.com"))
        captcha()!!.dialog!!.findViewById<View>(R.id.captchaConfirmButton).performClick()
        val fetch = activity.findViewById<TextView>(R.id.fetchCodeButton)
        // After a successful send, the fetch button shows a 60 countdown and stays disabled.
        // Sleeping just over one second lets one tick pass, so 60 becomes 59.
        assertTrue(until { fetch.text == "60" })
        assertFalse(fetch.isEnabled)
        Thread.sleep(1100)
        assertTrue(until { fetch.text == "59" })

        // ApiServer.passcode returns the code issued for the address; signing up with it and the
        // default password creates the account and opens main.
        type(R.id.authCodeInputField, ApiServer.passcode("cat@example.com")!!)
        submit()
        assertTrue(wentToMain())
        assertEquals("cat@example.com", UserSession.instance.requireUser().email)
        scenario.close()
    }

    @Test
    fun signUpRefusals() {
        openAuth(R.id.guideSignupButton)
        type(R.id.authEmailInputField, "dan@example.com")
        submit()
        // Without a verification code, the signup is refused with a local toast before any request
        // is made.
        assertEquals(activity.getString(R.string.invalidate_verify_code), toast())

        AccountKit.call("sendPasscode", """{"from":"SIGNUP","email":"dan@example.com"}""", "other-1")
        tap(R.id.fetchCodeButton)
        val auth = AccountKit.shown(activity, R.id.entranceNavHost)!!
        val captcha = { auth.childFragmentManager.findFragmentByTag("CaptchaFragment") as DialogFragment? }
        assertTrue(until { captcha()?.dialog?.isShowing == true })
        // Confirming an empty captcha is refused locally. The answer "0000" below is sent and
        // refused by the server with its own message.
        captcha()!!.dialog!!.findViewById<View>(R.id.captchaConfirmButton).performClick()
        assertEquals(activity.getString(R.string.invalidate_captcha), toast())
        captcha()!!.dialog!!.findViewById<EditText>(R.id.captchaInputField).setText("0000")
        captcha()!!.dialog!!.findViewById<View>(R.id.captchaConfirmButton).performClick()
        assertTrue(until { toast() == "Wrong characters, please try again" })

        // "000000" is not the issued code, so the server refuses the signup and the session stays
        // empty.
        type(R.id.authCodeInputField, "000000")
        submit()
        assertTrue(until { toast() == "Wrong or expired verification code" })
        assertFalse(UserSession.instance.hasUser)

        // rotated while the captcha shows: the recreated one has lost picture and callback, and closes
        tap(R.id.fetchCodeButton)
        assertTrue(until { captcha()?.dialog?.isShowing == true })
        // recreate destroys and rebuilds the activity, so the activity field must be taken again
        // before any view is looked up.
        scenario.recreate()
        scenario.onActivity { activity = it }
        // The fragment is looked up through the new activity; the captcha rebuilt from saved state
        // removes itself.
        assertTrue(until { AccountKit.shown(activity, R.id.entranceNavHost)!!.childFragmentManager.findFragmentByTag("CaptchaFragment") == null })
        scenario.close()
    }
}
