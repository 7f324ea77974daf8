/*
 * Handles a tap on one color entry. It logs the entry's 1-based position with the current picture
 * path. If the entry is not already selected, it then puts the canvas into finger mode and asks
 * the adapter to switch to that color.
 */
package d

import android.os.Bundle
import android.view.View
import com.adjust.props.EProps
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import f.ColorItem
import k.FingerTool
import v4.AnalyticsHelper

class ColorClickListener(
        val adapter: ColorAdapter,
        holder: BaseViewHolder,
        val item: ColorItem
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The position is looked up at tap time rather than stored, so it follows earlier
        // removals; -1 means the item has already left the list.
        val position = adapter.getItemPosition(item)
        if (position == -1) return
        try {
            var mName = ""
            val activity = adapter.activity
            if (activity != null) {
                val name = activity.picPath
                mName = name ?: ""
            }
            val value_num = position + 1
            val bundle = Bundle()
            bundle.putString("mName", mName)
            bundle.putInt("value_num", value_num)
            AnalyticsHelper.firebaseAnalytics.logEvent("color_sel_num", bundle)
            val size = adapter.data.size

            // Tapping the color that is already selected only logs the event. The range check
            // stops a stale position from indexing past the list.
            if (position in 0..(size - 1) && !adapter.data[position].selected) {
                val binding = adapter.activity!!.binding
                if (binding != null) {
                    val preview = binding.previewBinding
                    // The tool is changed only when it is not already a FingerTool, so repeated
                    // taps leave it as it is.
                    if (preview.pixelTouchEventView.currentTool !is FingerTool) {
                        preview.pixelTouchEventView.setToolFunction(EProps.FINGER)
                    }
                }
                adapter.switchColor(position)
            }
        } catch (e: Throwable) {
        }
    }
}
