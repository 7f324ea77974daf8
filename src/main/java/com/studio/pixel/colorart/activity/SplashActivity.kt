/*
 * Shows either a first-run guide or a splash animation before moving on. On create it hides the
 * title, action and system bars, then reads the "show_guide" value from MMKV: the first time, it
 * stores 1 and builds a four-page ViewPager guide whose button text follows the selected page. On
 * later launches it starts a half-second timer and checks connectivity. Offline, it opens
 * MainActivity at once; online, it waits for the Lottie animation to end and starts the next step
 * only while continueFlag is still true. The timer and the animation listener share continueFlag,
 * which the timer clears only when appOpenAdManager.encoding is true.
 */
package com.studio.pixel.colorart.activity

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.WindowDecorActionBar
import androidx.appcompat.widget.AnalyticsHolder
import androidx.viewpager.widget.ViewPager

import b3.xmlns_2

import com.airbnb.lottie.LottieAnimationView
import com.studio.pixel.colorart.R
import com.studio.pixel.colorart.app.MyApplication

import me.relex.circleindicator.CircleIndicator

import z2.bean_2
import z2.fragment_2

class SplashActivity : BaseActivity() {

    var customView: bean_2? = null
    var viewPager: ViewPager? = null
    var indicator: CircleIndicator? = null
    var lottieView: LottieAnimationView? = null

    var introShown = false
    var button: Button? = null
    /**
     * Assigned only on the first launch, when the guide is built, so it stays null on later
     * launches.
     */
    var interstitial: xmlns_2? = null

    /**
     * Starts true; the timer's onFinish may clear it, and onAnimationEnd reads it before starting
     * the next step.
     */
    var continueFlag = true

    /**
     * Back only logs a "click_quit" event under "view_guide"; super is not called, so pressing
     * back does not close the splash.
     */
    override fun onBackPressed() {
        val bundle = Bundle()
        bundle.putString("mName", "click_quit")
        bundle.toString()
        AnalyticsHolder.firebaseAnalytics.logEvent("view_guide", bundle)
    }

