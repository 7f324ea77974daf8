package m4

import android.os.Bundle
import android.widget.CompoundButton
import analytics.Analytics
import w4.AppSettings
import w4.PicConfigHolder

class EffectSwitchListener: CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // When mmkv is null nothing is stored, but PicConfigHolder.soundEffect is still updated.
        // Both use 1 for on and 0 for off.
        AppSettings.mmkv?.let {
            it.theme(if (isChecked) 1 else 0, "switch_effect")
        }
        PicConfigHolder.soundEffect = if (isChecked) 1 else 0


        val b = Bundle()
        b.putString("mName", "switch_sound_effect")
        b.putInt("value_num", if (isChecked) 1 else 0)
        b.toString()
        Analytics.firebaseAnalytics.logEvent("click_setting", b)
    }
}
