/*
 * When YoYo invokes this callback, it shows the given view as a popup on the colouring activity,
 * passing 2000 to showPopup.
 */
package m4

import android.animation.Animator
import android.view.View
import com.daimajia.androidanimations.library.YoYo
import net.lorsalin.allamazing.activity.PixelColoringActivity

class PopupAnimatorCallback constructor(val activity: PixelColoringActivity, val view: View) :
    YoYo.AnimatorCallback {
    override fun call(animator: Animator) {
        activity.showPopup(view, 2000)
    }
}
