// Stand-in for Google Mobile Ads (com.google.android.gms.ads): native ad. Native ads never fill in the
// stand-in, so no instance is ever made.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
