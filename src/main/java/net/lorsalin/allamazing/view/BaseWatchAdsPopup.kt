package net.lorsalin.allamazing.view

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView

/**
 * None of these hooks is called in this class, and onCreate() is left empty; subclasses override
 * only what they use.
 */
open class BaseWatchAdsPopup(context: Context) : CenterPopupView(context) {
    override fun onCreate() {

    }

    // Hooks for subclasses; empty by default
    open fun onContinue() {}
    open fun onSwitch() {}
    open fun onWatchAds() {}
    open fun onClose() {}

    override fun getPopupWidth(): Int {
        return 0
    }

    override fun getPopupHeight(): Int {
        return 0
    }

    override fun getPopupAnimator() = super.getPopupAnimator()

    override fun getMaxWidth(): Int {
        return super.getMaxWidth()
    }

    override fun getMaxHeight(): Int {
        return super.getMaxHeight()
    }
}
