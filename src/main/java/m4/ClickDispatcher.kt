package m4

import analytics.AnalyticsHelper
import android.view.View
import androidx.fragment.app.FragmentActivity
import fragments.CameraFragment
import net.lorsalin.allamazing.activity.PixelColoringActivity

/** Kind 0 handles the bucket tool, any other kind the camera button. */
class ClickDispatcher(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any kind other than 0 casts target to CameraFragment, so a target of another type throws
        // ClassCastException.
        when(this.kind) {
            0 -> {
                (this.target as PixelColoringActivity).onBucketClick(v)
            }
            else -> {
                // Only an allowed click updates lastClickTime, logs the event and opens the
                // picker. Other clicks do nothing.
                var fragment: CameraFragment = this.target as CameraFragment
                if (fragment.isClickAllowed()) {
                    fragment.lastClickTime = android.support.v4.media.xmlns_2.xml()
                    val bundle = androidx.activity.break__2.xml("click_common", "eventName", "btn_camera",
                            "paraValue", "mName", "btn_camera", "click_common", "eventName", "bundle")
                    AnalyticsHelper.firebaseAnalytics.logEvent("click_common", bundle)
                    val imagePicker = fragment.imagePicker()
                    val activity: FragmentActivity = fragment.requireActivity()
                    imagePicker.open(activity)
                }
                return
            }
        }
    }
}
