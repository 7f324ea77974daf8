// Stand-in for Google Mobile Ads (com.google.android.gms.ads): SDK start-up; it reports at once (on the
// main looper) that initialisation is complete.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            AdsStandIn.post(() -> listener.onInitializationComplete(new InitializationStatus() {
            }));
        }
    }
}
