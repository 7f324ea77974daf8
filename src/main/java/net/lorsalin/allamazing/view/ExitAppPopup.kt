/*
 * Shows a centred exit popup that holds a native ad in a TemplateView and has an exit button.
 * onCreate() binds the views and routes clicks on the root view and on the exit button through
 * HandlerClickListener to onClick. onClick dismisses the popup and then runs either the exit
 * callback or the touch-outside callback, depending on the clicked view's id. A back press also
 * runs the exit callback. Callers show the popup, then pass the ad to setNativeAd, and set both
 * callbacks before the user can interact.
 */
package net.lorsalin.allamazing.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.google.android.gms.ads.nativead.NativeAd
import com.lxj.xpopup.core.CenterPopupView
import com.studio.pixel.colorart.R
import net.lorsalin.allamazing.ads.TemplateView
import o4.TemplateStyle
import x4.HandlerClickListener

class ExitAppPopup(context: Context) : CenterPopupView(context), View.OnClickListener {

    var mContext: Context = context
    lateinit var mRootView: View
    lateinit var exitBtn: View

    /**
     * Null until onCreate() binds it from the layout.
     */
    var adView: TemplateView? = null

    lateinit var exitCb: () -> Unit
    lateinit var touchOutsideCb: () -> Unit

    /**
     * adView is found in onCreate(), so this must be called after that or the !! throws.
     */
    fun setNativeAd(nativeAd: NativeAd) {
        // Only the background of the template style is set here, using a colour read from
        // resources. The ad's own content is then supplied by setNativeAd on the template.
        val styles = TemplateStyle()
        val color = context.resources.getColor(R.color.exit_ad_background)
        styles.background = ColorDrawable(color)
        adView!!.setStyles(styles)

        adView!!.setNativeAd(nativeAd)
    }

    override fun onCreate() {
        adView = findViewById(R.id.ad_view)
        mRootView = findViewById(R.id.root_view)
        // Both views share this instance as their handler, wrapped in HandlerClickListener, and
        // onClick tells them apart by view id.
        mRootView.setOnClickListener(HandlerClickListener(this))
        exitBtn = findViewById(R.id.btn_exit)
        exitBtn.setOnClickListener(HandlerClickListener(this))
    }

    /**
     * Unlike onClick, this path runs exitCb without calling dismiss() first.
     */
    override fun onBackPressed(): Boolean {
        if (exitCb != null) {
            exitCb()
        }
        return false
    }

    override fun getPopupWidth(): Int {
        return 0
    }

    override fun getPopupHeight(): Int {
        return 0
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_exit_app
    }

    override fun getPopupAnimator() = super.getPopupAnimator()

    override fun getMaxWidth(): Int {
        return super.getMaxWidth()
    }

    override fun getMaxHeight(): Int {
        return super.getMaxHeight()
    }

    /**
     * dismiss() runs before either callback. Both callbacks are lateinit, so a click before its
     * setter is called throws.
     */
    override fun onClick(v: View) {
        dismiss()
        when (v.id) {
            R.id.btn_exit -> {
                if (exitCb != null) {
                    exitCb()
                }
            }
            R.id.root_view -> {
                if (touchOutsideCb != null) {
                    touchOutsideCb()
                }
            }
        }
    }

    /**
     * The stored callback is read when it is invoked, so it can be set at any point before the
     * user presses back or taps exit.
     */
    fun setExitCallback(exitCb: () -> Unit) {
        this.exitCb = exitCb
    }

    fun setTouchOutsideCallback(touchOutsideCb: () -> Unit) {
        this.touchOutsideCb = touchOutsideCb
    }
}
