package net.lorsalin.allamazing.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.break__2

import com.studio.pixel.colorart.R

import v4.firebaseAnalytics

import x4.ButtonTouchListener
import x4.HandlerClickListener

import y1.name_2

class WatchRewardPopup(context: Context) : BaseWatchAdsPopup(context), View.OnClickListener {
    private var closeCallback: () -> Unit = {}
    /**
     * Must be assigned before the watch or retry button is clicked, or showWaiting throws.
     */
    lateinit var watchAdsCallback: () -> Unit
    lateinit var watchBtn: View
    lateinit var waitBtn: View
    lateinit var proLoading: MySpinKitView
    lateinit var propsIv: ImageView
    lateinit var countTv: TextView
    lateinit var retryBtn: View
    lateinit var adsFailTv: TextView
    /**
     * 0 is idle, stateWait means an ad was requested, and stateFail means it failed. The ad
     * callbacks below act only in stateWait.
     */
    private var state = 0
    private val stateWait = 1
    private val stateFail = 2

    lateinit var closeBtn: ImageView
    var mContext: Context = context

    override fun getPopupWidth(): Int {
        return 0
    }

    override fun getPopupHeight(): Int {
        return 0
    }

    override fun getMaxHeight(): Int {
        return super.getMaxHeight()
    }

    override fun getMaxWidth(): Int {
        return super.getMaxWidth()
    }

    override fun getPopupAnimator(): name_2? {
        return super.getPopupAnimator()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.ce
    }

    fun setCloseCallback(closeCallback: () -> Unit) {
        this.closeCallback = closeCallback
    }

    override fun closePopup() {
        closeCallback()
    }

    override fun adsClosedCallback() {
        closePopup()
    }

    override fun onClick(v: View) {
        val bundle: Bundle
        when (v.id) {
            // Retry and watch share one path, so a retry requests the ad again from scratch.
            R.id.ea, R.id.ei -> {
                bundle = break__2.xml(
                    "click_common", "eventName", "reward_dialog_ok_btn", "paraValue", "mName",
                    "reward_dialog_ok_btn", "click_common", "eventName", "bundle"
                )
                firebaseAnalytics.logEvent("click_common", bundle)
                showWaiting()
            }
            R.id.dy -> {
                // Resetting to idle makes a success or failure that arrives after closing do
                // nothing.
                state = 0
                bundle = break__2.xml(
                    "click_common", "eventName", "reward_dialog_close_btn", "paraValue", "mName",
                    "reward_dialog_close_btn", "click_common", "eventName", "bundle"
                )
                firebaseAnalytics.logEvent("click_common", bundle)
                closeCallback()
            }
        }
    }

    fun showWaiting() {
        // The state is set before the request so that a callback fired during watchAdsCallback
        // already sees stateWait.
        state = stateWait
        watchBtn.visibility = GONE
        retryBtn.visibility = GONE
        propsIv.visibility = GONE
        adsFailTv.visibility = GONE
        waitBtn.visibility = VISIBLE
        proLoading.visibility = VISIBLE
        countTv.visibility = VISIBLE
        watchAdsCallback()
    }

    // Finds a child view and routes its clicks to the given handler.
    fun <T : View> findAndBindClick(id: Int, handler: Any): T {
        // Throws if the id is missing from the layout.
        val view = findViewById<T>(id)!!
        view.setOnClickListener(HandlerClickListener(handler))
        return view
    }

    override fun onCreate() {
        propsIv = findViewById(R.id.k_)
        countTv = findViewById(R.id.um)
        adsFailTv = findViewById(R.id.uf)
        watchBtn = findAndBindClick(R.id.ei, this)
        waitBtn = findViewById(R.id.eh)
        proLoading = findViewById(R.id.oq)
        retryBtn = findAndBindClick(R.id.ea, this)
        closeBtn = findAndBindClick(R.id.dy, this)
        watchBtn.setOnTouchListener(ButtonTouchListener())
        closeBtn.setOnTouchListener(ButtonTouchListener())
        state = 0
    }

    fun setIconImage(id: Int) {
        propsIv.setImageResource(id)
    }

    fun setCount(count: String) {
        countTv.text = count
    }

    override fun switchStateFailCallback() {
        // A failure while idle or already failed leaves the view as it is.
        if (state == stateWait) {
            state = stateFail
            watchBtn.visibility = GONE
            waitBtn.visibility = GONE
            countTv.visibility = GONE
            proLoading.visibility = GONE
            retryBtn.visibility = VISIBLE
            propsIv.visibility = VISIBLE
            adsFailTv.visibility = VISIBLE
            state = stateFail
        }
    }

    override fun loadRewardSuccessCallback() {
        // watchAdsCallback runs a second time here, now that the reward has loaded, and then the
        // popup closes.
        if (state == stateWait) {
            watchAdsCallback()
            closePopup()
        }
        // The state resets even when not waiting, so each success ends the cycle.
        state = 0
    }
}
