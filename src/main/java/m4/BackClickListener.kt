/*
 * Logs a click_common event for the coloring back button, then passes the clicked view to the
 * activity's topBack.
 */
package m4

import v4.AnalyticsHelper
import android.os.Bundle
import android.view.View
import net.lorsalin.allamazing.activity.PixelColoringActivity

class BackClickListener(private val activity: PixelColoringActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val bundle = Bundle()
        bundle.putString("mName", "btn_back_color")
        AnalyticsHelper.firebaseAnalytics.logEvent("click_common", bundle)
        activity.topBack(v)
    }
}
