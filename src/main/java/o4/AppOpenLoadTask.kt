/*
 * Requests one portrait app open ad for the manager and logs a load event. It does nothing while a
 * load is in progress or an ad is already available.
 */
package o4

import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import v4.AnalyticsHelper

class AppOpenLoadTask(
    private val manager: AppOpenManager,
    private val context: Context
) : Runnable {

    override fun run() {
        if (!manager.isLoading && !manager.isAdAvailable()) {
            // This is set before the request, so another run while the request is in flight skips
            // the load.
            manager.isLoading = true

            val request = AdRequest.Builder().build()

            AppOpenAd.load(
                context,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                AppOpenLoadListener(manager)
            )
            val bundle = Bundle().apply {
                putString("mName", "open")
            }
            AnalyticsHelper.firebaseAnalytics
                .logEvent("ads_load_common", bundle)
        }
    }
}
