package m4

import net.lorsalin.allamazing.activity.MainActivity

class ClearTracingAction(val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        // Invoking this sets the activity's watchAdsPopup to null.
        activity.watchAdsPopup = null
    }
}
