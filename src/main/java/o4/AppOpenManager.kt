package o4

import android.content.Context
import android.os.SystemClock
import com.google.android.gms.ads.appopen.AppOpenAd
import net.lorsalin.allamazing.app.MyApplication

class AppOpenManager(myApplication: MyApplication) {

    var appOpenAd: AppOpenAd? = null
    var isLoading = false
    var loadTime: Long = 0
    var isShowingAd = false

    /**
     * Returns true if an app open ad is loaded, is younger than four hours and
     * ads are not held back until [AppOpenAds.nextAttemptMillis].
     */
    fun isAdAvailable(): Boolean {
        val expiry = AppOpenAds.nextAttemptMillis
        // A zero expiry turns the hold-back off; any other value blocks ads until the
        // elapsed-realtime clock passes it.
        if (expiry > 0L && SystemClock.elapsedRealtime() < AppOpenAds.nextAttemptMillis) {
            return false
        }
        if (appOpenAd == null) return false
        // loadTime is set by the same call in AppOpenLoadListener, so delta is measured in
        // matching units.
        val delta = System.currentTimeMillis() - loadTime
        // 4 * 3600 * 1000 = 14,400,000, four hours in milliseconds.
        val maxAgeMillis = 4 * 3600 * 1000
        return delta < maxAgeMillis
    }

    /** Request an ad. */
    fun loadAd(context: Context) {
        AppOpenAds.runWhenInitialized(AppOpenLoadTask(this, context))
    }
}
