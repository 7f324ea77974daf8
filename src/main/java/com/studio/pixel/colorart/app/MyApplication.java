/*
 * Sets up the process before any activity runs: it configures the xcrash library, then in onCreate
 * sets up MMKV, three directories, Realm, Firebase analytics, MobileAds and Adjust. onCreate
 * registers this object twice, as an activity-lifecycle callback and as a process-lifecycle
 * observer. onActivityStarted records the latest started activity in currentActivity.
 * onMoveToForeground runs on process ON_START and uses that activity either to launch
 * OpenAdMaskActivity or to pass it to the b3.theme_2 instance created in onCreate. The static
 * appContext, set at the start of onCreate, is what ContextHolder hands out.
 */
package com.studio.pixel.colorart.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AnalyticsHolder;
import androidx.appcompat.widget.transition_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.LifecycleObserver;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;
import com.studio.pixel.colorart.C061301;
import com.studio.pixel.colorart.activity.OpenAdMaskActivity;
import com.tencent.mmkv.MMKV;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import j3.encoding_2;
import w4.AppSettings;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import z2.version_2;

public final class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Static and set elsewhere; in this class it is only read, as the first guard in
     * onMoveToForeground.
     */
    public static boolean adShowing;
    /**
     * Assigned to this Application at the start of onCreate, so it is still null during
     * attachBaseContext.
     */
    public static Context appContext;
    public static final ContextHolder contextHolder = new ContextHolder();
    /**
     * Most recently started activity, kept by onActivityStarted; it stays null until the first
     * activity starts and is not cleared when activities stop or are destroyed.
     */
    public Activity currentActivity;

    /**
     * Created in onCreate after both lifecycle registrations; its encoding flag and xml() result
     * decide whether onMoveToForeground does anything.
     */
    public b3.theme_2 appOpenAdManager;

    public final b3.theme_2 getAppOpenAdManager() {
        return this.appOpenAdManager;
    }

    /**
     * Called through the ProcessLifecycleOwner registration in onCreate. If currentActivity is any
     * class not named SplashActivity, OpenAdMaskActivity is started. If it is SplashActivity, the
     * activity is passed straight to encoding(activity, ...). If no activity has been recorded
     * yet, nothing happens.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onMoveToForeground() {
        // If adShowing is set, encoding is true or xml() returns false, nothing is shown. The only
        // effect is that AnalyticsHolder.adTimeout is lowered to 7000 when above it.
        if (adShowing || getAppOpenAdManager().encoding || !getAppOpenAdManager().xml()) {
            if (AnalyticsHolder.adTimeout > 7000L) {
                AnalyticsHolder.adTimeout = 7000L;
                return;
            }
            return;
        }
        Activity activity = this.currentActivity;
        if (activity != null) {
            // Matched by simple class name only, so an activity class named SplashActivity in any
            // package takes the direct branch.
            if (!activity.getClass().getSimpleName().equals("SplashActivity")) {
                Intent intent = new Intent(this, OpenAdMaskActivity.class);
                // Needed because startActivity is called on the Application, which is not an
                // activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return;
            }
            Activity activity2 = this.currentActivity;
            if (activity2 == null) {
                return;
            }
            getAppOpenAdManager().encoding(activity2, new AnalyticsHolder());
            return;
        }
        if (activity == null) {
            return;
        }
        getAppOpenAdManager().encoding(activity, new AnalyticsHolder());
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // While the manager's encoding flag is true, started activities are not recorded, so
        // currentActivity keeps the activity recorded before that.
        if (!getAppOpenAdManager().encoding) {
            this.currentActivity = activity;
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    public static final class ContextHolder {
        /**
         * Returns appContext, which is null until onCreate has run.
         */
        public final Context getContext() {
            return MyApplication.appContext;
        }
    }

    /**
     * Runs before onCreate, so crash handling is in place before the rest of startup. One
     * version_2 callback instance is assigned to four parameter fields, and the filled parameters
     * are passed to xcrash.theme_2.xml.
     */
    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        viewpager.xml_2.name(this);
        version_2 crashCallback = new version_2(this, 4);
        xcrash.theme_2.xml_2 initParameters = new xcrash.theme_2.xml_2();
        initParameters.res = false;
        initParameters.schemas = 10;
        initParameters.theme = new String[]{"^main$", "^Binder:.*", ".*Finalizer.*"};
        initParameters.icon = 10;
        initParameters.class__3 = crashCallback;
        initParameters.if__3 = false;
        initParameters.break__3 = 10;
        initParameters.hello = new String[]{"^xcrash\\.sample$", "^Signal Catcher$", "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*"};
        initParameters.test = 10;
        initParameters.value = crashCallback;
        initParameters.studio = false;
        initParameters.com = 10;
        initParameters.data = crashCallback;
        initParameters.bean = crashCallback;
        initParameters.xmlns = 3;
        initParameters.name = 512;
        initParameters.encoding = 1000;
        xcrash.theme_2.xml(this, initParameters);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        appContext = this;
        // Must come before the AppSettings.mmkv reads below, because MMKV has to be initialized
        // before any instance is used.
        MMKV.initialize(this);
        // mkdir creates only the last path segment, so each directory is made only if its parent
        // already exists; a false return is ignored.
        File file = new File(encoding_2.version);
        if (!file.exists()) {
            file.mkdir();
        }
        File file2 = new File(encoding_2.encoding);
        if (!file2.exists()) {
            file2.mkdir();
        }
        File file3 = new File(encoding_2.xmlns);
        if (!file3.exists()) {
            file3.mkdir();
        }
        // Realm.com(this) is called under the class lock. The configuration built next, with file
        // name color.realm, is then stored in Realm.com under the Realm.studio lock.
        synchronized (Realm.class) {
            Realm.com(this);
        }
        RealmConfiguration.Builder configBuilder = new RealmConfiguration.Builder(io.realm.xml_2.test);
        configBuilder.version = "color.realm";
        configBuilder.encoding = 2L;
        configBuilder.break__3 = true;
        configBuilder.if__3 = true;
        configBuilder.xmlns = new AnalyticsHolder();
        RealmConfiguration realmConfig = configBuilder.build();
        synchronized (Realm.studio) {
            Realm.com = realmConfig;
        }
        // Stored in AnalyticsHolder.firebaseAnalytics before use, because the version_name event below reads it
        // back from there.
        FirebaseAnalytics firebaseAnalytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
        AnalyticsHolder.firebaseAnalytics = firebaseAnalytics;
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // True when the stored show_creationtag int is 0 or absent, since 0 is the default passed
        // to decodeInt.
        w4.PicConfigHolder.showCreationTag = AppSettings.mmkv.decodeInt("show_creationtag", 0) == 0;
        Set<String> newPicList = AppSettings.mmkv.decodeStringSet("newpic_list", new LinkedHashSet<>());
        // A null result keeps whatever w4.PicConfigHolder.newPicSet already held.
        if (newPicList != null) {
            w4.PicConfigHolder.newPicSet = newPicList;
        }
        // This registration is what lets onActivityStarted fill currentActivity, which
        // onMoveToForeground then reads.
        registerActivityLifecycleCallbacks(this);
        MobileAds.initialize(this, c3.xml_2.xml);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        this.appOpenAdManager = new b3.theme_2(this);
        getAppOpenAdManager().version(this);
        // The Adjust app token and app secret below are placeholders.
        AdjustConfig adjustConfig = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", "production");
        adjustConfig.setAppSecret(1L, 0L, 0L, 0L, 0L);
        adjustConfig.sendInBackground = true;
        adjustConfig.setLogLevel(LogLevel.SUPRESS);
        Adjust.onCreate(adjustConfig);
        C061301.inityByOther(this, 22082601);
        Bundle bundle = new Bundle();
        bundle.putString("mName", "1.1.1");
        bundle.toString();
        FirebaseAnalytics analytics = AnalyticsHolder.firebaseAnalytics;
        analytics.logEvent("version_name", bundle);
        new Thread(new transition_2(this, 7)).start();
    }
}
