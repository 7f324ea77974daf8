package r4

import android.content.Intent
import android.os.Bundle
import net.lorsalin.allamazing.activity.ShareActivity
import v4.AnalyticsHelper

class ShareClickAction(val fragment:CreationFragment,val position:Int): () -> Unit {
    /**
     * Logs the click_diy event, then opens ShareActivity with the item's path; position must index
     * a non-null states.
     */
    override fun invoke() {
        Bundle().apply {
            putString("paraValue", "edit_pop_share")
            putString("mName", "edit_pop_share")
        }.let {
            AnalyticsHelper.firebaseAnalytics.logEvent("click_diy", it)
        }
        val intent = Intent(fragment.requireContext(), ShareActivity::class.java)
        intent.putExtra("path", fragment.states!![position].path)
        fragment.startActivity(intent)
    }
}
