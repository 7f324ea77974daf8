/*
 * Stores the animation switch under switch_ani as 1 or 0 and logs a click_setting event with the
 * same value.
 */
package m4

import v4.AnalyticsHelper
import android.os.Bundle
import android.widget.CompoundButton
import w4.AppSettings

class SettingSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // A null mmkv skips only the save; the event is still logged.
        AppSettings.mmkv?.encode("switch_ani", if (isChecked) 1 else 0)
        val bundle = Bundle()
        bundle.putString("mName", "switch_anition")
        bundle.putInt("value_num", if (isChecked) 1 else 0)
        AnalyticsHelper.firebaseAnalytics.logEvent("click_setting", bundle)
    }

}
