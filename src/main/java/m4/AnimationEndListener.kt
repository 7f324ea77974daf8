/*
 * Runs when the coloring animation ends. It marks the activity completed, turns the controller
 * off, shows an interstitial and then, in the ad callback, opens the share screen with the picture
 * path.
 */
package m4

import o4.AppOpenAds
import o4.InterstitialManager
import android.animation.Animator
import android.content.Intent
import net.lorsalin.allamazing.activity.PixelColoringActivity
import net.lorsalin.allamazing.activity.ShareActivity
import java.util.Date

class AnimationEndListener(private val activity: PixelColoringActivity) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        // The completed flag lets only the first end event act, so the share screen opens at most
        // once.
        if (activity.completed) {
            return
        }
        activity.completed = true
        activity.pixelPresenter.controller?.setActive(false, false)
        val freq = 30 * 1000
        // Sets lastShownMillis to 30002 ms before the current time.
        AppOpenAds.lastShownMillis = Date().time - freq - 2
        InterstitialManager.showInterstitial(
            activity,
            "YOUR_INTERSTITIAL_AD_UNIT_ID"
        ) {
            val shareIntent = Intent(activity, ShareActivity::class.java)
            shareIntent.putExtra("path", activity.picPath)
            activity.startActivity(shareIntent)
            activity.finish()
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }

}
