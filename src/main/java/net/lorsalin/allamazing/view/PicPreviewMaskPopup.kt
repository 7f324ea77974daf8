/*
 * Shows a centered overlay popup over a picture preview that closes on a tap or a back press. Both
 * exits log the same click_common event with mName set to preview_mask_close. While the popup is
 * open, one view pulses continuously.
 */
package net.lorsalin.allamazing.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.lxj.xpopup.core.CenterPopupView
import com.studio.pixel.colorart.R

import v4.AnalyticsHelper

import x4.HandlerClickListener

import com.lxj.xpopup.animator.PopupAnimator

@SuppressLint("ViewConstructor")
class PicPreviewMaskPopup(context: Context) : CenterPopupView(context), View.OnClickListener {

    var mContext: Context = context

    override fun getImplLayoutId() =  R.layout.ca

    lateinit var clickRoot: View
    lateinit var circleIv: ImageView

    override fun onCreate() {
        clickRoot = findViewById(R.id.q8)
        clickRoot.setOnClickListener(HandlerClickListener(this))
        circleIv = findViewById(R.id.jx)

        val quizIv: View = findViewById(R.id.vv)
        val tipsIv: View = findViewById(R.id.up)
        // Each Pulse cycle lasts 2000 ms, and repeat(-1) repeats it with no set end.
        YoYo.with(Techniques.Pulse)
            .duration(2000)
            .repeat(-1)
            .playOn(quizIv)
    }

    override fun getMaxWidth(): Int {
        return super.getMaxWidth()
    }

    override fun getMaxHeight(): Int {
        return super.getMaxHeight()
    }

    override fun getPopupWidth() = 0

    override fun getPopupHeight() = 0

    override fun getPopupAnimator(): PopupAnimator? {
        return super.getPopupAnimator()
    }

    /**
     * Logging happens first, so the event is recorded for every tap that reaches this handler,
     * whichever view it came from.
     */
    override fun onClick(v: View) {
        val eventName = "click_common"
        val paramName = "mName"
        val paramValue = "preview_mask_close"
        val bundle = Bundle()
        bundle.putString(paramName, paramValue)
        AnalyticsHelper.firebaseAnalytics.logEvent(eventName, bundle)

        dismiss()
        val viewId = v.id
        when (viewId) {
            R.id.q8 -> {

            }
        }
    }

    /**
     * Logs the same event as a tap, so back-press and tap exits are counted together. Returning
     * false leaves the press unconsumed by this override.
     */
    override fun onBackPressed(): Boolean {
        val eventName = "click_common"
        val paramName = "mName"
        val paramValue = "preview_mask_close"
        val bundle = Bundle()
        bundle.putString(paramName, paramValue)
        AnalyticsHelper.firebaseAnalytics.logEvent(eventName, bundle)
        return false
    }
}
