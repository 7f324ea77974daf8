/*
 * Completes the shared AppOpenAds.initialized future with true once the Mobile Ads SDK reports
 * initialization, then starts an app open ad load if a manager is registered.
 */
package o4

import android.app.Application
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class AdInitListener(
    private val app: Application
) : OnInitializationCompleteListener {

    override fun onInitializationComplete(status: InitializationStatus) {

        AppOpenAds.initialized.complete(true)

        val manager = AppOpenAds.appOpenManager
        if (manager != null) {
            manager.loadAd(app)
        }
    }
}
