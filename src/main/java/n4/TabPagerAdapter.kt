package n4

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.event_2

/**
 * titles is indexed by page position, so it needs at least as many entries as fragments.
 */
class TabPagerAdapter(fm: FragmentManager, fragmentList: MutableList<Fragment>, titleList: Array<String>) : event_2(fm) {

    var fragments: MutableList<Fragment> = fragmentList
    var titles: Array<String> = titleList

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }



}
