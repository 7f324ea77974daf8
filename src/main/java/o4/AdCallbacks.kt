/*
 * Routes several unrelated callbacks (native ad loaded, Realm transaction and its success, list
 * item child click) through one class, where each callback casts the single target to the type it
 * needs. An instance must therefore be registered only for the callback that matches its target,
 * or the cast throws ClassCastException. The native ad path swaps a fresh ad into the manager's
 * template view, the item click opens a work popup wired to actions for that position, and the
 * transaction copies an image file into its stored record by path.
 */
package o4

import v4.AnalyticsHelper
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.gms.ads.nativead.NativeAd
import com.lxj.xpopup.enums.PopupAnimation
import com.studio.pixel.colorart.AdEventTracker
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.lxj.xpopup.core.PopupInfo
import r4.CreationFragment
import r4.DeleteConfirmAction
import r4.PixelItemAction
import r4.RecolorAction
import r4.ShareClickAction
import io.realm.Realm
import net.lorsalin.allamazing.bean.ImageFile
import net.lorsalin.allamazing.view.WorkPopup
import w4.PixelImageUtils

/**
 * Callback shared by several listeners; [target] holds the object the invoked callback works on.
 */
class SharedCallback(val target: Any) : NativeAd.OnNativeAdLoadedListener, Realm.Transaction.OnSuccess,
    OnItemChildClickListener, Realm.Transaction {

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        val adManager = target as AdManager
        AdEventTracker.nativeHandleListener(adManager.adUnitId, nativeAd)
        val activity = adManager.activity
        // An ad that arrives after the activity is finishing or destroyed is destroyed at once, so
        // it is neither shown nor kept.
        if (!activity.isDestroyed && !activity.isFinishing) {
            // Replace the previously shown native ad
            adManager.nativeAd?.destroy()
            adManager.nativeAd = nativeAd
            val styles = TemplateStyle()
            val templateView = adManager.templateView
            templateView.setStyles(styles)
            templateView.setNativeAd(nativeAd)
            // INVISIBLE keeps the placeholder's layout space, so the template view takes its place
            // without a size jump.
            adManager.placeholderView.visibility = View.INVISIBLE
            templateView.visibility = View.VISIBLE
            // Stores the wall-clock millis of this load on the ad manager.
            adManager.loadedAt = System.currentTimeMillis()
        } else {
            nativeAd.destroy()
        }
    }

    /**
     * Runs after the Realm transaction commits; the target must be a one-argument function, and it
     * is always called with true here.
     */
    override fun onSuccess() {
        @Suppress("UNCHECKED_CAST")
        val callBack = target as (Boolean) -> Any?
        callBack(true)
    }

    /** Opens the work popup for the clicked item. */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val fragment = target as CreationFragment
        val bundle = Bundle()
        bundle.putString("mName", "edit_pop_show")
        AnalyticsHelper.firebaseAnalytics.logEvent("click_diy", bundle)
        val activity = fragment.requireActivity()
        val popup = WorkPopup(activity)
        val options = PopupInfo()
        // The popup is torn down on dismiss, so a new one is built on every click.
        options.isDestroyOnDismiss = true
        options.popupAnimation = PopupAnimation.ScaleAlphaFromCenter
        popup.popupInfo = options
        popup.show()
        try {
            // If reading the progress fails, an "err" event is logged and the popup stays open
            // without a progress value.
            popup.setProgress(fragment.states!![position].getFinishedPro().toFloat())
        } catch (e: Exception) {
            val errBundle = Bundle()
            errBundle.putString("mName", "NumberFormatException_CreationFg")
            AnalyticsHelper.firebaseAnalytics.logEvent("err", errBundle)
        }
        val bitmapActivity = fragment.requireActivity()
        // This access is outside the try, so a null states list or a bad position throws here.
        popup.setIvBitmap(PixelImageUtils.createBitmap(bitmapActivity, fragment.states!![position]))
        // Each action captures the fragment, the clicked position and, for delete and redraw, the
        // adapter, as they are at click time.
        popup.setDeleteCallback(DeleteConfirmAction(fragment, position, adapter))
        popup.setRedrawCallback(RecolorAction(fragment, position, adapter))
        popup.setShareCallback(ShareClickAction(fragment, position))
        popup.setContinueCallback(PixelItemAction(fragment, position))
    }

    /** Copies the data of the given image file into the stored one with the same path. */
    override fun execute(realm: Realm) {
        val imageFile = target as ImageFile
        // Looks up the stored record by its "path" field; if none is found, or the record is no
        // longer valid, nothing is written.
        val query = realm.where(ImageFile::class.java)
        query.equalTo("path", imageFile.path)
        val file: ImageFile? = query.findFirst()
        if (file != null && file.isValid) {
            file.copyData(imageFile)
        }
    }
}
