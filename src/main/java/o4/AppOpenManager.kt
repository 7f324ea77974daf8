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
     * ads are not held back until [AppOpenAdState.expiry].
     */
    fun isAdAvailable(): Boolean {
        val expiry = AppOpenAdState.expiry
        // A zero expiry turns the hold-back off; any other value blocks ads until the
        // elapsed-realtime clock passes it.
        if (expiry > 0L && SystemClock.elapsedRealtime() < AppOpenAdState.expiry) {
            return false
        }
        if (appOpenAd == null) return false
        // loadTime is set by the same call in AppOpenLoadListener, so delta is measured in
        // matching units.
        val delta = android.support.v4.media.xmlns_2.xml() - loadTime
        // 4 * 3600 * 1000 = 14,400,000, four hours in milliseconds.
        val numHours = 4 * 3600 * 1000
        return delta < numHours
    }

    /** Request an ad. */
    fun loadAd(context: Context) {
        AppOpenAdState.load(AppOpenLoadAction(this, context))
    }
}
