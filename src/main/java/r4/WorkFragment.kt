/*
 * Shows a two-tab work screen, with undone and completed pages in a ViewPager under a
 * SlidingTabLayout. onCreateView finds the views, wires the action icon and calls setupViewPager.
 * setupViewPager builds both child pages and hands each initTabLayoutTitle, so a page can put its
 * item count in its tab title. The titles field marks whether the pager is built for the current
 * view. Tab selections log a "click_work" event, with the name picked by position from eventNames.
 */
package r4

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.studio.pixel.colorart.R
import com.flyco.tablayout.listener.OnTabSelectListener
import m4.ActionClickListener
import n4.TabPagerAdapter
import v4.AnalyticsHelper
import x4.TouchEffectListener

class WorkFragment : BaseFragment(), OnTabSelectListener {

    /**
     * Null means the pager has not been built for the current view.
     */
    private var titles: Array<String>? = null
    /**
     * Indexed by tab position: 0 is "undone" and 1 is "completed".
     */
    private val eventNames = arrayListOf("undone", "completed")

    var tabLayout: SlidingTabLayout? = null
    private var viewPager: ViewPager? = null

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, saved: Bundle?): View {
        // Inflated without a parent, so the root's XML layout params are not applied at this
        // point.
        val contentView = inflater.inflate(R.layout.bj, null)
        tabLayout = contentView.findViewById(R.id.sr)
        tabLayout!!.setOnTabSelectListener(this)
        viewPager = contentView.findViewById(R.id.vz)
        contentView.findViewById<ImageView>(R.id.ee).run {
            setOnTouchListener(TouchEffectListener())
            setOnClickListener(ActionClickListener(this@WorkFragment, 1))
        }
        setupViewPager()
        return contentView
    }

    /**
     * Child pages call this to show a count. For example, position 0 with num 3 gives the gh
     * string followed by "(3)". It returns early if there is no tab layout or no title view.
     */
    fun initTabLayoutTitle(position: Int, num: Int) {
        val pre = "($num)"
        val tv = tabLayout?.getTitleView(position) ?: return
        // Any position other than 0 gets the bm title.
        val title = if (position == 0) R.string.gh else R.string.bm
        tv.text = "${parentActivity.getText(title)}$pre"
    }

    private fun setupViewPager() {
        // This is called from both onCreateView and onResume. The titles check makes the pager
        // build once per view, until onDestroyView clears it.
        if (titles != null) return
        titles = arrayOf(parentActivity.getString(R.string.gh), parentActivity.getString(R.string.bm))
        val fragments = arrayListOf<Fragment>().apply {
            add(WorkUndoneFragment.getInstance(this@WorkFragment::initTabLayoutTitle))
            add(WorkTabFragment.getInstance(this@WorkFragment::initTabLayoutTitle))
        }
        val adapter = TabPagerAdapter(childFragmentManager, fragments, titles!!)
        viewPager?.setAdapter(adapter)
        // The tab layout builds its tabs from the pager's adapter, so the adapter is set first.
        tabLayout?.setViewPager(viewPager)
        // The first tab is shown when the pager is built, so its "undone" event is logged here.
        val bundle = Bundle()
        bundle.putString("mName", eventNames[0])
        AnalyticsHelper.firebaseAnalytics.logEvent("click_work", bundle)
    }

    override fun onTabSelect(position: Int) {
        val bundle = Bundle()
        bundle.putString("mName", eventNames[position])
        AnalyticsHelper.firebaseAnalytics.logEvent("click_work", bundle)
    }

    override fun onTabReselect(position: Int) {
    }

    override fun initData() {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Drops the view references so the fragment does not hold them after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        titles = null
        tabLayout = null
        viewPager = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing titles lets the next onCreateView build the pager again for the new views.
        titles = null
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // This usually returns at once, because onCreateView has already built the pager.
        setupViewPager()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }

    override fun initView() {
    }

    companion object

}
