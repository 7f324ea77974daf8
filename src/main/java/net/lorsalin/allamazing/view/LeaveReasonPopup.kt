/*
 * Shows a centered survey popup asking why the user is leaving and logs the chosen answer as a
 * Firebase Analytics event named reason_leave. Each tap on an answer or on the close button logs
 * at most once, dismisses the popup and calls the close callback. setCloseCallback must be called
 * before any tap, because closeCb is lateinit and reading it while unset throws.
 */
package net.lorsalin.allamazing.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.lxj.xpopup.core.CenterPopupView
import com.studio.pixel.colorart.R

import v4.AnalyticsHelper

import x4.HandlerClickListener
import x4.TouchEffectListener

import com.lxj.xpopup.animator.PopupAnimator

@SuppressLint("ViewConstructor")
class LeaveReasonPopup(context: Context) : CenterPopupView(context), View.OnClickListener {

    var mContext: Context = context

    override fun getImplLayoutId() =  R.layout.c1

    lateinit var closeBtn: ImageView

    override fun onCreate() {
        closeBtn = findViewById(R.id.dy)
        closeBtn.setOnClickListener(HandlerClickListener(this))
        closeBtn.setOnTouchListener(TouchEffectListener())

        val feedbackBtnRoot = findViewById<View>(R.id.q7) as ViewGroup
        // Wires children from index 2 on, so the first two children get no answer handler.
        for (i in 2 until feedbackBtnRoot.childCount) {
            val child = feedbackBtnRoot.getChildAt(i)
            child.setOnTouchListener(TouchEffectListener(0))
            child.setOnClickListener {

                // The child's position picks the logged text, so tapping child 4 logs "pic hard".
                // Children 6 to 8 all log "other", and reordering the layout changes what is
                // reported.
                val mResult = when(i) {
                    2 -> "pic bad"
                    3 -> "game bad"
                    4 -> "pic hard"
                    5 -> "game few func"
                    6, 7, 8 -> "other"
                    else -> ""
                }
                reportLeaveReason(mResult)

                dismiss()
                closeCb()
            }
        }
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

    override fun onClick(v: View) {
        val viewId = v.id
        // Only the close button logs here, using the literal string "null" as its reason. Any
        // other view routed here closes without logging.
        if (viewId == R.id.dy) {
            reportLeaveReason("null")
        }

        dismiss()
        closeCb()
    }

    lateinit var closeCb: () -> Unit
    fun setCloseCallback(cb: () -> Unit) {
        closeCb = cb
    }

    fun reportLeaveReason(msg: String) {
        val eventName = "reason_leave"
        val bundle = Bundle()
        bundle.putString("mResult", msg)
        AnalyticsHelper.firebaseAnalytics.logEvent(eventName, bundle)
    }
}
