/*
 * Every helper ends in logEvent(name, bundle) on the one FirebaseAnalytics instance; the other
 * methods only build the parameter Bundle.
 */
package v4

import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

/** The app's analytics holder; MyApplication.onCreate sets [firebaseAnalytics]. */
object AnalyticsHelper {
    /**
     * Reading it before assignment throws UninitializedPropertyAccessException, so no event can be
     * logged earlier.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics

    @JvmStatic
    fun logEvent(name: String, bundle: Bundle) {
        firebaseAnalytics.logEvent(name, bundle)
    }

    /** One event whose single parameter "mName" holds [value]. */
    @JvmStatic
    fun logEvent(name: String, value: String) {
        logEvent(name, bundleOf("mName" to value))
    }

    /** A picture is opened for colouring from [src] ("home", "explore", "work", "creation", "share", ...). */
    @JvmStatic
    fun trackPath(path: String, src: String) {
        // Example: trackPath("img/animal/cat.png", "home") logs click_pic with mPath =
        // "img/animal/cat.png" and mName = "home".
        logEvent("click_pic", bundleOf("mPath" to path, "mName" to src))
    }

    @JvmStatic
    fun logPathEvent(name: String, path: String) {
        logEvent(name, bundleOf("mPath" to path))
    }

    /** Colouring progress (0..1) of the picture at [path] when the colouring screen is left. */
    @JvmStatic
    fun recordProgress(path: String, progress: Float) {
        // mProgress goes in as a float parameter, e.g. 0.5 for half done.
        logEvent("color_progress", bundleOf("mPath" to path, "mProgress" to progress))
    }
}
