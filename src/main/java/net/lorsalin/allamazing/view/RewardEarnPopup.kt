/*
 * A centered popup announces an earned reward. onCreate binds an icon, a count, a content text, a
 * flashing image and a continue button. It then starts the flash animation. Callers fill the icon,
 * count and text through setters, and these work only after onCreate has assigned the views. A
 * click on the continue button closes the popup.
 */
package net.lorsalin.allamazing.view

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.studio.pixel.colorart.R

import x4.TouchEffectListener
import x4.HandlerClickListener

import com.lxj.xpopup.animator.PopupAnimator

class RewardEarnPopup(context: Context) : CenterPopupView(context), View.OnClickListener {

    var mContext: Context = context

    lateinit var iv: ImageView
    lateinit var flashIv: ImageView
    lateinit var countTv: TextView
    lateinit var contentTv: TextView
    lateinit var continueBtn: View


    /**
     * These setters use lateinit views assigned in onCreate(), so calling them earlier throws.
     */
    fun setIconImage(resId: Int) {
        iv.setImageResource(resId)
    }

    fun setCount(count: Int) {
        // This prefixes an x with no range check, so 3 shows "x3" and -2 shows "x-2".
        countTv.text = "x${count}"
    }

    fun setContent(content: String) {
        contentTv.text = content
    }


    override fun onCreate() {
        iv = findViewById(R.id.jn)
        flashIv = findViewById(R.id.k4)
        countTv = findViewById(R.id.un)
        contentTv = findViewById(R.id.um)
        // Only this view gets a click listener. Taps elsewhere in the content never reach onClick.
        continueBtn = findViewById<View>(R.id.e0)!!
        continueBtn.setOnClickListener(HandlerClickListener(this))

        continueBtn.setOnTouchListener(TouchEffectListener())


        val animation = AnimationUtils.loadAnimation(context, R.anim.a3)
        val interpolator = LinearInterpolator()
        // A linear interpolator replaces whatever the a3 resource sets, giving a steady rate. The
        // animation starts once per onCreate() call.
        animation.interpolator = interpolator
        flashIv.startAnimation(animation)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.cf
    }

    override fun getMaxWidth(): Int {
        return super.getMaxWidth()
    }

    override fun getMaxHeight(): Int {
        return super.getMaxHeight()
    }

    override fun getPopupAnimator(): PopupAnimator? {
        return super.getPopupAnimator()
    }

    override fun getPopupWidth(): Int {
        return 0
    }

    override fun getPopupHeight(): Int {
        return 0
    }


    override fun onClick(v: View) {
        // There is no id check because continueBtn is the only view routed here.
        dismiss()
    }


}
