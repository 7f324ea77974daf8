package m4

import analytics.AnalyticsUtils
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.adjust.views.PixelTouchEventView
import display.DisplayUtils
import fragments.TestEntryFragment
import net.lorsalin.allamazing.activity.PixelColoringActivity
import net.lorsalin.allamazing.activity.TestActivity
import net.lorsalin.allamazing.app.MyApplication

/**
 * type picks the branch: 0 needs a PixelColoringActivity target, any other value a
 * TestEntryFragment. A mismatched target throws ClassCastException on click.
 */
class ToolClickHandler(val target: Any, val type: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val target = target
        when (type) {
            0 -> {
                target as PixelColoringActivity
                val bundle = Bundle()
                bundle.putString("mName", "zoom_out")
                bundle.toString()
                AnalyticsUtils.firebaseAnalytics.logEvent("click_color_tools", bundle)
                val pixelTouchEventView: PixelTouchEventView = target.binding.layoutEdit.touchView
                // Scaling is skipped while if__3() returns true or there is no scaleController.
                if (!pixelTouchEventView.if__3() && target.pixelBoard.scaleController != null) {
                    // Zoom out around the centre of the screen
                    target.pixelBoard.scaleController!!
                        .scaleBy(
                            0.9f,
                            0.9f,
                            DisplayUtils.screenWidth(MyApplication.instance) / 2,
                            DisplayUtils.screenHeight(MyApplication.instance) / 2
                        )
                    // This runs in the same click, after scaleBy, so it sees the scale just
                    // applied.
                    target.pixelBoard.scaleController!!.updateViewScales()
                }
            }
            else -> {
                target as TestEntryFragment
                val test = Intent(target.context, TestActivity::class.java)
                val ctx = target.context
                // context is null once the fragment is detached, and the safe call then starts
                // nothing.
                ctx?.startActivity(test)
            }
        }
    }
}
