// Stand-in for a vendor ad-event hook (native code in the real build) that the ad callbacks report
// each loaded ad to; it does nothing here.
package com.studio.pixel.colorart;

public final class AdEventTracker {
    private AdEventTracker() {
    }

    public static void nativeHandleListener(String adUnitId, Object ad) {
    }
}
