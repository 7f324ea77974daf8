/*
 * Shows a centered popup for one artwork with its image, a completion percentage and continue,
 * delete, redraw and share buttons. onCreate routes each button's clicks to this popup and adds a
 * touch effect, and onClick dismisses the popup before running the callback that matches the
 * tapped view. The four callbacks are lateinit, so each setter must run before its button can be
 * tapped.
 */
package net.lorsalin.allamazing.view

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.studio.pixel.colorart.R

import x4.TouchEffectListener
import x4.HandlerClickListener

import com.lxj.xpopup.animator.PopupAnimator

class WorkPopup(context: Context) : CenterPopupView(context), View.OnClickListener {
    lateinit var iv: ImageView
    lateinit var progressTv: TextView
    lateinit var delBtn: View
    lateinit var redrawBtn: View
    lateinit var shareBtn: View
    lateinit var continueBtn: View
    lateinit var delCb: () -> Unit
    lateinit var continueCb: () -> Unit
    lateinit var shareCb: () -> Unit
    lateinit var redrawCb: () -> Unit
    var mContext: Context = context

    override fun getImplLayoutId(): Int {
        return R.layout.cp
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
        iv = findViewById(R.id.jn)
        progressTv = findViewById(R.id.v0)
        continueBtn = findAndBindClick(R.id.e0, this)
        delBtn = findAndBindClick(R.id.e1, this)
        redrawBtn = findAndBindClick(R.id.e_, this)
        shareBtn = findAndBindClick(R.id.ef, this)
        delBtn.setOnTouchListener(TouchEffectListener())
        redrawBtn.setOnTouchListener(TouchEffectListener())
        shareBtn.setOnTouchListener(TouchEffectListener())
        continueBtn.setOnTouchListener(TouchEffectListener())
    }

    // Finds a child view and routes its clicks to the given handler.
    fun <T : View> findAndBindClick(id: Int, handler: Any): T {
        // The non-null assertion throws if the id is not in the inflated layout.
        val view = findViewById<T>(id)!!
        view.setOnClickListener(HandlerClickListener(handler))
        return view
    }

    override fun onClick(v: View) {
        // Dismissing before dispatch means the popup is already closing when any callback runs.
        dismiss()
        when (v.id) {
            R.id.e0 -> continueCb()
            R.id.e1 -> delCb()
            R.id.ef -> shareCb()
            R.id.e_ -> redrawCb()
        }
    }

    fun setIvBitmap(bmp: Bitmap?) {
        // A null bitmap returns early and leaves the image the view already shows.
        bmp ?: return
        iv.setImageBitmap(bmp)
    }

    fun setProgress(progress: Float) {
        // One decimal place in the default locale: 42.37f becomes "42.4" and the view shows
        // "42.4%", though some locales print a comma instead of the point.
        val format = String.format("%.1f", progress)
        progressTv.text = "$format%"
    }

    fun setRedrawCallback(redrawCb: () -> Unit) {
        this.redrawCb = redrawCb
    }

    fun setShareCallback(shareCb: () -> Unit) {
        this.shareCb = shareCb
    }

    fun setDeleteCallback(delCb: () -> Unit) {
        this.delCb = delCb
    }

    fun setContinueCallback(continueCb: () -> Unit) {
        this.continueCb = continueCb
    }
}
