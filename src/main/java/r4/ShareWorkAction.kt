/*
 * Logs a share click for a work and opens ShareActivity from the parent activity, with that work's
 * path in the "path" extra.
 */
package r4

import android.content.Intent
import android.os.Bundle
import net.lorsalin.allamazing.activity.ShareActivity
import v4.AnalyticsHelper

internal class ShareWorkAction(
    private val fragment: PixelGridFragment,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        val bundle = Bundle()
        bundle.putString("mName", "edit_pop_share")
        AnalyticsHelper.firebaseAnalytics.logEvent("click_work", bundle)
        val intent = Intent(fragment.parentActivity, ShareActivity::class.java)
        intent.putExtra("path", fragment.pixelStates[position].path)
        fragment.startActivity(intent)
    }
}
