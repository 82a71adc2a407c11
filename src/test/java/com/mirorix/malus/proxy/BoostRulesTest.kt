/*
 * Robolectric tests of what the main screen demands before boosting. OAuth users whose account
 * lacks an email or password get a banner that leads to the bind or password screen. The boost
 * toggle is stopped by plan dialogs before any game config file is written. Each test opens the
 * screen through MainScreen.open, whose optional block sets up the session, closes it with use,
 * and waits on conditions through MainScreen.until.
 */
package com.mirorix.malus.proxy

import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import com.mirorix.malus.AppTest
import com.mirorix.malus.MalusApp
import com.mirorix.malus.R
import com.mirorix.malus.TestApp
import com.mirorix.malus.game.SupportGameListFragment
import com.mirorix.malus.games.MainScreen
import com.mirorix.malus.helper.profile.ProfileApi
import com.mirorix.malus.plugin.authorization.UserSession
import com.mirorix.malus.profile.BindAccountFragment
import com.mirorix.malus.profile.SetupPwdFragment
import app.network.Result
import app.context.AppPaths
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BoostRulesTest : AppTest() {
    private val app get() = ApplicationProvider.getApplicationContext<MalusApp>()
    private fun text(id: Int) = MainScreen.activity.findViewById<android.widget.TextView>(id).text.toString()

    /** The main screen for a user of an OAuth login (no password; WeChat: no email either). */
    private fun openOauth(type: String, key: String, value: String) = MainScreen.open("$type@example.com") {
        // Logs in by OAuth with a JSON body of one key and value and puts the returned user in the
        // session; a failed login throws on the cast, and an empty one throws on data!!.
        val result = runBlocking { ProfileApi.loginByOauth(type, buildJsonObject { put(key, value) }) }
        UserSession.instance.setUser((result as Result.Success).value.data!!)
    }

    @Test
    fun wechatUserIsAskedToBindAnEmail() {
        openOauth("wechat", "authorizationCode", "code-1").use {
            MainScreen.until("alert") { text(R.id.pinBannerLabel) == app.getString(R.string.alert_bind_email) }
            MainScreen.activity.findViewById<android.view.View>(R.id.pinBannerLayout).performClick()
            MainScreen.until("bind screen") { MainScreen.shown is BindAccountFragment }
        }
    }

    @Test
    fun googleUserIsAskedToSetAPassword() {
        // Only the middle dot-separated part carries data: JSON claims with sub and email, encoded
        // as URL-safe Base64 without line wraps. The outer parts are the literal letters h and s.
        val claims = Base64.encodeToString("""{"sub":"g-1","email":"g1@example.com"}""".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
        openOauth("google", "identityToken", "h.$claims.s").use {
            MainScreen.until("alert") { text(R.id.pinBannerLabel) == app.getString(R.string.alert_setup_password) }
            MainScreen.activity.findViewById<android.view.View>(R.id.pinBannerLayout).performClick()
            MainScreen.until("password screen") { MainScreen.shown is SetupPwdFragment }
        }
    }

    @Test
    fun connectIsGatedByThePlanBeforeAnyConfigIsFetched() {
        MainScreen.open("rules@example.com").use {
            // Waits until the game list is stored, checked through castle-siege, so that the picks
            // below find their games.
            MainScreen.until("games stored") { com.mirorix.malus.plugin.config.ConfigRepository.instance.getGame("castle-siege") != null }
            // no game yet: the toggle opens the supported games
            MainScreen.activity.findViewById<android.view.View>(R.id.boostToggleButton).performClick()
            MainScreen.until("games") { MainScreen.shown is SupportGameListFragment }
            MainScreen.activity.onBackPressedDispatcher.onBackPressed()
            // Each plan-gated game shows its own dialog title: Star Rally the game access title,
            // TW Drama the turbo one. Cancel closes the dialog before the next pick.
            for ((game, title) in listOf("Star Rally" to R.string.access_dialog_game_title, "TW Drama" to R.string.access_dialog_turbo_title)) {
                MainScreen.pick(game)
                MainScreen.activity.findViewById<android.view.View>(R.id.boostToggleButton).performClick()
                TestApp.idle()
                assertTrue(MainScreen.dialogTexts().contains(app.getString(title)))
                MainScreen.tap(app.getString(R.string.access_dialog_cancel))
            }
            // No conf file exists for either game, which shows that the gate acts before a config
            // is fetched.
            assertTrue(listOf("star-rally", "tw-drama").none { AppPaths.getConfFile(it).exists() })
            // a mainland-region game after an international one: no region label
            MainScreen.pick("Moon Legends")
            // The region label must not be shown once Moon Legends follows the earlier picks.
            assertTrue(!MainScreen.activity.findViewById<android.view.View>(R.id.boostAppRegionLabel).isShown)
        }
    }
}
