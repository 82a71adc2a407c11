/*
 * Supplies the two region pages of a ViewPager2, one SupportGameRegionFragment per position.
 */
package support.game

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * 支持游戏区域分页
 * 位置 0 以 false、位置 1 以 true 创建区域页面
 */
class RegionPagerAdapter(activity: FragmentActivity): FragmentStateAdapter(activity) {
    /**
     * Fixed count; createFragment throws for any position other than 0 or 1.
     */
    override fun getItemCount(): Int = 2
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> SupportGameRegionFragment.create(false)
            1 -> SupportGameRegionFragment.create(true)
            else -> throw IllegalStateException("Bad position")
        }
    }
}
