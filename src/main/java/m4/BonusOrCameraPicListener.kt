/*
 * Routes a click either to the colouring activity's bonus handler or, for a creation fragment, to
 * a camera capture, choosing the branch by type as the class comment describes.
 */
package m4

import android.os.Bundle
import android.view.View
import net.lorsalin.allamazing.activity.PixelColoringActivity
import r4.CreationFragment
import v4.AnalyticsHelper

/**
 * type picks the branch: 0 needs a PixelColoringActivity target, any other value an
 * CreationFragment. A mismatched target throws ClassCastException.
 */
class BonusOrCameraPicListener(val target: Any, val type: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val target = target
        when (type) {
            0 -> {
                target as PixelColoringActivity
                target.onBonusClick(view)
            }
            else -> {
                target as CreationFragment
                // canClick gates the camera branch, so a refused click logs nothing and opens no
                // camera.
                if (target.canClick()) {
                    val bundle = Bundle()
                    bundle.putString("mName", "btn_camera_pic")
                    AnalyticsHelper.firebaseAnalytics.logEvent("click_common", bundle)
                    // requireActivity throws if the fragment is not attached when the click
                    // happens.
                    target.photoPicker
                        .startCameraCapture(target.requireActivity())
                }
            }
        }
    }
}
