/*
 * Casts the application to MyApplication, stores a new AppOpenManager in AppOpenAds, then starts
 * the Mobile Ads SDK with an AdInitListener.
 */
package w4

import android.app.Application

import com.google.android.gms.ads.MobileAds

import net.lorsalin.allamazing.app.MyApplication

import o4.AdInitListener
import o4.AppOpenAds
import o4.AppOpenManager

object AppInitializer {
    fun initialize(application: Application) {
        val app = application as MyApplication
        AppOpenAds.appOpenManager = AppOpenManager(app)
        MobileAds.initialize(application, AdInitListener(application))
    }
}
