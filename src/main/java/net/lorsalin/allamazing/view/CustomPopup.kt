/*
 * Shows a centred confirmation dialog with a title, a content text and two buttons, each of which
 * runs a callback supplied by the caller. The popup's onCreate() binds the views and attaches both
 * click listeners. Callers therefore show the popup first and only then call setTitle and
 * setContent, and they set both callbacks before the user can tap. A tap on either button closes
 * the popup and then runs the matching callback.
 */
package net.lorsalin.allamazing.view

import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.studio.pixel.colorart.R
import x4.TouchEffectListener

class CustomPopup(context: Context) : CenterPopupView(context) {

    companion object {
        /**
         * Used as the return value of both getPopupWidth() and getPopupHeight().
         */
        const val DEFAULT_VALUE = 0
    }

    lateinit var titleTv: TextView
    lateinit var contentTv: TextView
    lateinit var negativeCb: () -> Unit
    lateinit var positiveCb: () -> Unit

    override fun getImplLayoutId(): Int = R.layout.popup_custom

    override fun getPopupWidth(): Int =
        DEFAULT_VALUE

    override fun getPopupHeight(): Int =
        DEFAULT_VALUE

    override fun getPopupAnimator() = super.getPopupAnimator()

    override fun getMaxWidth(): Int {
        return super.getMaxWidth()
    }

    override fun getMaxHeight(): Int {
        return super.getMaxHeight()
    }

    /**
     * Binds views by id. setTitle and setContent write the lateinit fields set here, so calling
     * them before onCreate() throws UninitializedPropertyAccessException.
     */
    override fun onCreate() {

        titleTv = findViewById(R.id.tv_title)
        contentTv = findViewById(R.id.tv_content)
        // The view with id btn_left is bound as the positive button and btn_right as the negative
        // one.
        val positiveBtn: Button = findViewById(R.id.btn_left)
        val negativeBtn: Button = findViewById(R.id.btn_right)

        // Each button gets its own TouchEffectListener instance.
        positiveBtn.setOnTouchListener(TouchEffectListener())
        negativeBtn.setOnTouchListener(TouchEffectListener())

        // dismiss() runs before the callback. Both callbacks are lateinit, so each must be set before
        // its button is clicked.
        positiveBtn.setOnClickListener {
            dismiss()
            positiveCb()
        }
        negativeBtn.setOnClickListener {
            dismiss()
            negativeCb()
        }
    }

    fun setTitle(title: String) {
        titleTv.text = title
    }

    fun setContent(content: String) {
        contentTv.text = content
    }

    /**
     * Replaces any earlier callback. The click listener reads this field at click time, so a
     * callback set after onCreate() still takes effect.
     */
    fun setPositiveCallback(positiveCb: () -> Unit) {
        this.positiveCb = positiveCb
    }

    fun setNegativeCallback(negativeCb: () -> Unit) {
        this.negativeCb = negativeCb
    }

}
