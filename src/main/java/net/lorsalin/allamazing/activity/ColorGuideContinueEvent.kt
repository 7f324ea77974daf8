/*
 * Logs the color guide continue click as a click_common analytics event on each invocation.
 */
package net.lorsalin.allamazing.activity

import android.os.Bundle
import kotlin.jvm.functions.Function0
import v4.AnalyticsHelper

internal object ColorGuideContinueEvent : Function0<Unit> {
    override operator fun invoke() {
        val bundle = Bundle()
        // Analytics reads this click's identity from the mName parameter.
        bundle.putString("mName", "color_guide_continue")
        AnalyticsHelper.firebaseAnalytics.logEvent("click_common", bundle)
    }
}
