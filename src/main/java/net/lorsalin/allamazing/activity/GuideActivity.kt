package net.lorsalin.allamazing.activity

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import m4.GuideClickListener
import m4.ResClickListener
import n4.GuidePagerAdapter
import q4.GuideBinding
import v4.AnalyticsHolder

/**
 * Full-screen guide screen. It logs "view_guide" events tagged by "mName": "show" on each create,
 * including recreation after a configuration change, and "click_quit" on back.
 */
class GuideActivity : BaseActivity() {



    lateinit var binding: GuideBinding

    // Back is swallowed on the guide screen; only the click is logged.
    override fun onBackPressed() {
        val bundle = Bundle()
        bundle.putString("mName", "click_quit")
        AnalyticsHolder.firebaseAnalytics.logEvent("view_guide", bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        custmview()
        // Sticky immersive mode hides the status and navigation bars; a swipe reveals them only
        // briefly.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        binding = GuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        cardview()
        val bundle = Bundle()
        bundle.putString("mName", "show")
        AnalyticsHolder.firebaseAnalytics.logEvent("view_guide", bundle)
        // The screen starts with the loading view visible and the container gone.
        binding.loading.visibility = View.VISIBLE
        binding.container.visibility = View.GONE
        binding.indicator.setViewPager(binding.pager)
        val pagerAdapter = GuidePagerAdapter(this)
        binding.pager.adapter = pagerAdapter
        binding.indicator.setViewPager(binding.pager)
        binding.pager.addOnPageChangeListener(PageChangeListener(pagerAdapter))
        binding.start.setOnClickListener(GuideClickListener(this, 0))
        binding.loading.setOnClickListener(ResClickListener())
        // Lets the indicator redraw when the adapter reports a data set change.
        pagerAdapter.registerDataSetObserver(binding.indicator.dataSetObserver)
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

    override fun common() {

    }

    override fun runtime() {

    }

    companion object {
        val common: Int = 0
    }
}
