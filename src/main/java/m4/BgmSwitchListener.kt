package m4

import v4.AnalyticsHelper
import android.os.Bundle
import android.widget.CompoundButton
import w4.AppSettings
import w4.PicConfigHolder

class BgmSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // With a null mmkv only saving is skipped; PicConfigHolder.bgmSwitch still gets the same 1 or
        // 0.
        AppSettings.mmkv?.encode("switch_bgm", if (isChecked) 1 else 0)
        PicConfigHolder.bgmSwitch = if (isChecked) 1 else 0
        val bundle = Bundle()
        bundle.putString("mName", "switch_bgm")
        bundle.putInt("value_num", if (isChecked) 1 else 0)
        AnalyticsHelper.firebaseAnalytics.logEvent("click_setting", bundle)
    }

}
