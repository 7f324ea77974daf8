/*
 * Shows a centered rating popup with a star bar, a commit button and an optional icon, and reports
 * the outcome through three replaceable callbacks. onCreate binds the clickable views to this
 * class's onClick. The rating listener sets support to true once a non-NaN rating arrives.
 * Committing is refused with a toast until support is true, whether from the bar or from
 * setOptRating; after that, commitCb runs and the popup is dismissed. exitCb is called from
 * onDismiss rather than from the tap handlers.
 */
package com.studio.pixel.colorart.view

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.core.CenterPopupView
import com.studio.pixel.colorart.R
import per.wsj.library.AndRatingBar

class RatingPopup(context: Context) : CenterPopupView(context), View.OnClickListener {

    var mContext: Context = context
    private var support = false

    // view
    lateinit var commitBtn: View
    lateinit var rateBar: AndRatingBar
    lateinit var mRootView: View
    lateinit var bg: View
    lateinit var icon: ImageView

    // callback
    var exitCb: () -> Unit = {}
    var touchOutsideCb: () -> Unit = {}
    var commitCb: () -> Unit = {}

    override fun getImplLayoutId(): Int = R.layout.layout_rate

    override fun getMaxHeight(): Int = super.getMaxHeight()

    override fun getMaxWidth(): Int = super.getMaxWidth()

    override fun getPopupAnimator(): PopupAnimator? = super.getPopupAnimator()

    override fun getPopupHeight(): Int = 0

    override fun getPopupWidth(): Int = 0

    override fun onCreate() {
        commitBtn = findAndBind(R.id.saveBtn, this)
        rateBar = findAndBind(R.id.ratingBar, this)
        mRootView = findAndBind(R.id.mRoot, this)
        bg = findAndBind(R.id.bg, this)
        icon = findViewById(R.id.iv_info)
        rateBar.setOnRatingChangeListener { _, rating ->
            support = !rating.isNaN()
        }
    }

    /**
     * Looks up the view and throws if the id is absent. It registers handler as the click listener
     * only if handler implements View.OnClickListener; otherwise the listener is set to null. The
     * cast to T is unchecked, so a wrong type fails where the result is assigned.
     */
    fun <T : View> findAndBind(id: Int, handler: Any): T {
        val v = findViewById<View>(id)!!
        v.setOnClickListener(handler as? View.OnClickListener)
        return v as T
    }

    override fun onDismiss() {
        exitCb()
        EventTrigger.trigger()
    }

    override fun onClick(v: View) {
        EventTrigger.trigger()
        when (v.id) {
            R.id.mRoot -> {
                touchOutsideCb()
                dismiss()
            }
            R.id.saveBtn -> {
                if(!support){
                    Toast.makeText(context, "Please rate the game first", Toast.LENGTH_LONG).show()
                    return
                }
                commitCb()
                dismiss()
            }
        }
    }

    fun setIcon(bmp: Bitmap?) {
        bmp?.let { icon.setImageBitmap(it)}
    }

    fun setTouchOutsideCallback(touchOutsideCb: () -> Unit) {
        this.touchOutsideCb = touchOutsideCb
    }

    fun setCommitCallback(commitCb: () -> Unit) {
        this.commitCb = commitCb
    }

    fun setExitCallback(exitCb: () -> Unit) {
        this.exitCb = exitCb
    }

    fun setOptRating(support: Boolean) {
        this.support = support
    }

    companion object{
        @JvmField
        val NONE = 0
    }
}
