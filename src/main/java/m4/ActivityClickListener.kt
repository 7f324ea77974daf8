/*
 * Forwards each click on the view it is attached to into the activity's onHate method.
 */
package m4

import android.view.View
import net.lorsalin.allamazing.activity.PixelColoringActivity

class ActivityClickListener(val activity: PixelColoringActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.onHate(view)
    }
}
