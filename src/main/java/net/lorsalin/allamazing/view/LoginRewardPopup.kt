/*
 * Shows a centered reward popup with an icon and a count; tapping its continue view closes it.
 */
package net.lorsalin.allamazing.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.studio.pixel.colorart.R

import x4.HandlerClickListener
import x4.TouchEffectListener

import com.lxj.xpopup.animator.PopupAnimator

@SuppressLint("ViewConstructor")
class LoginRewardPopup(context: Context) : CenterPopupView(context), View.OnClickListener {

    var mContext: Context = context

    override fun getImplLayoutId() =  R.layout.c2

    lateinit var iv: ImageView
    lateinit var countTv: TextView
    lateinit var continueBtn: View

    /**
     * setIconImage and setCount write to the views bound here. They must only be called after
     * onCreate has run, or the lateinit fields throw.
     */
    override fun onCreate() {
        iv = findViewById(R.id.jn)
        countTv = findViewById(R.id.un)
        continueBtn = findViewById(R.id.e0)
        continueBtn.setOnClickListener(HandlerClickListener(this))
        continueBtn.setOnTouchListener(TouchEffectListener())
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
     * Every click only dismisses, and no result is passed back to the caller.
     */
    override fun onClick(v: View) {
        dismiss()
    }

    fun setIconImage(resId: Int) {
        iv.setImageResource(resId)
    }

    fun setCount(i: Int) {
        // Prefixes the count with x, so 3 displays as x3.
        countTv.text = "x$i"
    }
}
