/*
 * Shows one region's games in a four-column grid and lets the user pick one. The adapter is fed
 * from AppViewModel.regionGames for this page's flag, and this fragment registers as the adapter's
 * click listener. A picked game is stored in the activity-scoped view model before navigating
 * back.
 */
package support.game

import android.os.Bundle
import androidx.core.os.bundleOf
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mirorix.malus.R
import app.ui.binding.RecyclerBinding
import com.mirorix.malus.plugin.config.GameInfo
import viewbinding.viewBinding
import apps.AppViewModel

class SupportGameRegionFragment : Fragment(R.layout.fragment_support_game_region),
    GameListAdapter.GameClickListener {

    companion object Factory {
        /**
         * The flag is kept in the arguments, so a page the system recreates observes the same
         * region list.
         */
        fun create(isGlobalRegion: Boolean): SupportGameRegionFragment {
            val fragment = SupportGameRegionFragment()
            fragment.arguments = bundleOf("isRegionEnabled" to isGlobalRegion)
            return fragment
        }
    }

    /**
     * Scoped to the activity, so the selected game outlives this fragment and stays visible to
     * other fragments of that activity.
     */
    private val viewModel: AppViewModel by activityViewModels()

    private val binding: RecyclerBinding by viewBinding(RecyclerBinding::bind)

    private val gameAdapter: GameListAdapter = GameListAdapter()

    /**
     * Read from the arguments on each access; requireArguments throws if the fragment was made
     * without create.
     */
    private val isGlobalRegion: Boolean
        get() = requireArguments().getBoolean("isRegionEnabled")

    private fun setupList() {
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 4, RecyclerView.VERTICAL, false)
        gameAdapter.setGameClickListener(this)
        binding.recyclerView.adapter = gameAdapter

        // Tied to the view lifecycle, so observation stops when the view is destroyed and starts
        // again with a fresh view.
        viewModel.regionGames(isGlobalRegion).observe(viewLifecycleOwner) {
            gameAdapter.submitGames(it)
        }
    }

    private fun selectGame(game: GameInfo) {
        // 记录所选游戏，并回到上一页
        viewModel.setSelectedGame(game)
        findNavController().navigateUp()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupList()
    }

    override fun onGameSelected(game: GameInfo) {
        selectGame(game)
    }

}
