/*
 * Shows a centered popup with an image and two buttons, continue and close. A tap on either button
 * starts dismissal and then runs the matching callback, and dismissCb runs from onDismiss. Callers
 * supply the callbacks and the bitmap through the setters. setIvBitmap needs onCreate to have
 * bound iv first. closeCb has no default, so it must be set before close is tapped.
 */
package net.lorsalin.allamazing.view

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.core.CenterPopupView
import com.studio.pixel.colorart.R

import x4.HandlerClickListener
import x4.TouchEffectListener

class UnlockPicPopup(context: Context) : CenterPopupView(context), View.OnClickListener {

    var mContext: Context = context

    /**
     * With no default, a close tap before setCloseCallback throws
     * UninitializedPropertyAccessException.
     */
    lateinit var closeCb: () -> Unit

    /**
     * An empty default lets continue and dismiss work even if no setter was called.
     */
    var continueCb: () -> Unit = {}

    var dismissCb: () -> Unit = {}

    lateinit var iv: ImageView

    lateinit var continueBtn: View

    lateinit var closeBtn: View

    override fun getImplLayoutId(): Int {
        return R.layout.co
    }

    /**
     * Binds the views; both buttons send clicks through HandlerClickListener to onClick and get
     * the TouchEffectListener touch listener.
     */
    override fun onCreate() {
        iv = findViewById(R.id.jn)
        var v = findViewById<View>(R.id.e0)
        v.setOnClickListener(HandlerClickListener(this@UnlockPicPopup))
        continueBtn = v
        v = findViewById(R.id.dy)
        v.setOnClickListener(HandlerClickListener(this@UnlockPicPopup))
        closeBtn = v
        closeBtn.setOnTouchListener(TouchEffectListener())
        continueBtn.setOnTouchListener(TouchEffectListener())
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

    override fun onDismiss() {
        dismissCb.invoke()
    }

    override fun onClick(v: View) {
        // Dismissal is started before either callback runs. A click from a view with any other id
        // only dismisses.
        dismiss()
        when (v.id) {
            R.id.e0 -> continueCb.invoke()
            R.id.dy -> closeCb.invoke()
        }
    }

    fun setCloseCallback(closeCb: () -> Unit) {
        this.closeCb = closeCb
    }

    fun setContinueCallback(continueCb: () -> Unit) {
        this.continueCb = continueCb
    }

    fun setDismissCallback(dismissCb: () -> Unit) {
        this.dismissCb = dismissCb
    }

    fun setIvBitmap(b: Bitmap?) {
        // A null bitmap leaves the current image as it is. iv must already be bound by onCreate,
        // or the lateinit access throws.
        if (b == null) return
        iv.setImageBitmap(b)
    }
}
