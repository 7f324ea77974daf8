package m4

import v4.AnalyticsHelper
import android.os.Bundle
import android.view.View
import net.lorsalin.allamazing.activity.PixelColoringActivity
import r4.CreationFragment

/** Kind 0 handles the bucket tool, any other kind the camera button. */
class ClickDispatcher(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any kind other than 0 casts target to CreationFragment, so a target of another type throws
        // ClassCastException.
        when(this.kind) {
            0 -> {
                (this.target as PixelColoringActivity).onBucketClick(v)
            }
            else -> {
                // Only an allowed click updates lastClickTime, logs the event and opens the
                // picker. Other clicks do nothing.
                var fragment: CreationFragment = this.target as CreationFragment
                if (fragment.canClick()) {
                    fragment.lastClickTime = System.currentTimeMillis()
                    val bundle = Bundle()
                    bundle.putString("mName", "btn_camera")
                    AnalyticsHelper.firebaseAnalytics.logEvent("click_common", bundle)
                    fragment.photoPicker.startCameraCapture(fragment.requireActivity())
                }
                return
            }
        }
    }
}
