/*
 * Saves the sound-effect switch to storage, copies it into PicConfigHolder.soundEffect and logs a
 * click_setting event, with checked as 1 and unchecked as 0 each time.
 */
package m4

import android.os.Bundle
import android.widget.CompoundButton
import v4.AnalyticsHelper
import w4.AppSettings
import w4.PicConfigHolder

class EffectSwitchListener: CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // If mmkv is null, nothing is saved, but the in-memory flag and the event still update.
        AppSettings.mmkv?.let {
            it.encode("switch_effect", if (isChecked) 1 else 0)
        }
        PicConfigHolder.soundEffect = if (isChecked) 1 else 0


        val b = Bundle()
        b.putString("mName", "switch_sound_effect")
        b.putInt("value_num", if (isChecked) 1 else 0)
        AnalyticsHelper.firebaseAnalytics.logEvent("click_setting", b)
    }
}
