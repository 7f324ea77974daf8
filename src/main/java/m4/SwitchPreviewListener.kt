/*
 * Saves the preview switch as 1 or 0 to mmkv and to PicConfigHolder.previewSwitch, then logs it as
 * click_setting.
 */
package m4

import v4.AnalyticsHelper
import android.os.Bundle
import android.widget.CompoundButton
import w4.AppSettings

class SwitchPreviewListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // A null mmkv skips only the saving, and the in-memory value still updates.
        AppSettings.mmkv?.encode("switch_preview", if (isChecked) 1 else 0);
        w4.PicConfigHolder.previewSwitch = if (isChecked) 1 else 0;
        val bundle = Bundle()
        bundle.putString("mName", "switch_preview")
        bundle.putInt("value_num", if (isChecked) 1 else 0)
        AnalyticsHelper.firebaseAnalytics.logEvent("click_setting", bundle)
    }
}
