package m4

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.adjust.views.PixelTouchEventView
import net.lorsalin.allamazing.activity.PixelColoringActivity
import net.lorsalin.allamazing.activity.TestActivity
import net.lorsalin.allamazing.app.MyApplication
import r4.HomeFragment
import v4.AnalyticsHelper

/**
 * type picks the branch: 0 needs a PixelColoringActivity target, any other value a
 * HomeFragment. A mismatched target throws ClassCastException on click.
 */
class ToolClickHandler(val target: Any, val type: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val target = target
        when (type) {
            0 -> {
                target as PixelColoringActivity
                val bundle = Bundle()
                bundle.putString("mName", "zoom_out")
                AnalyticsHelper.firebaseAnalytics.logEvent("click_color_tools", bundle)
                val pixelTouchEventView: PixelTouchEventView = target.binding.previewBinding.pixelTouchEventView
                // Scaling is skipped while isRecentTouch() returns true or there is no controller.
                if (!pixelTouchEventView.isRecentTouch() && target.pixelPresenter.controller != null) {
                    // Zoom out around the centre of the screen
                    target.pixelPresenter.controller!!
                        .zoom(
                            0.9f,
                            0.9f,
                            (MyApplication.instance!!.resources.displayMetrics.widthPixels / 2).toFloat(),
                            (MyApplication.instance!!.resources.displayMetrics.heightPixels / 2).toFloat()
                        )
                    // This runs in the same click, after zoom, so it sees the scale just
                    // applied.
                    target.pixelPresenter.controller!!.updateViewScales()
                }
            }
            else -> {
                target as HomeFragment
                val test = Intent(target.context, TestActivity::class.java)
                val ctx = target.context
                // context is null once the fragment is detached, and the safe call then starts
                // nothing.
                ctx?.startActivity(test)
            }
        }
    }
}
