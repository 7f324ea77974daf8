package m4

import v4.AnalyticsHelper
import android.os.Bundle
import android.widget.CompoundButton
import w4.AppSettings

/**
 * Persists the vibrate switch as 1 or 0 and logs it. A null mmkv skips only the saving.
 */
class VibrateSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        AppSettings.mmkv?.encode("switch_vibrate", if (isChecked) 1 else 0);
        val bundle = Bundle()
        bundle.putString("mName", "switch_vibrate")
        bundle.putInt("value_num", if (isChecked) 1 else 0)
        AnalyticsHelper.firebaseAnalytics.logEvent("click_setting", bundle)
    }
}
