/*
 * A centered rating popup has a rating bar, a commit button and a cancel button. Callers set the
 * callbacks, and optionally an initial rated flag, before it opens. onCreate binds the views and
 * keeps hasRated in step with the bar: it becomes true only at four stars or more. onClick first
 * writes tag_rate to MMKV. Commit is blocked with a toast until hasRated is true, while cancel
 * always closes the popup. The back key runs exitCb instead of either button callback.
 */
package net.lorsalin.allamazing.view

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.Toast

import com.lxj.xpopup.core.CenterPopupView
import com.studio.pixel.colorart.R

import w4.AppSettings

import x4.HandlerClickListener

import per.wsj.library.AndRatingBar

import com.lxj.xpopup.animator.PopupAnimator

class RatingPopup(context: Context) : CenterPopupView(context), View.OnClickListener {

    var mContext: Context = context

    lateinit var cancelBtn: View
    lateinit var commitBtn: View
    lateinit var rateBar: AndRatingBar

    var cancelCb: () -> Unit = {}
    var commitCb: () -> Unit = {}
    var exitCb: () -> Unit = {}


    /**
     * This flag gates the eb view. setOptRating sets it, and every change of the bar overwrites
     * it: 3.5 stars leaves it false, and 4 makes it true.
     */
    private var hasRated = false


    /**
     * Stored as cancelCb and run by the e7 button.
     */
    fun setCancelCallback(cancelCb: () -> Unit) {
        this.cancelCb = cancelCb
    }

    fun setCommitCallback(commitCb: () -> Unit) {
        this.commitCb = commitCb
    }

    /**
     * If this is set to true before showing, commit works without the bar being touched. Any later
     * rating change still replaces the value.
     */
    fun setOptRating(optRating: Boolean) {
        this.hasRated = optRating
    }

    fun setBackPressCallback(exitCb: () -> Unit) {
        this.exitCb = exitCb
    }

    fun setIcon(bitmap: Bitmap?) {}

    override fun onCreate() {
        cancelBtn = findClickableView(R.id.e7, this)
        commitBtn = findClickableView(R.id.eb, this)

        // The bar also gets the click handler. A click reaching onClick from it matches neither
        // branch, so it returns without dismissing, after tag_rate has already been written.
        rateBar = findClickableView(R.id.ox, this)
        rateBar.setOnRatingChangeListener(
            AndRatingBar.OnRatingChangeListener { _, rating, _ -> hasRated = (rating >= 4) })
    }

    // Finds a view and routes its clicks to the given handler.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findClickableView(id: Int, handler: Any): T {
        val v: View = findViewById<View>(id)!!
        v.setOnClickListener(HandlerClickListener(handler))
        return v as T
    }


    override fun getImplLayoutId(): Int {
        return R.layout.cd
    }

    override fun getMaxWidth(): Int {
        return super.getMaxWidth()
    }

    override fun getMaxHeight(): Int {
        return super.getMaxHeight()
    }

    override fun getPopupWidth(): Int {
        return 0
    }

    override fun getPopupHeight(): Int {
        return 0
    }

    override fun getPopupAnimator(): PopupAnimator? {
        return super.getPopupAnimator()
    }

    override fun onBackPressed(): Boolean {
        // exitCb defaults to an empty lambda, so without setBackPressCallback the back key only
        // falls through to the base handling.
        exitCb()
        return false
    }

    override fun onClick(v: View) {
        // The write happens before the id check, so every routed click sets tag_rate to 1,
        // including a blocked commit. The ?. skips the write when mmkv is null.
        AppSettings.mmkv?.encode("tag_rate", 1)

        val vId = v.id
        when (vId) {
            R.id.eb -> {
                if (!hasRated) {
                    Toast.makeText(context, "Please rate the game first", Toast.LENGTH_LONG).show()
                    // Returning here skips dismiss(), unlike commit and cancel.
                    return
                }
                commitCb()
            }
            R.id.e7 -> cancelCb()
            else -> return
        }

        dismiss()
    }

}
