/*
 * Shared base for the app's screens: initContent sets the layout, looks up an optional overlay
 * view, styles the window including the status bar colour, and then calls initViews before
 * initData, so data setup can rely on views already being bound. The overlay can be shown with an
 * optional auto-hide countdown, and only one countdown is kept at a time. A Realm instance is
 * opened lazily by getRealm and closed in onDestroy, which also hides the overlay.
 */
package com.studio.pixel.colorart.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.studio.pixel.colorart.R;

import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseActivity extends AppCompatActivity {

    public RelativeLayout overlay;
    public HideOverlayTimer timer;

    public Realm realm;

    public static final int UNSET = 0;

    public abstract void initData();

    public abstract void initViews();

    @SuppressWarnings("unchecked")
    public final <T extends View> T bindClick(int resId, final Object handler) {
        Intrinsics.checkNotNullParameter(handler, "handler");
        View view = findViewById(resId);
        Intrinsics.checkNotNull(view);
        view.setOnClickListener(new x4.HandlerClickListener(handler));
        return (T) view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null && !realm.isClosed()) {
            Intrinsics.checkNotNull(realm);
            realm.close();
        }
        // Cancels any pending countdown so it does not fire after the activity is destroyed.
        hideOverlay();
        timer = null;
    }

    public final Realm getRealm() {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        Realm realm = this.realm;
        Intrinsics.checkNotNull(realm);
        return realm;
    }

    public final void showOverlay(long millisInFuture) {
        if (overlay != null) {
            overlay.setVisibility(View.VISIBLE);
            if (millisInFuture > 0) {
                // Cancelling the earlier countdown stops it from hiding an overlay that has just
                // been shown again; when millisInFuture is zero or less, any earlier countdown
                // keeps running.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new HideOverlayTimer(millisInFuture, this);
                timer.start();
            }
        }
    }

    public final void hideOverlay() {
        CountDownTimer timer = this.timer;
        if (timer != null) {
            timer.cancel();
        }
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
    }

    public final void initContent(int layoutResID) {
        setContentView(layoutResID);

        overlay = findViewById(R.id.overlay);
        if (overlay != null) {
            overlay.setOnClickListener(z2.xml_2.version);
        }

        l3.xml_2.xml(this);
        l3.xml_2.encoding(this);
        int color = getResources().getColor(R.color.status_bar_color);
        getWindow().setStatusBarColor(color);

        l3.xml_2.version(this);

        initViews();
        initData();
    }
}
