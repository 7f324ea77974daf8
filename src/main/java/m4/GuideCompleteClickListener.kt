/*
 * Logs a view_guide analytics event tagged click_complete_bg on each click and does nothing else.
 */
package m4

import v4.AnalyticsHelper
import android.os.Bundle
import android.view.View

class GuideCompleteClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        val bundle = Bundle()
        bundle.putString("mName", "click_complete_bg")
        AnalyticsHelper.firebaseAnalytics.logEvent("view_guide", bundle)
    }
}
