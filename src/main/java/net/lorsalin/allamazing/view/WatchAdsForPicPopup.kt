/*
 * Runs a popup that offers an ad for a picture, tracking progress in adState. A watch or retry tap
 * logs a click_common event, swaps the buttons for the waiting view and count text, and runs
 * watchAdsCallback. Close logs its own event, resets the state and runs closeCallback.
 * watchAdsCallback has no default, so it must be set before any watch or retry tap.
 */
package net.lorsalin.allamazing.view

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lxj.xpopup.animator.PopupAnimator
import com.studio.pixel.colorart.R

import v4.AnalyticsHelper.firebaseAnalytics

import x4.HandlerClickListener
import x4.TouchEffectListener

class WatchAdsForPicPopup(context: Context) : BaseWatchAdsPopup(context), View.OnClickListener {

    var mContext: Context = context

    private lateinit var watchAdsCallback: () -> Unit

    private var closeCallback: () -> Unit = {}

    private var dismissCallback: () -> Unit = {}

    // the user asked for an ad and is waiting for it
    private val loadingState = 1

    // the ad failed to load and the retry button is shown
    private val retryState = 2

    /**
     * 0 is idle. Only onClick sets loadingState and only onSwitch sets retryState. onCreate,
     * onContinue and the close button reset it to 0.
     */
    private var adState = 0

    lateinit var adsFailTv: TextView

    lateinit var mainIv: ImageView

    lateinit var watchBtn: View

    lateinit var waitBtn: View

    lateinit var retryBtn: View

    lateinit var closeBtn: ImageView

    lateinit var countTv: TextView

    override fun getImplLayoutId(): Int {
        return R.layout.bw
    }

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

    override fun onCreate() {
        adsFailTv = findViewById(R.id.uf)
        mainIv = findViewById(R.id.k7)
        countTv = findViewById(R.id.um)
        watchBtn = bindClick(R.id.ei, this@WatchAdsForPicPopup)
        waitBtn = findViewById(R.id.eh)
        retryBtn = bindClick(R.id.ea, this@WatchAdsForPicPopup)
        closeBtn = bindClick(R.id.dy, this@WatchAdsForPicPopup)
        watchBtn.setOnTouchListener(TouchEffectListener())
        closeBtn.setOnTouchListener(TouchEffectListener())
        // Starts idle, so onSwitch and onContinue do nothing until a watch or retry tap.
        adState = 0
    }

    override fun onSwitch() {
        // Acts only while loading. State 1 becomes 2: the waiting view and count hide, while
        // retry, the main image and the failure text show. In idle or retry state it does nothing.
        if (adState == loadingState) {
            adState = retryState
            watchBtn.visibility = View.GONE
            waitBtn.visibility = View.GONE
            countTv.visibility = View.INVISIBLE
            retryBtn.visibility = View.VISIBLE
            mainIv.visibility = View.VISIBLE
            adsFailTv.visibility = View.VISIBLE
        }
    }

    override fun onShow() {
    }

    override fun onDismiss() {
        dismissCallback.invoke()
    }

    override fun onContinue() {
        // While loading, watchAdsCallback runs a second time and then closeCallback runs through
        // onClose. In every case adState returns to 0, so a repeated call does nothing.
        if (adState == loadingState) {
            watchAdsCallback.invoke()
            onClose()
        }
        adState = 0
    }

    override fun onWatchAds() {
        onClose()
    }

    override fun onClose() {
        closeCallback.invoke()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Watch and retry share this path, so a retry from retryState goes back to
            // loadingState and runs the callback again.
            R.id.ei, R.id.ea -> {
                val bundle = Bundle()
                bundle.putString("mName", "reward_pic_dialog_watch")
                firebaseAnalytics.logEvent("click_common", bundle)
                adState = loadingState
                watchBtn.visibility = View.GONE
                retryBtn.visibility = View.GONE
                adsFailTv.visibility = View.INVISIBLE
                waitBtn.visibility = View.VISIBLE
                countTv.visibility = View.VISIBLE
                watchAdsCallback.invoke()
            }
            R.id.dy -> {
                // Reset before the callback, so a later onSwitch or onContinue does nothing.
                adState = 0
                val bundle = Bundle()
                bundle.putString("mName", "reward_pic_dialog_close")
                firebaseAnalytics.logEvent("click_common", bundle)
                closeCallback.invoke()
            }
        }
    }

    // finds the view and routes its clicks to the given handler
    fun <T : View> bindClick(id: Int, handler: Any): T {
        // The result is cast to the T the caller expects, which is how closeBtn gets an ImageView.
        return (findViewById<T>(id)).also { it.setOnClickListener(HandlerClickListener(handler)) }
    }

    fun setWatchAdsCallback(watchAdsCallback: () -> Unit) {
        this.watchAdsCallback = watchAdsCallback
    }

    fun setCloseCallback(closeCallback: () -> Unit) {
        this.closeCallback = closeCallback
    }

    fun setDismissCallback(dismissCallback: () -> Unit) {
        this.dismissCallback = dismissCallback
    }

    fun setIvBitmap(b: Bitmap?) {
        // A null bitmap keeps the current image. mainIv must be bound by onCreate first.
        if (b == null) return
        mainIv.setImageBitmap(b)
    }
}
