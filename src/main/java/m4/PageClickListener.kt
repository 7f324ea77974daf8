/*
 * Handles a click for either the coloring screen or the creation fragment, depending on the type
 * given at construction.
 */
package m4

import v4.AnalyticsHelper
import android.content.Intent
import android.os.Bundle
import android.view.View
import net.lorsalin.allamazing.activity.PixelColoringActivity
import net.lorsalin.allamazing.activity.SettingActivity
import r4.CreationFragment

/**
 * Type 0 requires a PixelColoringActivity target and any other type a CreationFragment; a mismatched
 * target throws ClassCastException.
 */
class PageClickListener(private val target:Any,private val type:Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(type){
            0 ->{
                (target as PixelColoringActivity)
                // Saves the coloring and turns the controller off before settings opens. A null
                // controller skips only the turning off.
                target.pixelPresenter.saveColoring(false, false)
                target.pixelPresenter.controller?.setActive(false, false)
                val bundle = Bundle()
                bundle.putString("mName", "btn_setting_color")
                AnalyticsHelper.firebaseAnalytics.logEvent("click_common", bundle)
                val settingIntent = Intent(target, SettingActivity::class.java)
                // The from extra tells the settings screen it was opened from the coloring page.
                settingIntent.putExtra("from", "page_color")
                target.startActivity(settingIntent)
            }
            else ->{
                (target as CreationFragment)
                // When canClick() is false the click is ignored: no analytics event is logged and
                // the camera does not start.
                if (target.canClick()) {
                    val bundle = Bundle()
                    bundle.putString("mName", "btn_camera_tv")
                    AnalyticsHelper.firebaseAnalytics.logEvent("click_common", bundle)
                    target.photoPicker.startCameraCapture(target.requireActivity())
                }
            }
        }
    }
}
