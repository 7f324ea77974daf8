/*
 * Ends the mask activity when the ad listener reports that the ad is done.
 */
package m4

import net.lorsalin.allamazing.activity.OpenAdMaskActivity
import o4.AdShowCompleteListener

/** Closes the app-open mask once its ad is over. */
class MaskCallback(private val activity: OpenAdMaskActivity) : AdShowCompleteListener {
    override fun onAdComplete() {
        activity.finish()
    }
}
