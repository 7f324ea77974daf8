/*
 * Handles a click for the coloring screen or the creation fragment, depending on type. It either
 * zooms the picture about the screen center or requests storage permission.
 */
package m4

import android.os.Bundle
import android.view.View
import net.lorsalin.allamazing.activity.PixelColoringActivity
import net.lorsalin.allamazing.app.MyApplication
import r4.CreationFragment
import v4.AnalyticsHelper

/**
 * Type 0 zooms the PixelColoringActivity; any other type opens the CreationFragment album.
 */
class ZoomClickListener(private  val target:Any, private val type:Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(type){
            0 ->{
                (target as PixelColoringActivity)
                val bundle = Bundle()
                bundle.putString("mName", "zoom_in")
                // The zoom_in event is logged on every type 0 click, even when no zoom follows.
                AnalyticsHelper.firebaseAnalytics.logEvent("click_color_tools", bundle)
                // Zooms only when isRecentTouch() is false and a controller exists.
                if (!target.binding.previewBinding.pixelTouchEventView.isRecentTouch() && target.pixelPresenter.controller != null) {
                    // Scales by 1.1 on each axis about the display center. For example, 1080 by
                    // 2340 pixels gives a pivot of 540, 1170.
                    target.pixelPresenter.controller!!.zoom(
                        1.1f,
                        1.1f,
                        (MyApplication.appContext!!.resources.displayMetrics.widthPixels / 2).toFloat(),
                        (MyApplication.appContext!!.resources.displayMetrics.heightPixels / 2).toFloat()
                    )
                    target.pixelPresenter.controller!!.updateViewScales()
                }
            }
            else ->{
                (target as CreationFragment)
                // This branch logs no analytics event, unlike type 0.
                target.photoPicker.requestStoragePermission()
            }
        }

    }
}
