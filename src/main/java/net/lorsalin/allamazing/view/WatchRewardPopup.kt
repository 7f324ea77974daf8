/*
 * Shows a reward offer popup that moves between an idle offer, a waiting state while an ad is
 * requested, and a failure state with a retry button. onCreate looks up the child views and makes
 * this popup the click handler for the watch, retry and close buttons. Watch and retry both lead
 * to showWaiting, which swaps the visible views and fires the watch-ads callback. The overridden
 * onSwitch and onContinue act only while in the waiting state, either switching to the failure
 * layout or firing the callback again and closing.
 */
package net.lorsalin.allamazing.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf

import com.studio.pixel.colorart.R

import v4.AnalyticsHelper.firebaseAnalytics

import x4.TouchEffectListener
import x4.HandlerClickListener

import com.lxj.xpopup.animator.PopupAnimator

class WatchRewardPopup(context: Context) : BaseWatchAdsPopup(context), View.OnClickListener {
    /**
     * Defaults to a no-op, so closing works without setCloseCallback; watchAdsCallback has no
     * default and throws if read before setWatchAdsCallback.
     */
    private var closeCallback: () -> Unit = {}
    private lateinit var watchAdsCallback: () -> Unit
    lateinit var watchBtn: View
    lateinit var waitBtn: View
    lateinit var proLoading: MySpinKitView
    lateinit var propsIv: ImageView
    lateinit var countTv: TextView
    lateinit var retryBtn: View
    lateinit var adsFailTv: TextView
    /**
     * 0 is idle; it holds stateWait from showWaiting until onSwitch or onContinue, and stateFail
     * after onSwitch.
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

    override fun getPopupAnimator(): PopupAnimator? {
        return super.getPopupAnimator()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.ce
    }

    fun setWatchAdsCallback(watchAdsCallback: () -> Unit) {
        this.watchAdsCallback = watchAdsCallback
    }

    fun setCloseCallback(closeCallback: () -> Unit) {
        this.closeCallback = closeCallback
    }

    override fun onClose() {
        closeCallback()
    }

    /**
     * Watching the ad is handled like a close, so only the close callback runs.
     */
    override fun onWatchAds() {
        onClose()
    }

    override fun onClick(v: View) {
        val bundle: Bundle
        when (v.id) {
            // Retry and watch share one path, so a retry logs the same event name as the first
            // tap.
            R.id.ea, R.id.ei -> {
                bundle = bundleOf("mName" to "reward_dialog_ok_btn")
                firebaseAnalytics.logEvent("click_common", bundle)
                showWaiting()
            }
            R.id.dy -> {
                // Resetting to idle keeps a later onSwitch or onContinue from acting on a closed
                // popup.
                state = 0
                bundle = bundleOf("mName" to "reward_dialog_close_btn")
                firebaseAnalytics.logEvent("click_common", bundle)
                closeCallback()
            }
        }
    }

    fun showWaiting() {
        state = stateWait
        watchBtn.visibility = GONE
        retryBtn.visibility = GONE
        propsIv.visibility = GONE
        adsFailTv.visibility = GONE
        waitBtn.visibility = VISIBLE
        proLoading.visibility = VISIBLE
        countTv.visibility = VISIBLE
        // Runs after the views switch, so the waiting layout is already showing when the callback
        // starts.
        watchAdsCallback()
    }

    // Finds a child view and routes its clicks to the given handler.
    fun <T : View> findAndBindClick(id: Int, handler: Any): T {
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
        watchBtn.setOnTouchListener(TouchEffectListener())
        closeBtn.setOnTouchListener(TouchEffectListener())
        // Starts idle, so onSwitch and onContinue do nothing until a watch or retry tap.
        state = 0
    }

    fun setIconImage(id: Int) {
        propsIv.setImageResource(id)
    }

    fun setCount(count: String) {
        countTv.text = count
    }

    override fun onSwitch() {
        // Outside the waiting state nothing changes, so a repeated call leaves the current layout
        // as it is.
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

    override fun onContinue() {
        // Only a waiting popup fires the callback again and closes; in every state it returns to
        // idle afterward.
        if (state == stateWait) {
            watchAdsCallback()
            onClose()
        }
        state = 0
    }
}
