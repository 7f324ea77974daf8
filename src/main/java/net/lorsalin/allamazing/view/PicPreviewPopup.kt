/*
 * A centered popup previews an image and logs analytics for how it is closed. Callers set the
 * continue callback and the image path before it opens, since onClick and onBackPressed read both.
 * onCreate binds three views and routes their clicks to onClick. Every click dismisses the popup
 * and then logs an event whose mType names the view tapped. Only the eb view runs the continue
 * callback.
 */
package net.lorsalin.allamazing.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.lxj.xpopup.core.CenterPopupView
import com.studio.pixel.colorart.R

import v4.AnalyticsHelper

import x4.HandlerClickListener

import com.lxj.xpopup.animator.PopupAnimator

class PicPreviewPopup(context: Context) : CenterPopupView(context), View.OnClickListener {

    var mContext: Context = context

    lateinit var iv: ImageView
    lateinit var closeBtn: View
    lateinit var colorBtn: View

    private var path: String = ""
    /**
     * This is lateinit with no default, so a tap on the eb view before setContinueCallback has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var continueCb: () -> Unit

    fun setContinueCallback(continueCb: () -> Unit) {
        this.continueCb = continueCb
    }

    fun setImagePath(path: String) {
        this.path = path
    }


    override fun onCreate() {
        // All three views route clicks to this popup, and onClick tells them apart by id. A click
        // on the image matches no branch, so it only runs dismiss().
        iv = findClickableView(R.id.jn, this)
        closeBtn = findClickableView(R.id.e7, this)
        colorBtn = findClickableView(R.id.eb, this)
    }

    // Finds a view and routes its clicks to the given handler.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findClickableView(id: Int, handler: Any): T {
        // The !! throws if the layout from getImplLayoutId lacks this id. A wrong T fails with
        // ClassCastException where the caller assigns the result.
        val v: View = findViewById<View>(id)!!
        v.setOnClickListener(HandlerClickListener(handler))
        return v as T
    }

    override fun getImplLayoutId() = R.layout.cb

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

    override fun onBackPressed(): Boolean {
        val params = Bundle()
        params.putString("mType", "view_close_back_btn")
        // path stays "" unless setImagePath was called before.
        params.putString("mPath", path)
        AnalyticsHelper.firebaseAnalytics.logEvent("click_img_preview_action", params)
        // Returning false reports the back press as not consumed, so the base popup's own back
        // handling still runs after the event is logged.
        return false
    }

    override fun onClick(v: View) {
        // dismiss() comes before the id check, so the popup closes on any click, and continueCb
        // runs after the dismiss has been requested.
        dismiss()

        val vId = v.id
        when (vId) {
            R.id.e7 -> {
                val params = Bundle()
                params.putString("mType", "view_close")
                params.putString("mPath", path)
                AnalyticsHelper.firebaseAnalytics.logEvent("click_img_preview_action", params)
            }
            R.id.eb -> {
                val params = Bundle()
                params.putString("mType", "btn_color")
                params.putString("mPath", path)
                AnalyticsHelper.firebaseAnalytics.logEvent("click_img_preview_action", params)

                continueCb()
            }
        }
    }

}
