/*
 * Stores the highlight switch as 1 or 0, copies it into PicConfigHolder for in-memory reads and
 * logs the new value.
 */
package m4

import v4.AnalyticsHelper
import android.os.Bundle
import android.widget.CompoundButton
import w4.AppSettings
import w4.PicConfigHolder

class HighlightSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // If mmkv is null the value is not saved, but the in-memory field below is still updated.
        AppSettings.mmkv?.encode("switch_hightlight", if (isChecked) 1 else 0)
        PicConfigHolder.highlightSwitch = if (isChecked) 1 else 0
        val bundle = Bundle()
        bundle.putString("mName", "switch_heighlight")
        bundle.putInt("value_num", if (isChecked) 1 else 0)
        AnalyticsHelper.firebaseAnalytics.logEvent("click_setting", bundle)
    }
}
