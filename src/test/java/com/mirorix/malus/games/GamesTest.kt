package com.mirorix.malus.games

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.mirorix.malus.AppTest
import com.mirorix.malus.R
import com.mirorix.malus.TestApp
import com.mirorix.malus.game.GameSearchFragment
import com.mirorix.malus.game.SupportGameListFragment
import com.mirorix.malus.home.HomeFragment
import com.mirorix.malus.plugin.config.ConfigRepository
import app.settings.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GamesTest : AppTest() {
    @Test
    fun gamesFromGetAppsAreStored() {
        MainScreen.open("g3@example.com").use {
            MainScreen.until("games stored") { ConfigRepository.instance.getGame("castle-siege") != null }
            assertEquals("Moon Legends", ConfigRepository.instance.getGame("moon-legends")!!.name)
        }
    }

    @Test
    fun supportedGamesByRegion() {
        MainScreen.open("g2@example.com").use {
            MainScreen.until("games stored") { ConfigRepository.instance.getGame("castle-siege") != null }
            MainScreen.activity.findViewById<android.view.View>(R.id.connectStateView).performClick()
            MainScreen.until("game list") { MainScreen.shown is SupportGameListFragment && "Moon Legends" in MainScreen.texts() }
            println("TEXTS " + MainScreen.texts())
            MainScreen.tap("Moon Legends")
            MainScreen.until("home") { MainScreen.shown is HomeFragment }
            assertEquals("moon-legends", AppSettings.currentApp)
            println("TEXTS " + MainScreen.texts())
        }
    }

    @Test
    fun gameSearchAddsAGame() {
        MainScreen.open("g1@example.com").use {
            MainScreen.until("games stored") { ConfigRepository.instance.getGame("castle-siege") != null }
            MainScreen.tab(1)
            MainScreen.activity.findViewById<android.view.View>(R.id.addGameEmptyButton).performClick()
            MainScreen.until("game list") { MainScreen.shown is SupportGameListFragment }
            MainScreen.activity.findViewById<android.view.View>(R.id.supportGameSearchButton).performClick()
            MainScreen.until("search") { MainScreen.shown is GameSearchFragment }
            val edit = MainScreen.activity.findViewById<EditText>(R.id.gameSearchEditText)
            edit.setText("Castle")
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            MainScreen.until("result") { "Castle Siege" in MainScreen.texts() }
            println("TEXTS " + MainScreen.texts())
            MainScreen.tap(MainScreen.activity.getString(R.string.add_app))
            MainScreen.until("home") { MainScreen.shown is HomeFragment }
            assertTrue(ConfigRepository.instance.hasProxyConfig("castle-siege"))
            println("TEXTS " + MainScreen.texts())
        }
    }
}
