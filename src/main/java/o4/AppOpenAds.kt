/*
 * Holds shared state and entry points for app open ads. The initialized future is completed by
 * AdInitListener, and runWhenInitialized defers work until then. showAppOpen checks appOpenManager
 * before showing. With no manager or no loaded ad, the listener completes at once. While an ad is
 * already on screen, the call returns without calling the listener.
 */
package o4

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import v4.AnalyticsHelper
import java.util.concurrent.CompletableFuture

object AppOpenAds {

    /**
     * This is completed with true by AdInitListener. A later complete call leaves the first value
     * in place.
     */
    val initialized = CompletableFuture<Boolean>()

    /**
     * This is wall-clock time, set when an app open ad is dismissed. InterstitialManager compares
     * it with currentTimeMillis.
     */
    var lastShownMillis = 0L

    var appOpenManager: AppOpenManager? = null





    var globalLoading = false
    var nextAttemptMillis = 0L
    var lastLoadMillis = 0L


    fun runWhenInitialized(action: Runnable) {
        // fromFuture blocks on the future, so subscribeOn(io) keeps that wait off the caller's
        // thread. The action then runs on the main thread.
        Observable.fromFuture(initialized)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(ok: Boolean) {
                    if (ok) action.run()
                }
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }






    fun showAppOpen(activity: Activity, listener: AdShowCompleteListener) {

        val manager = appOpenManager
        if (manager == null) {
            listener.onAdComplete()
            return
        }

        // The ad already on screen calls its own listener when it closes, so this call adds
        // nothing.
        if (manager.isShowingAd) {
            return
        }

        if (!manager.isAdAvailable()) {
            listener.onAdComplete()
            manager.loadAd(activity)
            return
        }

        val bundle = Bundle().apply {
            putString("mName", "open")
        }
        AnalyticsHelper.firebaseAnalytics
            .logEvent("ads_show_common", bundle)


        // The callback is set before show, so dismissal or failure clears isShowingAd and calls
        // this listener.
        manager.appOpenAd!!.fullScreenContentCallback =
            AppOpenShowCallback(manager, listener, activity)

        manager.isShowingAd = true
        manager.appOpenAd!!.show(activity)
    }

    // Earliest time of the next attempt: one minute from now.
    fun scheduleNextAttempt() {
        nextAttemptMillis = SystemClock.elapsedRealtime() + 60000L
    }




}
