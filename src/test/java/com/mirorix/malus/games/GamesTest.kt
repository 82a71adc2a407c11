/*
 * Robolectric tests drive the main screen through the MainScreen helper. Each test opens it for a
 * new signed-up user and waits until ConfigRepository holds the fetched games. It then goes
 * through the supported game list, the game search and the repository's own save and remove calls.
 * The checks are what the screen shows, what AppSettings and ConfigRepository then store, and what
 * the rows' click handlers do. Every scenario is closed by use, and each wait goes through
 * MainScreen.until, which runs the main looper until its condition holds or the tries run out.
 */
package com.mirorix.malus.games

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.mirorix.malus.AppTest
import com.mirorix.malus.R
import com.mirorix.malus.TestApp
import com.mirorix.malus.game.GameSearchAdapter
import com.mirorix.malus.game.GameSearchFragment
import com.mirorix.malus.game.SupportGameListFragment
import com.mirorix.malus.home.HomeFragment
import com.mirorix.malus.plugin.config.ConfigRepository
import com.mirorix.malus.plugin.config.GameInfo
import com.mirorix.malus.plugin.config.Route
import app.settings.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import support.game.SupportGameRegionFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GamesTest : AppTest() {
    @Test
    fun supportedGamesByRegion() {
        MainScreen.open("g2@example.com").use {
            // The games arrive from network calls on IO threads, so the test waits for one known
            // id in the repository before it opens any list that is built from them.
            MainScreen.until("games stored") { ConfigRepository.instance.getGame("castle-siege") != null }
            MainScreen.activity.findViewById<android.view.View>(R.id.connectStateView).performClick()
            MainScreen.until("game list") { MainScreen.shown is SupportGameListFragment && "Moon Legends" in MainScreen.texts() }
            // pages() gives one list per attached region page, with one boolean per laid-out row:
            // whether that row contains the text "Moon Legends". Only rows that exist as child
            // views count, not the adapter's full item count.
            fun pages() = MainScreen.activity.supportFragmentManager.fragments.filterIsInstance<SupportGameRegionFragment>()
                .map { f -> (f.view as RecyclerView).let { rv -> (0 until rv.childCount).map { MainScreen.viewWithText("Moon Legends", rv.getChildAt(it)) != null } } }
            // There are two region pages: the first has a single row and it is the game; the
            // second has five rows and none of them is the game.
            assertEquals(listOf(listOf(true), listOf(false, false, false, false, false)), pages())
            // the pages the system makes anew (a rotation) keep their region
            it.recreate().onActivity { a -> MainScreen.activity = a }
            MainScreen.until("game list again") { "Moon Legends" in MainScreen.texts() }
            assertEquals(listOf(listOf(true), listOf(false, false, false, false, false)), pages())
            MainScreen.tap("Moon Legends")
            MainScreen.until("home") { MainScreen.shown is HomeFragment }
            // Picking stores the game's id, not its display name, as the current app, and the home
            // screen's label shows the name.
            assertEquals("moon-legends", AppSettings.currentApp)
            assertEquals("Moon Legends", MainScreen.activity.findViewById<TextView>(R.id.boostAppLabel).text.toString())
            // an added game is not picked again
            MainScreen.activity.findViewById<android.view.View>(R.id.connectStateView).performClick()
            MainScreen.until("game list") { MainScreen.shown is SupportGameListFragment && "Moon Legends" in MainScreen.texts() }
            MainScreen.tap("Moon Legends")
            // tap idles the looper after the click, so the fragment is still the list: an already
            // added game's row does nothing.
            assertTrue(MainScreen.shown is SupportGameListFragment)
        }
    }

    @Test
    fun gameSearchAddsAGame() {
        MainScreen.open("g1@example.com").use {
            MainScreen.until("games stored") { ConfigRepository.instance.getGame("castle-siege") != null }
            // Tab 1 is the my-games tab, whose empty state offers the add button.
            MainScreen.tab(1)
            MainScreen.activity.findViewById<android.view.View>(R.id.addGameEmptyButton).performClick()
            MainScreen.until("game list") { MainScreen.shown is SupportGameListFragment }
            MainScreen.activity.findViewById<android.view.View>(R.id.supportGameSearchButton).performClick()
            MainScreen.until("search") { MainScreen.shown is GameSearchFragment }
            val edit = MainScreen.activity.findViewById<EditText>(R.id.gameSearchEditText)
            edit.setText("castle")
            // The search runs through the editor action, as the keyboard's search key sends it,
            // not on each typed letter.
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            MainScreen.until("result") { "Castle Siege" in MainScreen.texts() }
            assertTrue(MainScreen.texts().contains(MainScreen.activity.getString(R.string.game_request)))
            MainScreen.tap(MainScreen.activity.getString(R.string.add_app))
            MainScreen.until("home") { MainScreen.shown is HomeFragment }
            // Adding from search stores a proxy config for the game, and the my-games tab then
            // lists it.
            assertTrue(ConfigRepository.instance.hasProxyConfig("castle-siege"))
            MainScreen.tab(1)
            assertTrue(MainScreen.texts().contains("Castle Siege"))
            // the search history, and a search from it shows the game as added
            MainScreen.activity.findViewById<android.view.View>(R.id.add_app_button).performClick()
            MainScreen.until("game list") { MainScreen.shown is SupportGameListFragment }
            MainScreen.activity.findViewById<android.view.View>(R.id.supportGameSearchButton).performClick()
            // The search page first shows past queries, and the query typed above appears there.
            MainScreen.until("history") { "castle" in MainScreen.texts() }
            MainScreen.tap("castle")
            // Running the query again marks the now added game with the added label instead of the
            // add button.
            MainScreen.until("added") { MainScreen.activity.getString(R.string.app_added) in MainScreen.texts() }
            // a recycled row: it showed a game not added, then an added one; its button adds nothing
            val added = mutableListOf<GameInfo>()
            val adapter = GameSearchAdapter()
            adapter.setListener(object : GameSearchAdapter.Listener {
                override fun onRecordSelected(history: String) {}
                override fun onGameAdd(info: GameInfo) { added += info }
                override fun onRequestSelected() {}
            })
            adapter.submitGames(listOf("star-rally", "castle-siege").map { ConfigRepository.instance.getGame(it)!! })
            // One holder is created for position 0's view type and then bound twice, first to a
            // game that is not added and then to one that is, as a RecyclerView reuses a row.
            val row = adapter.createViewHolder(android.widget.FrameLayout(MainScreen.activity), adapter.getItemViewType(0))
            adapter.bindViewHolder(row, 0)
            adapter.bindViewHolder(row, 1)
            (row as GameSearchAdapter.GameViewHolder).binding.searchGameEnableButton.performClick()
            // After the second bind, the button must not report the game of either binding.
            assertEquals(listOf<GameInfo>(), added)
        }
    }

    @Test
    fun gamesFromGetAppsAreStoredWithTheirExtras() {
        MainScreen.open("g3@example.com").use {
            MainScreen.until("games stored") { ConfigRepository.instance.getGame("tv") != null }
            val repo = ConfigRepository.instance
            // Each game keeps the position it was given when stored: star-rally 0, moon-legends 2,
            // tv 5.
            assertEquals(listOf(0, 2, 5), listOf("star-rally", "moon-legends", "tv").map { repo.getGame(it)!!.position })
            // search: a part of the name, in any case
            assertEquals(listOf("Castle Siege"), repo.searchGames("SIEGE").map { it.name })
            // a new media_tw app's extra is inserted with the "tw" mode; a later save updates that row
            repo.saveGame(repo.getGame("tw-drama")!!)
            // Saving this game creates its proxy config, whose mode id is "tw".
            assertEquals("tw", repo.getProxyConfig("tw-drama")!!.mode!!.id)
            repo.saveProxyConfig(repo.getProxyConfig("tw-drama")!!.copy(route = Route("tw-media", "Taipei media")))
            // getRouteName returns the route's first value, "tw-media", not its label.
            assertEquals("tw-media", repo.getRouteName("tw-drama"))
            MainScreen.until("my games") { "TW Drama" in MainScreen.texts() }
            repo.removeGame(repo.getGame("tw-drama")!!)
            // Removing the game also drops its proxy config.
            assertFalse(repo.hasProxyConfig("tw-drama"))
        }
    }
}
