/*
 * Logs a view_guide analytics event, with mName set to click_complete_ani, each time the attached
 * view is clicked.
 */
package n4

import android.os.Bundle
import android.view.View

import v4.AnalyticsHelper

class GuideClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        val bundle = Bundle()
        bundle.putString("mName", "click_complete_ani")
        AnalyticsHelper.firebaseAnalytics.logEvent("view_guide", bundle)
    }
}
