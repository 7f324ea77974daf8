package m4

import analytics.FirebaseHelper
import android.os.Bundle
import android.widget.CompoundButton
import utils.MmkvUtils
import utils.MusicUtils

class BgmSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // With a null mmkv only saving is skipped; MusicUtils.classIndex still gets the same 1 or
        // 0.
        MmkvUtils.mmkv?.theme(if (isChecked) 1 else 0, "switch_bgm")
        MusicUtils.classIndex = if (isChecked) 1 else 0
        val bundle = Bundle()
        bundle.putString("mName", "switch_bgm")
        bundle.putInt("value_num", if (isChecked) 1 else 0)
        FirebaseHelper.firebaseAnalytics.logEvent("click_setting", bundle)
    }

}
