/*
 * Supplies a fixed list of fragments to a ViewPager, with each page's title taken from a parallel
 * array at the same index.
 */
package n4

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabPagerAdapter(fm: FragmentManager, fragmentList: MutableList<Fragment>, titleList: Array<String>) : FragmentPagerAdapter(fm) {

    var fragments: MutableList<Fragment> = fragmentList
    var titles: Array<String> = titleList

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * titles needs at least as many entries as fragments, because page titles are looked up by the
     * same position.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }



}
