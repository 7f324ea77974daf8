/*
 * Binds PixelState items into grid cells through BaseQuickAdapter, which calls convert for each
 * item. convert loads the item's asset picture through Glide with PixelLoadListener and sets the
 * progress overlay according to sourceType. It shows the line view under the last item only.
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
import x4.TouchEffectListener

/**
 * When sourceType is 1 the progress overlay is hidden. Any other value shows getFinishedPro() as a
 * percentage.
 */
class PixelStateAdapter(sourceType: Int, con: Context, dataList: ArrayList<PixelState>) : BaseQuickAdapter<PixelState, BaseViewHolder>(R.layout.bv, dataList) {

    /**
     * This is the same list that was given to the base adapter, so its size matches the adapter's
     * items.
     */
    val pixels = dataList
    val sourceType = sourceType
    init {
        // Turns on the base adapter's item animation.
        animationEnable = true
    }

    override fun convert(holder: BaseViewHolder, item: PixelState) {

        val container = holder.getView(R.id.q7) as View
        val progressOverlay = holder.getView(R.id.po) as View
        val progress = holder.getView(R.id.v0) as TextView
        container.setOnTouchListener(TouchEffectListener())
        val line = holder.getView(R.id.ru) as View


        val imageIv = holder.getView(R.id.jn) as ImageView


        val path = "file:///android_asset/${item.path}"
        val requestManager = Glide.with(context)
        requestManager.applyDefaultRequestOptions(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
        // Keying the request on timeStamp makes Glide reload the picture when the state's
        // timeStamp changes.
        val requestBuilder = requestManager.load(path).transform(PixelLoadListener(context, item))
            .signature(ObjectKey(item.timeStamp))



        requestBuilder.into(imageIv)


        if (sourceType == 1) {
            progressOverlay.setVisibility(View.GONE)

        } else {
            progressOverlay.setVisibility(View.VISIBLE)
            // For example, getFinishedPro() "40.0" is shown as "40.0%".
            progress.text = "${item.getFinishedPro()}%"

        }

        // With four items, only the item at position 3 shows the line.
        if (getItemPosition(item) == pixels.size - 1) {

            line.setVisibility(View.VISIBLE)
        } else {
            line.setVisibility(View.GONE)
        }
    }


}
