/*
 * Masking screen for the app-open ad: it lays out a black screen and passes itself and a break__2
 * callback to the application's app-open ad manager. If the Application is not a MyApplication, it
 * finishes at once.
 */
package com.studio.pixel.colorart.activity;

import android.app.Application;
import android.os.Bundle;
import android.view.Window;

import com.studio.pixel.colorart.R;
import com.studio.pixel.colorart.app.MyApplication;

import z2.break__2;

public final class OpenAdMaskActivity extends BaseActivity {

    @Override
    public final void initViews() {
    }

    @Override
    public final void initData() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before initContent calls setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        initContent(R.layout.activity_open_ad_mask);
        // Overrides the status bar colour that initContent has just set, making it black.
        int color = getResources().getColor(R.color.black);
        getWindow().setStatusBarColor(color);
        Application application = getApplication();
        MyApplication myApplication = application instanceof MyApplication
                ? (MyApplication) application
                : null;
        if (myApplication == null) {
            finish();
            return;
        }
        break__2 callback = new break__2(this);
        myApplication.getAppOpenAdManager().encoding(this, callback);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
