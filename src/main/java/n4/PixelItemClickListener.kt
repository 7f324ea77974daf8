package n4

import android.content.Intent
import android.view.View

import net.lorsalin.allamazing.activity.ShareActivity
import net.lorsalin.allamazing.bean.MessageEvent
import net.lorsalin.allamazing.bean.PixelState

import g5.EventBus
import v4.Analytics
import w4.AppSettings

/**
 * Assumes paths and pixels hold the same item at each position; the click reads both by index.
 */
class PixelItemClickListener(private val adapter: PixelListAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val pixelStates: List<PixelState?>? = adapter.pixels
        val paths: List<String?>? = adapter.paths
        if (pixelStates!![position]!!.state == 2) {
            val intent = Intent(adapter.context, ShareActivity::class.java)
            intent.putExtra("path", pixelStates[position]!!.path)
            adapter.context.startActivity(intent)
        } else {
            // There is no reward variant here, unlike PixelAdapter.openItem.
            EventBus.instance().post(MessageEvent(paths!![position], MessageEvent.MessageType.SHOW_ADS,
                    MessageEvent.EventCode.PIXEL_ACTIVITY))
        }
        // Source is logged as "explore" after navigating, for both finished and unfinished items.
        Analytics.logSource(paths!![position], "explore")
        val mmkv = AppSettings.mmkv
        // Shares the "first_open" key with PixelAdapter, so the first click is logged once across
        // both lists.
        val firstOpen = mmkv?.xmlns(0, "first_open") ?: 0
        if (firstOpen == 0) {
            mmkv?.theme(1, "first_open")
            Analytics.logEvent("click_first_img", paths[position])
        }
    }
}
