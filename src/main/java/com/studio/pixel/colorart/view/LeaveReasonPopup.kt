/*
 * Shows a centered popup asking why the user is leaving and records the answer as a "reason_leave"
 * analytics event. onCreate wires the close button and each option child of optGrp. Tapping an
 * option logs a label chosen by its child index, and tapping close logs "null". Either path then
 * dismisses the popup and calls closeCb, so setCloseCallback must be called before any tap, or the
 * lateinit access throws.
 */
package com.studio.pixel.colorart.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.core.CenterPopupView
import com.studio.pixel.colorart.R

class LeaveReasonPopup(context: Context) : CenterPopupView(context), View.OnClickListener {

    var mContext: Context = context

    lateinit var closeBtn: ImageView
    // callback
    lateinit var closeCb: () -> Unit

    override fun getImplLayoutId(): Int = R.layout.layout_popup_score

    override fun getMaxHeight(): Int = super.getMaxHeight()

    override fun getMaxWidth(): Int = super.getMaxWidth()

    override fun getPopupAnimator(): PopupAnimator? = super.getPopupAnimator()

    override fun getPopupHeight(): Int = 0

    override fun getPopupWidth(): Int = 0

    override fun onCreate() {
        closeBtn = findViewById<ImageView>(R.id.closePopupBtn).also {
            it.setOnClickListener(this)
        }

        val optGroup = findViewById<ViewGroup>(R.id.optGrp)
        closeBtn.setOnTouchListener(BtnOnTouchListener())
        val count = optGroup.childCount

        // the first two children are not reason options
        for (i in 2 until count) {
            val opt = optGroup.getChildAt(i)
            opt.setOnTouchListener(BtnOnTouchListener(0.96f))
            opt.setOnClickListener(object : OnClickListener{
                override fun onClick(view2: View) {
                    // The label comes from the child index i that this listener captured: index 2
                    // gives "pic bad", indexes 6 to 8 all give "other", and index 9 or higher
                    // gives an empty string.
                    val mResult: String = when(i){
                        2 -> "pic bad"
                        3 -> "game bad"
                        4 -> "pic hard"
                        5 -> "game few func"
                        6, 7, 8 -> "other"
                        else -> ""
                    }
                    logReason(mResult)
                    dismiss()
                    closeCb()
                }
            })
        }
    }

    override fun onClick(v: View) {
        when (v.id){
            R.id.closePopupBtn->{
                logReason("null") // close
            }
        }
        // Dismissal and the callback run for any view routed here, not only the close button.
        dismiss()
        closeCb()
    }

    fun setCloseCallback(cb: () -> Unit){
        closeCb = cb
    }

    fun logReason(mResult: String){
        val bundle = Bundle()
        bundle.putString("mResult", mResult)
        firebaseAnalytics.logEvent("reason_leave", bundle)
    }
}
