/*
 * Reacts to banner ad events on the colouring screen by logging analytics under the name
 * banner_coloring and by switching the activity's ad container. The load result drives the UI: a
 * failure hides the container and a success shows it. Both results hide the vs layout and make the
 * holder's loading view unclickable. A click also updates the shared AdState.
 */
package m4

import ads.AdState
import analytics.AnalyticsUtils
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.studio.pixel.colorart.C061302
import com.studio.pixel.colorart.R
import java.util.Date
import net.lorsalin.allamazing.activity.PixelColoringActivity

class BannerAdListener constructor(val activity: PixelColoringActivity, val adView: AdView) :
    AdListener() {
    override fun onAdClicked() {
        AdState.markClicked()
        // lastShownMillis is set to the moment of the click, so in the shared state a click counts
        // as the latest ad shown.
        AdState.lastShownMillis = Date().time
        val bundle = Bundle()
        bundle.putString("mName", "banner_coloring")
        AnalyticsUtils.firebaseAnalytics.logEvent("ads_clicked", bundle)
    }

    override fun onAdClosed() {
        val bundle = Bundle()
        bundle.putString("mName", "banner_coloring")
        AnalyticsUtils.firebaseAnalytics.logEvent("ads_dismissed", bundle)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // bannerHolder must already be set when a load result arrives, or the !! throws.
        activity.bannerHolder!!.loadingView.setClickable(false)
        activity.binding.adContainer.findViewById<ConstraintLayout>(R.id.vs).visibility = View.GONE
        activity.binding.adContainer.visibility = View.GONE
        val bundle = Bundle()
        bundle.putString("mName", "banner_coloring")
        AnalyticsUtils.firebaseAnalytics.logEvent("ads_load_fail", bundle)
    }

    override fun onAdImpression() {
        AnalyticsUtils.logEvent("ads_show_success", "banner_coloring")
        AnalyticsUtils.logEvent("click_common", "banner_coloring")
    }

    override fun onAdLoaded() {
        activity.bannerHolder!!.loadingView.setClickable(false)
        activity.binding.adContainer.findViewById<ConstraintLayout>(R.id.vs).visibility = View.GONE
        activity.binding.adContainer.visibility = View.VISIBLE
        val adUnit = "ca-app-pub-0000000000000000/0000000000"
        // C061302 gets the ad unit string and this loaded view only after the container has been
        // made visible.
        C061302.nativeHandleListener(adUnit, adView)
        val bundle = Bundle()
        bundle.putString("mName", "banner_coloring")
        AnalyticsUtils.firebaseAnalytics.logEvent("ads_load_success", bundle)
    }

    override fun onAdOpened() {}

}
