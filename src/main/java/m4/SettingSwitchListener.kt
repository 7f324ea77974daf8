package m4

import analytics.FirebaseHelper
import android.os.Bundle
import android.widget.CompoundButton
import utils.MmkvUtils

class SettingSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Stores 1 when on and 0 when off; a null mmkv skips saving but the event is still logged.
        MmkvUtils.mmkv?.theme(if (isChecked) 1 else 0, "switch_ani")
        val bundle = Bundle()
        bundle.putString("mName", "switch_anition")
        bundle.putInt("value_num", if (isChecked) 1 else 0)
        FirebaseHelper.firebaseAnalytics.logEvent("click_setting", bundle)
    }

}
