/*
 * Binds a BaseQuickAdapter list of PixelState entries. Each thumbnail is loaded with Glide from a
 * path built on PixelImageUtils.internalDirPath(), and a progress border shows unfinished items.
 * convert sets touch feedback, the thumbnail, the progress text and a divider line for each row.
 * pixels is the same list object handed to the superclass as its data.
 */
package n4

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.studio.pixel.colorart.R

import net.lorsalin.allamazing.bean.PixelState

import s4.PixelLoadListener
import w4.PixelImageUtils
import x4.TouchEffectListener

class PixelPreviewAdapter(con: Context, dataList: MutableList<PixelState>) : BaseQuickAdapter<PixelState, BaseViewHolder>(R.layout.bv, dataList) {
    val pixels: List<PixelState>

    override fun convert(holder: BaseViewHolder, item: PixelState) {
        val innerStroke: View = holder.getView(R.id.q7)
        val finishBorder: View = holder.getView(R.id.po)
        val finishPro: TextView = holder.getView(R.id.v0)
        innerStroke.setOnTouchListener(TouchEffectListener())

        val line: View = holder.getView(R.id.ru)
        val thumbnail: ImageView = holder.getView(R.id.jn)
        val path: String = PixelImageUtils.internalDirPath() + item.path
        val requestManager = Glide.with(context)
        // Makes ARGB_8888 the default decode format for requests from this request manager.
        requestManager.applyDefaultRequestOptions(RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888))
        requestManager.load(path)
                .transform(PixelLoadListener(context, item))
                .signature(ObjectKey(item.timeStamp))
                .into(thumbnail)
        // A string match: only exactly "100.0" hides the progress border; any other value shows it
        // with a percent sign appended.
        if (item.getFinishedPro() == "100.0") {
            finishBorder.setVisibility(View.GONE)
        } else {
            finishBorder.setVisibility(View.VISIBLE)
            finishPro.text = item.getFinishedPro() + "%"
        }
        // getItemPosition finds the item's index in the adapter data, so only the final row shows
        // the line; with 5 items, only index 4 does.
        if (getItemPosition(item) == pixels.size - 1) {
            line.setVisibility(View.VISIBLE)
        } else {
            line.setVisibility(View.GONE)
        }
    }

    init {
        pixels = dataList
        // Turns on BaseQuickAdapter's item appearance animation.
        animationEnable = true
    }
}
