/*
 * Tests the profile tab and the account screens reached from it, on a real MainActivity. It signs
 * users in through AccountKit's helpers and reads verification codes from ApiServer. open signs a
 * user in, optionally through another login call, keeps the activity, and selects the profile tab.
 * The small helpers then tap views, read texts, go back, and read the latest toast. Most of them
 * run the looper so the screen settles before the next step. Tests cover the tab's labels and
 * links, the loading dialog, account settings and deletion, binding a mobile number and an email,
 * the email code countdown, and setting and resetting a password.
 */
package com.mirorix.malus.profile

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.tabs.TabLayout
import com.mirorix.malus.AppTest
import com.mirorix.malus.R
import com.mirorix.malus.TestApp
import com.mirorix.malus.auth.AccountKit
import com.mirorix.malus.auth.AccountKit.until
import com.mirorix.malus.helper.profile.ProfileApi
import com.mirorix.malus.plugin.authorization.UserSession
import com.mirorix.malus.privilege.PrivilegeFragment
import com.mirorix.malus.widget.ProgressDialog
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.ApiServer

/** A4 profile tab, A5 account settings, A6 bind email or mobile, A7 set or reset password. */
@RunWith(RobolectricTestRunner::class)
// WeChat's SDK classes carry no stackmap frames (built for dex): instrumented, they get them on the JVM
@Config(instrumentedPackages = ["com.tencent.mm.opensdk"])
class ProfileTest : AppTest() {
    /**
     * open assigns this; every helper that reads views needs open to have run first.
     */
    private lateinit var activity: Activity

    /**
     * With login null the user signs up by email. A supplied suspend call logs the account in
     * another way instead, such as WeChat OAuth or mobile and password.
     */
    private fun open(email: String, login: (suspend () -> app.network.Result<com.mirorix.malus.plugin.misc.ApiData<com.mirorix.malus.plugin.authorization.User>>)? = null) {
        // onActivity hands back the running activity, which is kept for the helpers below.
        AccountKit.mainAs(email, login).onActivity { activity = it }
        profileTab()
    }

    private fun profileTab() {
        // Tab index 3 is the profile tab; select switches to it the way a tap would.
        activity.findViewById<TabLayout>(R.id.homeTabLayout).getTabAt(3)!!.select()
        TestApp.idle()
    }

    private fun view(id: Int) = activity.findViewById<View>(id)

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Each tap idles the looper, so fragment transactions and posted work finish before anything
     * is checked.
     */
    private fun tap(id: Int) {
        view(id).performClick()
        TestApp.idle()
    }

    /**
     * shown gives the fragment currently on top of the main nav host.
     */
    private fun shown() = AccountKit.shown(activity, R.id.mainNavHost)

    private fun back() {
        (activity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        TestApp.idle()
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * This returns a suspend lambda rather than a result; the call runs when mainAs logs the user
     * in.
     */
    private fun wechatLogin(code: String) = suspend { ProfileApi.loginByOauth("wechat", buildJsonObject { put("authorizationCode", code) }) }

    @Test
    fun profileTabShowsUserAndOpensScreens() {
        open("fay@example.com")
        assertEquals("fay", text(R.id.profileUserName))
        assertEquals(activity.getString(R.string.profile_free_user), text(R.id.profileBannerTitle))
        assertEquals(activity.getString(R.string.profile_privilege_upgrade), text(R.id.profileBannerPrivilege))
        assertTrue(view(R.id.profileNoticeButton).isActivated)
        assertFalse(view(R.id.profileTicketMarkLabel).isShown)

        val opens = listOf(
            R.id.profileInfoLayout to ProfileSettingFragment::class, R.id.profileBannerLayout to PrivilegeFragment::class,
            R.id.profileAppSettingsLabel to AppSettingsFragment::class, R.id.profileFeedbackLabel to CustomerServiceFragment::class,
            R.id.profileAboutLabel to com.mirorix.malus.about.AboutFragment::class,
        )
        // After each check, back pops the screen and the profile tab is selected again, so the
        // next id is found on the profile screen.
        for ((id, screen) in opens) {
            tap(id)
            assertEquals(screen, shown()!!::class)
            back()
            profileTab()
        }

        // The receiver is registered just before the links, so it counts only refreshes the link
        // taps cause.
        val refreshes = mutableListOf<String>()
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { refreshes += intent.action!! }
        }, IntentFilter("user_refresh"))
        val links = listOf(
            R.id.profileActivityLabel to "https://service.example/app/credits", R.id.profileShareLabel to "https://service.example/app/affiliate",
            R.id.profileTicketLabel to "https://service.example/api/loginZendesk", R.id.profileNoticeButton to "https://service.example/app/notification",
        )
        for ((id, url) in links) {
            tap(id)
            // Each tap starts a view intent for its URL; AccountKit.started returns the latest
            // one.
            assertEquals(url, AccountKit.started()!!.dataString)
        }
        // Exactly one user_refresh arrives across the four link taps.
        assertEquals(listOf("user_refresh"), refreshes)
    }

