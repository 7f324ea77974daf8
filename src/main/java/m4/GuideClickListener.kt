/*
 * One click listener for three screens, chosen by action. Action 0 finishes the guide and opens
 * the main screen. Action 1 zooms the colouring canvas to a scale within its limits and centres an
 * unpainted cell of the selected colour. Any other value dismisses a popup and runs its negative
 * callback.
 */
package m4

import android.content.Intent
import android.os.Bundle
import android.view.View
import v4.AnalyticsHelper
import w4.AppSettings
import f.BitmapRegion
import net.lorsalin.allamazing.activity.GuideActivity
import net.lorsalin.allamazing.activity.MainActivity
import net.lorsalin.allamazing.activity.PixelColoringActivity
import net.lorsalin.allamazing.app.MyApplication
import net.lorsalin.allamazing.view.CustomPopup

class GuideClickListener(
    @JvmField val target: Any,
    @JvmField val action: Int
) : View.OnClickListener {

    /**
     * Each action expects a matching target type; any other target type throws ClassCastException
     * at the cast.
     */
    override fun onClick(view: View) {
        when (action) {
            // GuideActivity: click on the "Complete" button
            0 -> {
                // A wrong pairing throws at this cast, before any event is logged or any setting
                // is written.
                val guideActivity = target as GuideActivity

                val b = Bundle()
                b.putString("mName", "click_complete_btn")
                // Each click logs two view_guide events, first with mName click_complete_btn and
                // then with click_complete.
                AnalyticsHelper.firebaseAnalytics.logEvent("view_guide", b)

                // NavigationClickListener opens the guide only while decodeInt("show_guide", 0) yields
                // 0, so passing 1 here makes it skip the guide.
                AppSettings.mmkv?.encode("show_guide", 1)
                val bundle = Bundle()
                bundle.putString("mName", "click_complete")
                AnalyticsHelper.firebaseAnalytics.logEvent("view_guide", bundle)

                val application = guideActivity.getApplication() as MyApplication
                // appState 1 marks that the user has reached the main screen, the same value
                // SplashActivity sets when it skips the guide.
                application.appState = 1
                val intent = Intent(guideActivity, MainActivity::class.java)
                guideActivity.startActivity(intent)
                // Finishing removes GuideActivity from the back stack, so Back from MainActivity
                // does not return to it.
                guideActivity.finish()
            }
            // PixelColoringActivity: click on the "Locate" button
            1 -> {
                val coloringActivity = target as PixelColoringActivity

                val b = Bundle()
                b.putString("mName", "locate")
                // Every locate click is logged as click_color_tools, even when the recent-touch
                // check below stops it.
                AnalyticsHelper.firebaseAnalytics.logEvent("click_color_tools", b)

                val touchView = coloringActivity.binding.previewBinding.pixelTouchEventView

                // Only when there was no recent touch
                if (!touchView.isRecentTouch() && coloringActivity.pixelPresenter.controller != null) {
                    // The !! reads of controller below depend on the null check above; the
                    // controller is read again at each use and not held in a local.
                    val picture = coloringActivity.pixelPresenter.controller!!.colorData
                    // The zoom is centred on half the display size, not on the canvas rect centre
                    // that the centring step uses later.
                    val centerX = MyApplication.context!!.resources.displayMetrics.widthPixels / 2
                    val centerY = MyApplication.context!!.resources.displayMetrics.heightPixels / 2
                    val currentScale = coloringActivity.pixelPresenter.controller!!.getScaleX()
                    // Keep the locate scale within [minScale, maxScale]
                    val fitScale = if (picture.midScale - picture.maxScale <= 0f) {
                        // With min 1 and max 4, a mid of 0.5 gives 1 and a mid of 2 gives 2.
                        if (picture.midScale - picture.minScale >= 0f) picture.midScale else picture.minScale
                    } else {
                        // Reached when mid exceeds max: a mid of 5 with a max of 4 gives 4.
                        picture.maxScale
                    }
                    // postScale multiplies the current scale, so the ratio is needed. At
                    // currentScale 2 and fitScale 4, the ratio 2 zooms about the screen centre.
                    val scaleRatio = fitScale / currentScale
                    // zoom gets the same ratio on both axes, so the picture keeps its aspect.
                    coloringActivity.pixelPresenter.controller!!.zoom(
                        scaleRatio, scaleRatio, centerX.toFloat(), centerY.toFloat()
                    )
                    coloringActivity.pixelPresenter.controller!!.updateViewScales()

                    val pixels = picture.cells
                    // A null cell array skips the search, but the zoom above has already been
                    // applied.
                    if (pixels != null) {
                        // Find the last cell of the selected colour that is not yet coloured correctly
                        var found: BitmapRegion? = null
                        // There is no break, so the last unfilled pixel of the current colour
                        // wins. If none remain, only the zoom is applied.
                        for (pixel in pixels) {
                            val color = pixel.targetColor
                            if (color != coloringActivity.pixelPresenter.controller!!.selectedColor || pixel.currentColor == color) {
                                continue
                            }
                            found = pixel
                        }
                        if (found != null) {
                            // rect is in picture coordinates, so its centre is mapped to the
                            // screen with the scale and translation below.
                            val rect = found.rect
                            val rectCenterX = rect.centerX()
                            val rectCenterY = rect.centerY()
                            // The scale is read again after zoom, so the centring uses the
                            // zoomed scale.
                            val scale = coloringActivity.pixelPresenter.controller!!.getScaleX()
                            // With translateX 100, a rect centre of 50, scale 2 and a canvas
                            // centre of 540, dx is -100 - 100 + 540 = 340, which moves the cell's
                            // screen x from 200 to 540.
                            val translateX = coloringActivity.pixelPresenter.controller!!.getTranslateX()
                            val translateY = coloringActivity.pixelPresenter.controller!!.getTranslateY()
                            // Move the found cell to the centre of the visible area
                            val dx = -translateX - rectCenterX * scale +
                                    coloringActivity.pixelPresenter.controller!!.canvasRect!!.centerX()
                            val dy = -translateY - rectCenterY * scale +
                                    coloringActivity.pixelPresenter.controller!!.canvasRect!!.centerY()
                            // The shift is posted onto the controller's matrix, and then
                            // applyMatrix and refreshViews push it to the screen.
                            coloringActivity.pixelPresenter.controller!!.matrix.postTranslate(dx, dy)
                            coloringActivity.pixelPresenter.controller!!.applyMatrix()
                            coloringActivity.pixelPresenter.controller!!.refreshViews()
                        }
                    }
                }
            }
            // CustomPopup: click on the negative button
            else -> {
                // Every action other than 0 and 1 lands here. The popup is dismissed before
                // negativeCb runs.
                val customPopup = target as CustomPopup
                customPopup.dismiss()
                customPopup.negativeCb.invoke() // run the negative callback, if any
            }
        }
    }
}
