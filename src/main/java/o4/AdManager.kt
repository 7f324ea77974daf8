/*
 * Finds the TemplateView and a placeholder among the container's children at construction.
 * loadAndShow requests one native ad with a SharedCallback bound to this manager, and release
 * destroys the ad it holds.
 */
package o4

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import net.lorsalin.allamazing.ads.TemplateView

/**
 * One native ad shown in the TemplateView of [container] (the container itself or one of its
 * children); [SharedCallback] places each loaded ad.
 */
class AdManager(val activity: Activity, val adUnitId: String, container: View) {
    /**
     * children is null when the container is not a ViewGroup or is itself the TemplateView.
     */
    private val children = (container as? ViewGroup)?.takeIf { it !is TemplateView }?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } }
    /**
     * If neither the container nor any of its children is a TemplateView, construction throws
     * here.
     */
    val templateView: TemplateView = container as? TemplateView ?: children!!.first { it is TemplateView } as TemplateView
    /** Shown until an ad arrives: the container's other child, or the template itself. */
    val placeholderView: View = children?.firstOrNull { it !is TemplateView } ?: templateView
    var nativeAd: NativeAd? = null
    /** Wall-clock ms of the last placed ad, 0 before the first. */
    @JvmField
    var loadedAt = 0L

    fun loadAndShow() {
        if (activity.isFinishing || activity.isDestroyed) return
        AdLoader.Builder(activity, adUnitId)
            .forNativeAd(SharedCallback(this))
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    fun release() {
        nativeAd?.destroy()
        nativeAd = null
    }
}
