/*
 * Handles a tap on a PicListAdapter item. State 2 opens ShareActivity with the item path; any
 * other state posts a SHOW_ADS MessageEvent on EventBus. The path is then tracked as "explore",
 * and the first tap is logged once through the first_open flag in AppSettings.mmkv.
 */
package n4

import android.content.Intent
import android.view.View

import net.lorsalin.allamazing.activity.ShareActivity
import net.lorsalin.allamazing.bean.MessageEvent

import org.greenrobot.eventbus.EventBus
import v4.AnalyticsHelper
import w4.AppSettings

/**
 * Assumes paths and pixelStates hold the same item at each position; the click reads both by index.
 */
class PixelItemClickListener(private val adapter: PicListAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val pixelStates = adapter.pixelStates
        val paths = adapter.paths
        if (pixelStates[position].state == 2) {
            val intent = Intent(adapter.context, ShareActivity::class.java)
            intent.putExtra("path", pixelStates[position].path)
            adapter.context.startActivity(intent)
        } else {
            // Unlike PixelAdapter.openItem, there is no SHOW_ADS_REWARD case, and newPicSet is
            // left unchanged.
            EventBus.getDefault().post(MessageEvent(paths[position], MessageEvent.MessageType.SHOW_ADS,
                    MessageEvent.EventCode.PIXEL_ACTIVITY))
        }
        AnalyticsHelper.trackPath(paths[position], "explore")
        val mmkv = AppSettings.mmkv
        val firstOpen = mmkv?.decodeInt("first_open", 0) ?: 0
        if (firstOpen == 0) {
            mmkv?.encode("first_open", 1)
            AnalyticsHelper.logEvent("click_first_img", paths[position])
        }
    }
}
