/*
 * Pass-through screen with no layout: on creation it logs a "notification" analytics event with
 * mName "click", opens MainActivity and finishes, so it leaves nothing of its own on the back
 * stack.
 */
package com.studio.pixel.colorart.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AnalyticsHolder;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.internal.Intrinsics;

public final class ExportActivity extends BaseActivity {

    @Override
    public final void initViews() {
    }

    @Override
    public final void initData() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundler = new Bundle();
        bundler.putString("mName", "click");
        bundler.toString();
        FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
        // Analytics must be set up before this screen opens; otherwise this throws
        // UninitializedPropertyAccessException.
        if (firebaseAnalytics == null) {
            Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");
            throw null;
        }
        firebaseAnalytics.logEvent("notification", bundler);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

}
