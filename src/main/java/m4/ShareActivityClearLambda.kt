package m4

import net.lorsalin.allamazing.activity.ShareActivity

/**
 * Drops the activity's watchAdsPopup reference and touches nothing else.
 */
class ShareActivityClearLambda(private val activity: ShareActivity) : () -> Unit {
    override fun invoke() {
        this.activity.watchAdsPopup = null
    }
}
