/*
 * Pairs a loaded interstitial with its unit id and elapsed-realtime load stamp.
 */
package o4

import com.google.android.gms.ads.interstitial.InterstitialAd

data class MyInterstitialAdObject(
    val unitId: String,
    val interstitialAd: InterstitialAd,
    val loadedStamp: Long
)
