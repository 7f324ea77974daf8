/*
 * Waits one 2000 ms interval, then builds an adaptive banner sized to the screen width. It
 * attaches the banner to the coloring screen's ad container, loads it and logs an ads_load_common
 * event. onTick does nothing.
 */
package m4

import analytics.FirebaseHelper
import android.os.Bundle
import android.os.CountDownTimer
import android.util.DisplayMetrics
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import net.lorsalin.allamazing.activity.PixelColoringActivity

class BannerTimer(private val activity: PixelColoringActivity) :
    CountDownTimer(2000, 2000) {

    override fun onFinish() {
        val adView = AdView(activity)
        val adSize: AdSize
        // Determine the screen width to use for the ad width.
        val display = activity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        activity.binding.adContainer.width
        // The width comes from the display metrics, not from the container; the container width
        // read above is discarded.
        val adWidthPixels = outMetrics.widthPixels

        // Converts pixels to density-independent units. For example, 1080 px at density 2.625
        // gives 411.
        val adWidth = (adWidthPixels / density).toInt()

        // Get the adaptive ad size for the ad view.
        adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            activity,
            adWidth
        )
        adView.setAdSize(adSize)
        adView.adUnitId = "YOUR_BANNER_AD_UNIT_ID"
        adView.adListener = CustomViewListener(activity, adView)
        // The view is in the container before loadAd is called.
        activity.binding.adContainer.addView(adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        val bundle = Bundle()
        bundle.putString("mName", "banner_coloring")
        FirebaseHelper.firebaseAnalytics.logEvent("ads_load_common", bundle)

    }

    override fun onTick(millisUntilFinished: Long) {

    }

}
