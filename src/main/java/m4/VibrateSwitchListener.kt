package m4

import analytics.AnalyticsHelper
import android.os.Bundle
import android.widget.CompoundButton
import w4.AppSettings

/**
 * Persists the vibrate switch as 1 or 0 and logs it. A null kv skips only the saving.
 */
class VibrateSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        AppSettings.kv?.theme(if (isChecked) 1 else 0, "switch_vibrate");
        val bundle = Bundle()
        bundle.putString("mName", "switch_vibrate")
        bundle.putInt("value_num", if (isChecked) 1 else 0)
        bundle.toString()
        AnalyticsHelper.firebaseAnalytics.logEvent("click_setting", bundle)
    }
}
