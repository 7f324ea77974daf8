/*
 * Posts the cover image's visibility change to the UI thread, because the callback arrives on the
 * playback thread.
 */
package net.lorsalin.allamazing.activity

import android.view.View
import net.lorsalin.allamazing.view.ColorVideoView

/** End of the share replay (called on the playback thread): shows the replay button again. */
class SharePlayListener(private val activity: ShareActivity) : ColorVideoView.PlayListener {
    override fun onPlayFinished() {
        activity.runOnUiThread { activity.binding.coverImage.visibility = View.VISIBLE }
    }
}
