/*
 * Runs the splash countdown. After the first 500 ms it ends early once the app open ad stops
 * loading or starts showing. On finish it hides the progress bar and moves on, first showing an
 * app open ad unless one is already showing.
 */
package m4

import o4.AdShowCompleteListener
import o4.AppOpenAds
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.View
import net.lorsalin.allamazing.activity.SplashActivity

/**
 * Ticks every 50 ms for millisInFuture ms; startedAt must be an elapsedRealtime reading.
 */
class SplashCountDown(millisInFuture: Long, private val startedAt: Long, private val activity: SplashActivity) :
    CountDownTimer(millisInFuture, 50) {
    override fun onFinish() {
        activity.binding.progressBar.visibility = View.INVISIBLE
        val manager = AppOpenAds.appOpenManager
        val adShowing = manager?.isShowingAd ?: false
        if (adShowing) {
            activity.goNext()
        } else {
            AppOpenAds.showAppOpen(activity, object : AdShowCompleteListener {
                override fun onAdComplete() {
                    activity.goNext()
                }
            })
        }
    }
    override fun onTick(millisUntilFinished: Long) {
        val now = SystemClock.elapsedRealtime()
        // Ticks in the first 500 ms never end the countdown. For example, started at 1000, a tick
        // at 1400 returns.
        if (now - startedAt < 500) {
            return
        }
        val loading = AppOpenAds.appOpenManager?.isLoading ?: false
        val adShowing = AppOpenAds.appOpenManager?.isShowingAd ?: false
        // A null manager counts as not loading, so it also ends the countdown early.
        if (!loading || adShowing) {
            activity.countDownTimer?.cancel()
            // onFinish is called directly because cancel() keeps the timer from calling it.
            activity.countDownTimer?.onFinish()
        }
    }

}
