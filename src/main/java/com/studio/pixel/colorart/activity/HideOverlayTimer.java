/*
 * Countdown created by BaseActivity.showOverlay, which makes the overlay visible before starting
 * it; only onFinish does any work.
 */
package com.studio.pixel.colorart.activity;

import android.os.CountDownTimer;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

// Hides the activity's overlay once the given time has passed.
public final class HideOverlayTimer extends CountDownTimer {

    public final BaseActivity activity;

    public HideOverlayTimer(long millisInFuture, BaseActivity activity) {
        // The 10000 ms tick interval has no effect because onTick is empty.
        super(millisInFuture, 10000);
        this.activity = activity;
    }


    @Override
    public final void onFinish() {
        View overlay = activity.overlay;
        Intrinsics.checkNotNull(overlay);
        overlay.setVisibility(View.GONE);
    }

    @Override
    public final void onTick(long millisUntilFinished) {

    }

}
