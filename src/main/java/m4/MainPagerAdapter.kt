/*
 * Maps ViewPager2 positions 0 to 3 to fragments. Positions 0, 1 and 3 get a new fragment each time
 * the pager asks, position 2 always gets the same one, and any other position gets a WorkFragment.
 */
package m4

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import r4.CreationFragment
import r4.ExploreFragment
import r4.HomeFragment
import r4.WorkFragment

/**
 * The four pages of MainActivity's ViewPager2: home, explore, creation, works. The creation page is
 * the shared [CreationFragment.instance] instance.
 */
class MainPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = 4

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> HomeFragment()
        1 -> ExploreFragment()
        2 -> CreationFragment.instance
        else -> WorkFragment()
    }
}
