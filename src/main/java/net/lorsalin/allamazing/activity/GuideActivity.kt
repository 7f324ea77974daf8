/*
 * Shows a full-screen guide built from a view pager of guide pages and a page indicator, and logs
 * view_guide analytics events. onCreate inflates the binding and logs a show event. It then
 * connects a GuidePagerAdapter to the pager and indicator and sets click listeners on the action
 * button and the loading layout. The lifecycle overrides, initView and initData add nothing beyond
 * the base class.
 */
package net.lorsalin.allamazing.activity

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import m4.GuideClickListener
import m4.GuideCompleteClickListener
import n4.GuidePagerAdapter
import q4.PagerBinding
import v4.AnalyticsHelper

class GuideActivity : BaseActivity() {



    /**
     * Assigned in onCreate; reading it before then throws because it is lateinit.
     */
    lateinit var binding: PagerBinding

    // Back is swallowed on the guide screen; only the click is logged.
    override fun onBackPressed() {
        val bundle = Bundle()
        bundle.putString("mName", "click_quit")
        AnalyticsHelper.firebaseAnalytics.logEvent("view_guide", bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupFullscreen()
        // Sticky immersive mode lets a swipe show the system bars briefly, then hides the status
        // and navigation bars again.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        binding = PagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindow()
        val bundle = Bundle()
        bundle.putString("mName", "show")
        AnalyticsHelper.firebaseAnalytics.logEvent("view_guide", bundle)
        // The guide opens on the loading layout, with the pager container removed from the layout.
        binding.loadingLayout.visibility = View.VISIBLE
        binding.containerLayout.visibility = View.GONE
        binding.pageIndicator.setViewPager(binding.viewPager)
        val pagerAdapter = GuidePagerAdapter(this)
        binding.viewPager.adapter = pagerAdapter
        binding.pageIndicator.setViewPager(binding.viewPager)
        binding.viewPager.addOnPageChangeListener(PageChangeListener(pagerAdapter))
        binding.actionButton.setOnClickListener(GuideClickListener(this, 0))
        binding.loadingLayout.setOnClickListener(GuideCompleteClickListener())
        // Registering the indicator's observer lets it redraw when the adapter reports a data
        // change.
        pagerAdapter.registerDataSetObserver(binding.pageIndicator.dataSetObserver)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    inner class PageChangeListener(guidePagerAdapter: GuidePagerAdapter) : ViewPager.OnPageChangeListener {

        override fun onPageSelected(position: Int) {}
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}
    }

    override fun initView() {

    }

    override fun initData() {

    }

    companion object {
        val common: Int = 0
    }
}
