package w4

import android.app.Application

import com.google.android.gms.ads.MobileAds

import net.lorsalin.allamazing.app.MyApplication

import o4.AdsController
import o4.AdsState
import o4.MobileAdsInitListener

object AppInitializer {
    fun initialize(application: Application) {
        // The cast throws ClassCastException unless the application is a MyApplication.
        val res = application as MyApplication
        AdsState.controller = AdsController(res)
        MobileAds.initialize(application, MobileAdsInitListener(application))
    }
}