    override fun initViews() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features have to be requested before content is set, so this runs ahead of
        // initContent.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (supportActionBar != null) {
            // Hide the support action bar
            val supportBar = supportActionBar as WindowDecorActionBar
            if (!supportBar.studio) {
                supportBar.studio = true
                supportBar.schemas(false)
            }
        }
        if (actionBar != null) {
            actionBar!!.hide()
        }
        val decorView = window.decorView
        // Sticky immersive mode keeps the status and navigation bars hidden; a swipe shows them
        // only briefly.
        val uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        decorView.systemUiVisibility = uiOptions

        initContent(R.layout.activity_splash)


        lottieView = findViewById(R.id.animation_view)


        // 显示引导界面
        var isShow = 0
        // If reading or writing MMKV throws, isShow stays 0 and the guide is shown, but
        // "show_guide" may not get stored, so the guide can appear again next launch.
        try {
            isShow = w4.AppSettings.mmkv.decodeInt("show_guide", 0)
            if (isShow == 0) {
                // The value is written before the guide is finished, so leaving the guide midway
                // still counts as seen.
                w4.AppSettings.mmkv.encode("show_guide", 1)
            }
        } catch (e: Exception) {
        }

        if (isShow == 0) {
            MyApplication.class__3 = true

            interstitial = b3.xml_2.xml.xml(this, "ca-app-pub-0000000000000000/0000000000", "interstitial_guide", fragment_2(this))


            val bundle = Connected.bundleOf("mName", "show")
            AnalyticsHolder.firebaseAnalytics.logEvent("view_guide", bundle)

            (findViewById<View>(R.id.viewpager_layout) as RelativeLayout).visibility = View.VISIBLE
            // The splash animation is hidden so that only the guide layout shows.
            lottieView!!.visibility = View.GONE

            viewPager = findViewById(R.id.viewpager)
            indicator = findViewById(R.id.indicator)
            button = findViewById(R.id.button)

            indicator!!.setViewPager(viewPager)

            // The order of the adds is the page order, giving the adapter a count of 4.
            val viewContainter = ArrayList<View>()
            viewContainter.add(createGuidePage("tutorial/01.json", getString(R.string.guide1)))
            viewContainter.add(createGuidePage("tutorial/02.json", getString(R.string.guide2)))
            viewContainter.add(createGuidePage("tutorial/03.json", getString(R.string.guide3)))
            viewContainter.add(createGuidePage("tutorial/04.json", getString(R.string.guide4)))

            val pagerAdapter = a3.theme_2(viewContainter)
            viewPager!!.adapter = pagerAdapter
            // On first load the current item is 0 and the count is 4, so the button starts as
            // next; after that, PageChangeListener keeps the text in step with the selected page.
            if (viewPager!!.getCurrentItem() != pagerAdapter.count) {
                button!!.setText(R.string.next)
            } else {
                button!!.setText(R.string.startpractice)
            }

            // Bound again now that the adapter is set, since the earlier call ran while the pager
            // had no adapter.
            indicator!!.setViewPager(viewPager)
            viewPager!!.addOnPageChangeListener(PageChangeListener(pagerAdapter))
            button!!.setOnClickListener(x0.xml_2(this, pagerAdapter, 2))
            pagerAdapter.schemas(indicator!!.getDataSetObserver())
        } else {
            // Later launches skip the guide and color the status bar behind the splash animation.
            val color = resources.getColor(R.color.expected_return_end)
            window.statusBarColor = color

            // The 1000 ms interval is longer than the 500 ms total, so only onFinish matters,
            // about half a second after start.
            object : CountDownTimer(500, 1000) {
                override fun onFinish() {
                    val app = application
                    if (app is MyApplication) {
                        // Only when this flag holds is the animation hidden and continueFlag
                        // cleared. goToMain runs here only when the application is not
                        // MyApplication.
                        if (app.appOpenAdManager.encoding) {
                            if (lottieView != null) {
                                lottieView!!.visibility = View.GONE
                            }
                            continueFlag = false
                        }
                    } else {
                        goToMain()
                    }
                }

                override fun onTick(millisUntilFinished: Long) {}
            }.start()

            if (!continueFlag) {
                return
            }
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            // activeNetworkInfo is null when there is no default network, and that case counts as
            // offline.
            val isConnected = networkInfo != null && networkInfo.isAvailable

            if (!isConnected) {
                //网络未连接
                goToMain()
            } else {

                // When online, the next step starts only once the animation ends, and only if the
                // timer above has not cleared continueFlag by then.
                lottieView!!.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        if (continueFlag) z2.provider_2(this@SplashActivity).start()
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
            }
        }
    }

    override fun initData() {}

    /**
     * Inflates one guide page without a parent, loads its Lottie animation from the given asset
     * path, and fixes the tip at two lines so tips of different lengths take the same height.
     */
    fun createGuidePage(path: String, tip: String): View {
        val view = LayoutInflater.from(this).inflate(R.layout.item_viewpager_guide, null)
        (view.findViewById<View>(R.id.ani) as LottieAnimationView).setAnimation(path)

        (view.findViewById<View>(R.id.tip) as TextView).setText(tip)
        (view.findViewById<View>(R.id.tip) as TextView).setLines(2)

        return view
    }

    /**
     * finish() removes the splash from the back stack, so pressing back from MainActivity does not
     * return here.
     */
    fun goToMain() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Only onPageSelected acts; the scroll callbacks are left empty.
     */
    inner class PageChangeListener constructor(val pagerAdapter: a3.theme_2) : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            // The last page, index count - 1, shows startpractice; every other page shows
            // next. For example, with count at 4, only page 3 shows startpractice.
            if (position != pagerAdapter.count - 1) {
                if (button == null) {
                    return
                }

                button!!.setText(R.string.next)
            } else {
                if (button == null) {
                    return
                }

                button!!.setText(R.string.startpractice)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    companion object {

        @JvmField
        val common = 0
    }
}
