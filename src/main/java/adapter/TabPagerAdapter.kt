/*
 * Supplies the main screen's pager with one new fragment per tab, built on demand when
 * FragmentStateAdapter asks createFragment for a position.
 */
package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.mirorix.malus.privilege.PrivilegeFragment
import com.mirorix.malus.profile.ProfileFragment
import com.mirorix.malus.proxy.AppSetFragment
import com.mirorix.malus.proxy.BoostFragment

/**
 * The four pages of the main screen, in tab order: boost, my games, privilege and profile.
 */
class TabPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    /**
     * This count must match the branches below, because a larger count would reach the else branch
     * and throw.
     */
    override fun getItemCount(): Int = 4

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> BoostFragment()
            1 -> AppSetFragment()
            2 -> PrivilegeFragment()
            3 -> ProfileFragment()
            else -> throw IllegalStateException("Bad position")
        }
    }
}
