/*
 * Robolectric tests that walk from the profile tab, the fourth tab of homeTabLayout, into app
 * settings, language, customer service, about and the escape screen. They check the outcome
 * through AppSettings, the URL of the last started activity, the latest dialog or toast, and the
 * fragment in mainNavHost. Every test first calls open, which stores the activity the helpers read
 * and taps the given ids in order. Each tap is followed by TestApp.idle, so the next assertion
 * sees the settled screen. The language test puts the global locale back itself when it is done.
 */
package com.mirorix.malus.profile

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.network.NetworkClient
import app.network.Result
import app.settings.AppSettings
import com.google.android.material.tabs.TabLayout
import com.mirorix.malus.AppTest
import com.mirorix.malus.MainActivity
import com.mirorix.malus.MalusApp
import com.mirorix.malus.R
import com.mirorix.malus.TestApp
import com.mirorix.malus.about.AboutFragment
import com.mirorix.malus.about.EscapeFragment
import com.mirorix.malus.auth.AccountKit
import com.mirorix.malus.helper.profile.ProfileApi
import com.mirorix.malus.plugin.authorization.UserSession
import io.intercom.android.sdk.Intercom
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A8 app settings, A9 language, A10 customer service, A11 about, A12 escape screen: from the profile tab. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {
    /**
     * Set only by open, so calling any helper before open throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity

    /**
     * Ids are tapped in the order given, so each one must be on the screen that the previous tap
     * leads to, as with profileAppSettingsLabel then appSettingLanguageLabel.
     */
    private fun open(email: String, vararg taps: Int) {
        AccountKit.mainAs(email).onActivity { activity = it }
        // The !! throws if the layout has fewer than four tabs.
        activity.findViewById<TabLayout>(R.id.homeTabLayout).getTabAt(3)!!.select()
        TestApp.idle()
        taps.forEach { tap(it) }
    }

    private fun view(id: Int) = activity.findViewById<View>(id)

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Idles after the click so that navigation and posted work finish before the caller asserts.
     */
    private fun tap(id: Int) {
        view(id).performClick()
        TestApp.idle()
    }

    private fun shown() = AccountKit.shown(activity, R.id.mainNavHost)

    /**
     * Null when no activity was started, which the customer-service test relies on to prove that a
     * gated tap opened nothing.
     */
    private fun opened() = AccountKit.started()?.dataString

    /**
     * Reads the standard message view of the newest dialog; with no dialog shown there is nothing
     * to read, so the call throws instead of giving an empty text.
     */
    private fun dialogMessage() = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun appSettingsIpv6SwitchAndLinks() {
        open("kim@example.com", R.id.profileAppSettingsLabel)
        // IPv6 is off by default, so one tap on the switch must turn it on.
        assertFalse(AppSettings.ipv6Enabled)
        tap(R.id.appSettingIPv6Switch)
        assertTrue(AppSettings.ipv6Enabled)
        // Before any choice is made, the language label shows entry 0 of support_language.
        assertEquals(activity.resources.getStringArray(R.array.support_language)[0], text(R.id.appSettingLanguageLabel))
        tap(R.id.appSettingDiagnosisLabel)
        assertEquals("https://service.example/app/check", opened())
        tap(R.id.appSettingLanguageLabel)
        assertTrue(shown() is LanguageSettingFragment)
    }

    @Test
    fun languageSwitchRestartsMainInEnglish() {
        open("lee@example.com", R.id.profileAppSettingsLabel, R.id.appSettingLanguageLabel)
        val list = activity.findViewById<RecyclerView>(R.id.languageListView)
        // Row 1 of the language list is expected to be English, and clicking it restarts main
        // instead of navigating.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("ENGLISH", AppSettings.language)
        val restart = AccountKit.mainStarted()!!
        // Masking with both flags ignores any other flags on the intent but needs both bits, so
        // the restart starts a fresh task and clears the old one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        ActivityScenario.launch<MainActivity>(restart).use { scenario ->
            TestApp.idle()
            scenario.onActivity { assertTrue(TestApp.texts(it).contains("Me")) }
        }
        // Puts the locale back to CHINESE so that the English choice does not carry into later
        // tests.
        app.locale.LocaleWrapper.setLocale(com.mirorix.malus.helper.i18n.I18nLocale.CHINESE)
    }

    @Test
    fun customerServiceGatedByPlan() {
        // Before any card, the document link opens freely, while feedback and support each show a
        // plan dialog, with the turbo and game messages respectively, and neither starts an
        // activity.
        open("max@example.com", R.id.profileFeedbackLabel)
        tap(R.id.documentLabel)
        assertEquals("https://service.example/support", opened())
        tap(R.id.feedbackLabel)
        assertEquals(activity.getString(R.string.access_dialog_turbo_message), dialogMessage())
        ShadowDialog.getLatestDialog().dismiss()
        tap(R.id.supportLabel)
        assertEquals(activity.getString(R.string.access_dialog_game_message), dialogMessage())
        ShadowDialog.getLatestDialog().dismiss()
        assertEquals(null, opened())

        // a GAME card, then the user as the server now sends it
        runBlocking {
            // Activating the GAME card alone is not enough: the session user is replaced with a
            // fresh login result so the gates see the card. The cast throws if the login fails,
            // and data!! throws if it carries no user.
            ProfileApi.fetchActiveCard("GAME-7DAY-0001")
            UserSession.instance.setUser((UserSession.instance.login("max@example.com", null, "secret123") as Result.Success).value.data!!)
        }
        // With the card, feedback opens the app support URL, and support presents the Intercom
        // client instead of a URL, once for one tap.
        tap(R.id.feedbackLabel)
        assertEquals("https://service.example/app/support", opened())
        tap(R.id.supportLabel)
        assertEquals(1, Intercom.client().presentCount)
    }

    @Test
    fun aboutLinksAndTenTapsWithinTwoSeconds() {
        open("ned@example.com", R.id.profileAboutLabel)
        assertEquals("6.1.4", text(R.id.aboutCurrentVersion))
        val links = listOf(
            R.id.aboutChangelogLabel to "https://vendor.example/changelog/android",
            R.id.aboutTermLabel to "https://vendor.example/terms", R.id.aboutPrivacyLabel to "https://vendor.example/privacy",
        )
        // Each link is checked against the last started intent, so a tap that started nothing
        // would be compared with the previous link's URL and fail.
        for ((id, url) in links) {
            tap(id)
            assertEquals(url, opened())
        }
        // Worked count: one tap, then 2100 ms, longer than the two-second window, so that tap no
        // longer counts. Nine more taps make nine within the window and About stays; the tenth
        // switches to the escape screen.
        tap(R.id.aboutIcon)
        Thread.sleep(2100)
        repeat(9) { tap(R.id.aboutIcon) }
        assertTrue(shown() is AboutFragment)
        tap(R.id.aboutIcon)
        assertTrue(shown() is EscapeFragment)
    }

    @Test
    fun escapeScreenStoresAddressAndHostForNextStart() {
        open("oli@example.com", R.id.profileAboutLabel)
        repeat(10) { tap(R.id.aboutIcon) }
        // The host field opens filled with the stored AppSettings.staringEnvironment.
        assertEquals(AppSettings.staringEnvironment, text(R.id.environmentEditText))
        activity.findViewById<EditText>(R.id.dashboardIpInputField).setText("127.0.0.1")
        activity.findViewById<EditText>(R.id.dashboardPortInputField).setText("9090")
        activity.findViewById<EditText>(R.id.environmentEditText).setText("api.test.example:8443")
        tap(R.id.escapeConfirmButton)
        assertTrue(shown() is AboutFragment)
        assertEquals("127.0.0.1:9090", AppSettings.dashboardAddress)
        // Runs the application's onCreate again so the saved host is read as it is at a new start;
        // the fallback list then holds only the entered host.
        ApplicationProvider.getApplicationContext<MalusApp>().onCreate()
        assertEquals(listOf("api.test.example:8443"), NetworkClient.fallbackHosts.toList())

        // a bad IP is refused, the host is still saved: cleared, the next start uses the defaults
        repeat(10) { if (shown() !is EscapeFragment) tap(R.id.aboutIcon) }
        // The IP field shows the IP saved by the first confirm.
        assertEquals("127.0.0.1", text(R.id.dashboardIpInputField))
        activity.findViewById<EditText>(R.id.dashboardIpInputField).setText("127.0.0")
        activity.findViewById<EditText>(R.id.environmentEditText).setText("")
        tap(R.id.escapeConfirmButton)
        assertEquals("无效的IP", ShadowToast.getTextOfLatestToast())
        assertEquals("127.0.0.1:9090", AppSettings.dashboardAddress)
        ApplicationProvider.getApplicationContext<MalusApp>().onCreate()
        // An empty saved host yields both default hosts, in this order.
        assertEquals(listOf("api.vendor.example", "api.vendor-net.example"), NetworkClient.fallbackHosts.toList())
    }
}
