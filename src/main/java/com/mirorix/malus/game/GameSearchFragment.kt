/*
 * Search screen for supported games. A search action on the keyboard and a tap on a past query run
 * the same search against ConfigRepository, show the matches in the adapter and store the query in
 * the activity-scoped AppViewModel history. Adding a game saves it in that view model and returns
 * to the home screen, the request row opens a support page in a custom tab, and cancel navigates
 * up.
 */
package com.mirorix.malus.game

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.content.getSystemService
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.mirorix.malus.R
import browser.CustomTabsHelper
import app.context.AppContext
import apps.AppViewModel
import viewbinding.viewBinding
import app.ui.binding.GameSearchBinding
import com.mirorix.malus.plugin.config.ConfigRepository
import com.mirorix.malus.plugin.config.GameInfo

class GameSearchFragment : Fragment(R.layout.fragment_game_search), GameSearchAdapter.Listener {
    private val binding by viewBinding(GameSearchBinding::bind)
    private val viewModel by activityViewModels<AppViewModel>()
    private val adapter = GameSearchAdapter()

    private fun hideKeyboard() {
        // The !! throws if no input method service is available; the edit text's window token
        // picks the window whose keyboard is hidden.
        val imm = AppContext.app.getSystemService<InputMethodManager>()!!
        imm.hideSoftInputFromWindow(binding.gameSearchEditText.windowToken, 0)
    }

    private fun search(key: String) {
        hideKeyboard()
        val result = ConfigRepository.instance.searchGames(key)
        adapter.submitGames(result)

        viewModel.addRecord(key)
    }

    private fun setupViews() {
        binding.gameSearchRecyclerView.layoutManager = LinearLayoutManager(requireContext())

        adapter.setListener(this)
        // History comes from the activity-scoped view model, so queries recorded here outlive this
        // screen.
        adapter.submitRecords(viewModel.records)
        binding.gameSearchRecyclerView.adapter = adapter

        binding.gameSearchEditText.setOnEditorActionListener { textView, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val key = textView.text.toString()
                if (key.isEmpty()) {
                    // Returning false for empty text, as for other actions below, leaves the event
                    // unhandled so the keyboard's default behaviour runs.
                    return@setOnEditorActionListener false
                }

                search(key)

                return@setOnEditorActionListener true
            }

            return@setOnEditorActionListener false
        }

        binding.gameSearchCancelButton.setOnClickListener {
            binding.gameSearchEditText.clearFocus()
            findNavController().navigateUp()
        }
    }

    override fun onRecordSelected(record: String) {
        search(record)
    }

    private fun openGame(info: GameInfo) {
        viewModel.saveGame(info)
        // Pops back to homeFragment while keeping it, which removes this screen and anything
        // stacked above home.
        findNavController().popBackStack(R.id.homeFragment, false)
    }

    override fun onGameAdd(game: GameInfo) {
        openGame(game)
    }

    override fun onRequestSelected() {
        context?.also {
             CustomTabsHelper.instance.open(it, Uri.parse("https://support.example/app/support-app"))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
}
