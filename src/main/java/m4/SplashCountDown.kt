package m4

import ads.AdManager
import ads.SplashAdCallback
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.View
import net.lorsalin.allamazing.activity.SplashActivity

/**
 * Ticks every 50 ms for mlims ms; startedAt must be an elapsedRealtime reading.
 */
class SplashCountDown(mlims: Long, private val startedAt: Long, private val activity: SplashActivity) :
    CountDownTimer(mlims, 50) {
    override fun onFinish() {
        AdManager.state?.let {
        }
        activity.binding.progressView.visibility = View.INVISIBLE
        val state = AdManager.state
        val canShow = state?.isReady ?: false
        if (canShow) {
            activity.goNext()
        } else {
            AdManager.showSplashAd(activity, object : SplashAdCallback {
                override fun onAdClosed() {
                    activity.goNext()
                }
            })
        }
    }
    override fun onTick(millisUntilFinished: Long) {
        val now = SystemClock.elapsedRealtime()
        // No early finish during the first 500 ms after startedAt.
        if (now - startedAt < 500) {
            return
        }
        val loaded = AdManager.state?.isLoaded ?: false
        val canShow = AdManager.state?.isReady ?: false
        // A null state counts as not loaded, so it also ends the countdown early.
        if (!loaded || canShow) {
            AdManager.state?.let {
            }
            AdManager.state?.let {
            }
            activity.countDownTimer?.cancel()
            // cancel() stops further ticks but does not call onFinish, so it is called directly.
            activity.countDownTimer?.onFinish()
        }
    }

}