    @Test
    fun loadingDialogShowsAgainAndClosesWhenRecreated() {
        val main = AccountKit.mainAs("ivy@example.com")
        // The dialog is looked up by its class's simple name as the tag.
        fun shown(): Boolean { var s = false; main.onActivity { s = it.supportFragmentManager.findFragmentByTag(ProgressDialog::class.java.simpleName) != null }; return s }
        // One ProgressDialog instance is shown, dismissed and shown again, which checks that the
        // same instance can be reused.
        val loading = ProgressDialog("Loading")
        main.onActivity { loading.showDialog(it.supportFragmentManager) }
        TestApp.idle()
        loading.dismiss()
        TestApp.idle()
        assertFalse(shown())
        main.onActivity { loading.showDialog(it.supportFragmentManager) }
        TestApp.idle()
        assertTrue(shown())
        // recreated (rotation), it has lost the work it showed progress for and closes
        main.recreate()
        TestApp.idle()
        assertFalse(shown())
    }

    @Test
    fun accountSettingsCopyBindWechatAndDelete() {
        open("gus@example.com")
        tap(R.id.profileInfoLayout)
        // The uid read from the session is the value the screen should show and copy.
        val uid = UserSession.instance.requireUser().uid
        assertEquals("gus@example.com", text(R.id.profileSettingEmailLabel))
        assertEquals(activity.getString(R.string.profile_setting_bind_mobile), text(R.id.profileSettingMobileLabel))
        assertEquals(uid, text(R.id.profileSettingIdLabel))
        assertEquals(activity.getString(R.string.profile_setting_device_template, 1, 3), text(R.id.profileSettingDeviceLabel))
        assertEquals(activity.getString(R.string.profile_setting_bandwidth_template, 2), text(R.id.profileSettingBandwidthLabel))
        assertEquals(activity.getString(R.string.profile_free_user), text(R.id.profileSettingExpiredLabel))
        tap(R.id.profileSettingIdLabel)
        // Tapping the id label copies the uid as the clipboard's first item.
        assertEquals(uid, activity.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals(activity.getString(R.string.profile_user_id_copied), toast())

        assertTrue(view(R.id.profileBindWechatButton).isShown)
        tap(R.id.profileBindWechatButton)
        // wechatAnswer delivers the code as WeChat's reply to the bind request.
        AccountKit.wechatAnswer("wx-code-gus")
        assertTrue(until { view(R.id.profileSettingWechatLabel).isShown })
        assertFalse(view(R.id.profileBindWechatButton).isShown)
        // The WeChat name is built from the user's uid.
        assertEquals("WeChat user $uid", UserSession.instance.requireUser().wechatName)

        val logouts = mutableListOf<String>()
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { logouts += intent.action!! }
        }, IntentFilter("user_logout"))
        // performIdentifierAction fires the toolbar's delete item as if it were chosen from the
        // menu.
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.profileDelete, 0)
        TestApp.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(until { logouts == listOf("user_logout") })
        // the logout ends (user cleared, entrance opened) before the next test signs up
        assertTrue(until { !UserSession.instance.hasUser })
        // A login with the deleted account's credentials now gets code 11001 instead of success.
        val login = AccountKit.call("loginUser", """{"email":"gus@example.com","password":"secret123"}""", "other-9")
        assertEquals(11001, login["code"]!!.jsonPrimitive.int)
    }

    @Test
    fun bindMobileThenEmail() {
        open("hal@example.com")
        tap(R.id.profileInfoLayout)
        tap(R.id.profileSettingMobileLabel)
        assertEquals(BindAccountFragment::class, shown()!!::class)
        (activity.findViewById<EditText>(R.id.bindMobileCountryCodeInputField)).setText("86")
        (activity.findViewById<EditText>(R.id.bindMobileInputField)).setText("13800000002")
        tap(R.id.bindEmailCodeButton)
        // "60" on the code button shows that the countdown began, meaning the code request
        // succeeded.
        assertTrue(until { text(R.id.bindEmailCodeButton) == "60" })
        activity.findViewById<EditText>(R.id.bindEmailCodeInputField).setText(ApiServer.passcode("+8613800000002"))
        activity.findViewById<EditText>(R.id.bindEmailPwdInputField).setText("secret123")
        tap(R.id.bindEmailConfirmButton)
        assertTrue(until { shown() is ProfileSettingFragment })
        assertEquals(activity.getString(R.string.bind_account_succeed), toast())
        // The stored number is shown masked: "+86138", four stars, then "0002".
        assertTrue(until { text(R.id.profileSettingMobileLabel) == "+86138****0002" })

        // a WeChat account has no email (nor password): binding one sets both
        open("ida@example.com", wechatLogin("wx-code-ida"))
        tap(R.id.profileInfoLayout)
        tap(R.id.profileSettingEmailLabel)
        assertEquals(activity.getString(R.string.bind_email_title), shown()!!.requireView().findViewById<Toolbar>(R.id.toolbar).title)
        activity.findViewById<EditText>(R.id.bindEmailInputField).setText("not-an-email")
        tap(R.id.bindEmailCodeButton)
        assertEquals(activity.getString(R.string.invalidate_email), toast())
        activity.findViewById<EditText>(R.id.bindEmailInputField).setText("ida.w@example.com")
        tap(R.id.bindEmailCodeButton)
        assertTrue(until { text(R.id.bindEmailCodeButton) == "60" })
        // A too-short password is refused locally before the code is checked.
        activity.findViewById<EditText>(R.id.bindEmailPwdInputField).setText("short")
        tap(R.id.bindEmailConfirmButton)
        assertEquals(activity.getString(R.string.invalidate_password), toast())
        activity.findViewById<EditText>(R.id.bindEmailPwdInputField).setText("secret123")
        // "000000" is not the sent code, so the server answers with its error text.
        activity.findViewById<EditText>(R.id.bindEmailCodeInputField).setText("000000")
        tap(R.id.bindEmailConfirmButton)
        assertTrue(until { toast() == "Wrong or expired verification code" })
        activity.findViewById<EditText>(R.id.bindEmailCodeInputField).setText(ApiServer.passcode("ida.w@example.com"))
        tap(R.id.bindEmailConfirmButton)
        assertTrue(until { shown() is ProfileSettingFragment && text(R.id.profileSettingEmailLabel) == "ida.w@example.com" })
        // Binding the email also gave the account a password.
        assertTrue(UserSession.instance.requireUser().hasPassword)

        // a short number still shows, masked
        AccountKit.account("phone", "+683 4002")
        open("kim@example.com") { UserSession.instance.login(null, "+683 4002", "secret123") }
        tap(R.id.profileInfoLayout)
        // For "+683 4002", only "+6" and the last four digits remain around four stars.
        assertEquals("+6****4002", text(R.id.profileSettingMobileLabel))
    }

    @Test
    fun bindEmailScreenCountdown() {
        open("lee@example.com")
        // the older bind-email screen (no route reaches it), opened directly
        val fragments = (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager
        val screen = BindEmailFragment()
        // The screen is added over android.R.id.content directly, outside the nav graph.
        fragments.beginTransaction().add(android.R.id.content, screen).commitNow()
        // A lambda, so each read goes through requireView and finds the button on the current
        // view.
        val code = { screen.requireView().findViewById<TextView>(R.id.bindEmailCodeButton) }
        screen.requireView().findViewById<EditText>(R.id.bindEmailInputField).setText("lee.w@example.com")
        code().performClick()
        assertTrue(until { code().text == "60" })
        // no second code while counting
        assertFalse(code().isEnabled)
        // another screen over it while counting: the count stops with its view, and the button is back on return
        assertEquals(listOf<Throwable>(), TestApp.crashes {
            // replace removes the screen's view, and the back stack entry lets the pop bring the
            // screen back.
            fragments.beginTransaction().replace(android.R.id.content, androidx.fragment.app.Fragment()).addToBackStack(null).commit()
            fragments.executePendingTransactions()
            // Sleeping past a second lets any pending countdown tick come due; idle then runs the
            // looper.
            Thread.sleep(1100)
            TestApp.idle(1000)
        })
        fragments.popBackStackImmediate()
        // On return the button is enabled with its original text, so the countdown did not resume
        // on the new view.
        assertTrue(code().isEnabled)
        assertEquals(activity.getString(R.string.bind_email_code_button), code().text)
    }

    @Test
    fun setAndResetPassword() {
        // An account logged in through WeChat has no password, so the label offers "set" rather
        // than "reset".
        open("jon@example.com", wechatLogin("wx-code-jon"))
        tap(R.id.profileInfoLayout)
        assertEquals(activity.getString(R.string.set_pwd_title), text(R.id.profileSettingResetPwdLabel))
        tap(R.id.profileSettingResetPwdLabel)
        // The old-password field is hidden while no password is set.
        assertFalse(view(R.id.oldPwdInputField).isShown)
        // "1234567", seven characters, is refused below; "first-pass", ten characters, is
        // accepted.
        activity.findViewById<EditText>(R.id.newPwdInputField).setText("1234567")
        tap(R.id.resetPwdConfirmButton)
        assertEquals(activity.getString(R.string.invalidate_password), toast())
        activity.findViewById<EditText>(R.id.newPwdInputField).setText("first-pass")
        tap(R.id.resetPwdConfirmButton)
        assertTrue(until { shown() is ProfileSettingFragment })
        assertEquals(activity.getString(R.string.set_pwd_succeed), toast())
        // Once a password is set, the label switches to the reset title.
        assertTrue(until { text(R.id.profileSettingResetPwdLabel) == activity.getString(R.string.reset_pwd_title) })

        tap(R.id.profileSettingResetPwdLabel)
        // Now that a password exists, the old-password field is shown.
        assertTrue(view(R.id.oldPwdInputField).isShown)
        activity.findViewById<EditText>(R.id.oldPwdInputField).setText("not-the-one")
        activity.findViewById<EditText>(R.id.newPwdInputField).setText("second-pass")
        tap(R.id.resetPwdConfirmButton)
        // A wrong current password brings the server's message as a toast, and the screen stays
        // open.
        assertTrue(until { toast() == "Wrong current password" })
        activity.findViewById<EditText>(R.id.oldPwdInputField).setText("first-pass")
        tap(R.id.resetPwdConfirmButton)
        assertTrue(until { shown() is ProfileSettingFragment })
        assertEquals(activity.getString(R.string.reset_pwd_succeed), toast())
    }
}
