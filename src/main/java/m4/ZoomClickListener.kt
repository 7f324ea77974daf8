package m4

import analytics.FirebaseHelper
import android.os.Bundle
import android.view.View
import display.ScreenUtils
import fragment.CameraFragment
import net.lorsalin.allamazing.activity.PixelColoringActivity
import net.lorsalin.allamazing.app.MyApplication

/**
 * Type 0 zooms the PixelColoringActivity; any other type opens the CameraFragment gallery.
 */
class ZoomClickListener(private  val target:Any, private val type:Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(type){
            0 ->{
                (target as PixelColoringActivity)
                val bundle = Bundle()
                bundle.putString("mName", "zoom_in")
                FirebaseHelper.firebaseAnalytics.logEvent("click_color_tools", bundle)
                // Zooms only when if__3() is false and a zoomHelper exists.
                if (!target.binding.layoutEdit.touchView.if__3() && target.getController().zoomHelper != null) {
                    // Scales by 10% around the screen centre, e.g. 1080×1920 gives pivot (540,
                    // 960) by integer division.
                    target.getController().zoomHelper!!.scale(
                        1.1f,
                        1.1f,
                        ScreenUtils.getScreenWidth(MyApplication.appContext) / 2,
                        ScreenUtils.getScreenHeight(MyApplication.appContext) / 2
                    )
                    target.getController().zoomHelper!!.updateViewScales()
                }
            }
            else ->{
                (target as CameraFragment)
                target.getPicker().openGallery()
            }
        }

    }
}
