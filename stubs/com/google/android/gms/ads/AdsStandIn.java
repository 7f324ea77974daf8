// Stand-in for Google Mobile Ads (com.google.android.gms.ads): the fill switch and the main-looper
// dispatch shared by the stand-in ads. Not part of the real SDK.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public final class AdsStandIn {
    /** true (default): app-open, interstitial and rewarded loads fill; a test sets false to make every load fail. */
    public static boolean fill = true;

    private AdsStandIn() {
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MobileAds.ERROR_DOMAIN);
    }

    /** Answers a load later on the main looper: the ad when filling, else a no-fill error. */
    public static <T> void load(AdLoadCallback<T> callback, T ad) {
        final boolean filled = fill;
        post(() -> {
            if (filled) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(noFill());
            }
        });
    }

    /**
     * Plays a full-screen ad: shown, impression, (reward,) dismissed, each posted on the main looper
     * after the previous one. The callback is read at each step, so one set after show() still hears.
     */
    public static void show(Supplier<FullScreenContentCallback> callback, boolean alreadyShown, Runnable reward) {
        if (alreadyShown) {
            post(() -> {
                FullScreenContentCallback c = callback.get();
                if (c != null) {
                    c.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", MobileAds.ERROR_DOMAIN));
                }
            });
            return;
        }
        Runnable dismissed = () -> {
            FullScreenContentCallback c = callback.get();
            if (c != null) {
                c.onAdDismissedFullScreenContent();
            }
        };
        Runnable rewarded = reward == null ? dismissed : () -> {
            reward.run();
            post(dismissed);
        };
        Runnable impression = () -> {
            FullScreenContentCallback c = callback.get();
            if (c != null) {
                c.onAdImpression();
            }
            post(rewarded);
        };
        post(() -> {
            FullScreenContentCallback c = callback.get();
            if (c != null) {
                c.onAdShowedFullScreenContent();
            }
            post(impression);
        });
    }
}
