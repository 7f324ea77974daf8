/*
 * Sends a click to one of three receivers picked by kind, casting the same target each time; a
 * target whose type does not fit the kind throws ClassCastException.
 */
package m4

import v4.AnalyticsHelper
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleOwner
import net.lorsalin.allamazing.activity.PixelColoringActivity
import net.lorsalin.allamazing.activity.SettingActivity
import net.lorsalin.allamazing.view.CustomPopup
import r4.WorkFragment

/** Kind 0 handles the bomb tool, kind 1 opens the settings, any other kind confirms the popup. */
class ActionClickListener(
    private val target: LifecycleOwner,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if(this.kind != 0) {
            // For other kinds the popup is dismissed before positiveCb is invoked, so the callback
            // runs with the popup already closed.
            if(this.kind != 1) {
                (this.target as CustomPopup).dismiss()
                (this.target as CustomPopup).positiveCb.invoke()
            } else {
                (this.target as WorkFragment).startActivity(Intent(this.target.parentActivity, SettingActivity::class.java))
                // Logging follows startActivity, so the event is sent after launching the settings
                // screen.
                val bundle = Bundle()
                bundle.putString("mName", "setting")
                AnalyticsHelper.firebaseAnalytics.logEvent("click_common", bundle)
            }
        } else {
            (this.target as PixelColoringActivity).onBombClick(v)
        }
    }
}
