package m4

import android.content.Intent
import android.os.Bundle
import android.view.View
import analytics.Analytics
import w4.AppSettings
import model.PixelData
import net.lorsalin.allamazing.activity.GuideActivity
import net.lorsalin.allamazing.activity.MainActivity
import net.lorsalin.allamazing.activity.PixelColoringActivity
import net.lorsalin.allamazing.app.MyApplication
import net.lorsalin.allamazing.view.CustomPopup
import util.ScreenUtils

class ActionClickListener(
    @JvmField val target: Any,
    @JvmField val action: Int
) : View.OnClickListener {

    /**
     * Each action expects a matching target type; any other target type throws ClassCastException
     * at the cast.
     */
    override fun onClick(view: View) {
        when (action) {
            // GuideActivity: Xử lý sự kiện click của nút "Complete"
            0 -> {
                val guideActivity = target as GuideActivity

                val b = Bundle()
                b.putString("mName", "click_complete_btn")
                b.toString()
                Analytics.firebaseAnalytics.logEvent("view_guide", b)

                // NavigationClickListener opens the guide only while xmlns(0, "show_guide") yields
                // 0, so passing 1 here makes it skip the guide.
                AppSettings.mmkv?.theme(1, "show_guide")
                val bundle = Bundle()
                bundle.putString("mName", "click_complete")
                bundle.toString()
                Analytics.firebaseAnalytics.logEvent("view_guide", bundle)

                val application = guideActivity.getApplication() as MyApplication
                application.guideState = 1
                val intent = Intent(guideActivity, MainActivity::class.java)
                guideActivity.startActivity(intent)
                // Finishing removes GuideActivity from the back stack, so Back from MainActivity
                // does not return to it.
                guideActivity.finish()
            }
            // PixelColoringActivity: Xử lý sự kiện click của nút "Locate" (Định vị)
            1 -> {
                val coloringActivity = target as PixelColoringActivity

                val b = Bundle()
                b.putString("mName", "locate")
                b.toString()
                Analytics.firebaseAnalytics.logEvent("click_color_tools", b)

                val touchView = coloringActivity.binding.layoutEdit.touchView

                // Nếu không có tác động touch gần đây
                if (!touchView.isRecentTouch() && coloringActivity.coloringView.controller != null) {
                    val picture = coloringActivity.coloringView.controller!!.picture
                    val centerX = ScreenUtils.getScreenWidth(MyApplication.context) / 2
                    val centerY = ScreenUtils.getScreenHeight(MyApplication.context) / 2
                    val currentScale = coloringActivity.coloringView.controller!!.getScale()
                    // Giới hạn tỉ lệ định vị trong khoảng [minScale, maxScale]
                    val fitScale = if (picture.locateScale - picture.maxScale <= 0f) {
                        if (picture.locateScale - picture.minScale >= 0f) picture.locateScale else picture.minScale
                    } else {
                        picture.maxScale
                    }
                    // postScale multiplies the current scale, so the ratio is needed. At
                    // currentScale 2 and fitScale 4, the ratio 2 zooms about the screen centre.
                    val scaleRatio = fitScale / currentScale
                    coloringActivity.coloringView.controller!!.postScale(
                        scaleRatio, scaleRatio, centerX.toFloat(), centerY.toFloat()
                    )
                    coloringActivity.coloringView.controller!!.applyScale()

                    val pixels = picture.pixels
                    if (pixels != null) {
                        // Tìm ô cuối cùng của màu đang chọn mà chưa được tô đúng
                        var found: PixelData? = null
                        // There is no break, so the last unfilled pixel of the current colour
                        // wins. If none remain, only the zoom is applied.
                        for (o in pixels) {
                            val pixel = o as PixelData
                            val color = pixel.color
                            if (color != coloringActivity.coloringView.controller!!.currentColor || pixel.filledColor == color) {
                                continue
                            }
                            found = pixel
                        }
                        if (found != null) {
                            val rect = found.rect
                            val rectCenterX = rect.centerX()
                            val rectCenterY = rect.centerY()
                            // The scale is read again after applyScale, so the centring uses the
                            // zoomed scale.
                            val scale = coloringActivity.coloringView.controller!!.getScale()
                            val translateX = coloringActivity.coloringView.controller!!.getTranslateX()
                            val translateY = coloringActivity.coloringView.controller!!.getTranslateY()
                            // Dịch chuyển để ô tìm được nằm giữa vùng hiển thị
                            val dx = -translateX - rectCenterX * scale +
                                    coloringActivity.coloringView.controller!!.viewRect!!.centerX()
                            val dy = -translateY - rectCenterY * scale +
                                    coloringActivity.coloringView.controller!!.viewRect!!.centerY()
                            coloringActivity.coloringView.controller!!.matrix.postTranslate(dx, dy)
                            coloringActivity.coloringView.controller!!.applyTranslate()
                            coloringActivity.coloringView.controller!!.refresh()
                        }
                    }
                }
            }
            // CustomPopup: Xử lý sự kiện click của nút phủ định
            else -> {
                // Every action other than 0 and 1 lands here. The popup is dismissed before
                // negativeCb runs.
                val customPopup = target as CustomPopup
                customPopup.dismiss()
                customPopup.negativeCb?.invoke() // Gọi callback phủ định (nếu có)
            }
        }
    }
}
