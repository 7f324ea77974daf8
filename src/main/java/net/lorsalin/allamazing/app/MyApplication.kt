/*
 * In onCreate, points the static context fields at this application and sets up MMKV, Realm with a
 * migration, Firebase Analytics, the saved picture sets and AppInitializer. It then registers
 * itself for activity callbacks. A counter of started activities detects the move to the
 * foreground, and onMoveToForeground then opens the ad mask activity when an app-open ad is ready
 * and the time and screen checks allow it.
 */
package net.lorsalin.allamazing.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.work.Configuration
import com.google.firebase.analytics.FirebaseAnalytics
import com.tencent.mmkv.MMKV
import io.realm.Realm
import io.realm.RealmConfiguration
import net.lorsalin.allamazing.activity.OpenAdMaskActivity
import o4.AppOpenAds
import u4.RealmSchemaMigration
import v4.AnalyticsHelper
import w4.AppInitializer
import w4.AppSettings
import w4.PicConfigHolder

/**
 * The application: sets up the settings store, the database, analytics, the saved picture sets and
 * the ads, and shows the app-open ad (over OpenAdMaskActivity) when the app comes back to the
 * foreground. WorkManager starts on demand with [getWorkManagerConfiguration].
 */
class MyApplication : Application(), Application.ActivityLifecycleCallbacks, Configuration.Provider {

    /** -1 until the user has passed the splash (or language/guide) into the main screen, then 1. */
    @JvmField
    var appState = -1

    var currentActivity: Activity? = null
    private var startedCount = 0
    private var changingConfigurations = false

    override fun onCreate() {
        super.onCreate()
        // All four static fields point to this application; they are null until onCreate runs.
        instance = this
        res = this
        appContext = this
        context = this
        MMKV.initialize(this)
        // MMKV must be initialised before defaultMMKV is taken, and the store must be set before
        // loadPicConfig reads it.
        AppSettings.mmkv = MMKV.defaultMMKV()
        Realm.init(this)
        // The database file is color.realm at schema version 2; RealmSchemaMigration upgrades
        // older files, and reads and writes on the UI thread are allowed.
        Realm.setDefaultConfiguration(
            RealmConfiguration.Builder()
                .name("color.realm")
                .schemaVersion(2)
                .allowWritesOnUiThread(true)
                .allowQueriesOnUiThread(true)
                .migration(RealmSchemaMigration())
                .build()
        )
        AnalyticsHelper.firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        loadPicConfig()
        registerActivityLifecycleCallbacks(this)
        AppInitializer.initialize(this)
    }

    /** Flags and picture sets that MainActivity saved in earlier runs. */
    fun loadPicConfig() {
        val mmkv = AppSettings.mmkv ?: return
        // showCreationTag is true while show_creationtag is 0 or unset.
        PicConfigHolder.showCreationTag = mmkv.decodeInt("show_creationtag", 0) == 0
        mmkv.decodeStringSet("newpic_list", LinkedHashSet())?.let {
            // Each stored set is copied into a new LinkedHashSet before it is handed to
            // PicConfigHolder.
            PicConfigHolder.newPicSet = LinkedHashSet(it)
        }
        mmkv.decodeStringSet("adpic_list", LinkedHashSet())?.let {
            PicConfigHolder.adPicSet = LinkedHashSet(it)
        }
    }

    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    /** The app came to the foreground: show a ready app-open ad, but not within 15 s of another full-screen ad or of a share or picker. */
    fun onMoveToForeground() {
        val manager = AppOpenAds.appOpenManager ?: return
        // The 15 s gap counts from AppOpenAds.lastShownMillis: for an ad shown 10 s ago, 10000 <
        // 15000 and nothing opens.
        if (manager.isShowingAd || !manager.isAdAvailable() || System.currentTimeMillis() - AppOpenAds.lastShownMillis < 15_000L) {
            return
        }
        val activity = currentActivity ?: return
        // A start through the splash shows the splash's own app-open ad (SplashCountDown).
        if (activity.javaClass.simpleName != "SplashActivity") {
            // NEW_TASK is needed because the intent is started from the application context, not
            // from an activity.
            startActivity(Intent(this, OpenAdMaskActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun onActivityStarted(activity: Activity) {
        // While an app-open ad shows, the activity under it stays the current one.
        if (AppOpenAds.appOpenManager?.isShowingAd != true) {
            currentActivity = activity
        }
        // A rotation stops and starts the activity again without leaving the app.
        if (startedCount++ == 0 && !changingConfigurations) {
            // startedCount++ compares the old value, so this runs only on the step from 0 to 1
            // started activities.
            onMoveToForeground()
        }
        // Cleared on every start, so a rotation flag set by onActivityStopped affects only the
        // next start.
        changingConfigurations = false
    }

    override fun onActivityStopped(activity: Activity) {
        // The count drops on every stop, and the next line records whether this stop belongs to a
        // configuration change.
        startedCount--
        changingConfigurations = activity.isChangingConfigurations
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        @JvmField
        var instance: MyApplication? = null

        @JvmField
        var res: Context? = null

        @JvmField
        var appContext: Context? = null

        @JvmField
        var context: Context? = null
    }
}
