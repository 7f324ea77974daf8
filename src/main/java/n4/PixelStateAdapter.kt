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
 * When theme is 1 the progress overlay is hidden. Any other value shows getFinishedPro() as a
 * percentage.
 */
class PixelStateAdapter(theme: Int, con: Context, dataList: ArrayList<PixelState>) : BaseQuickAdapter<PixelState, BaseViewHolder>(R.layout.bv, dataList) {

    val icon = dataList
    val theme = theme
    init {
        animationEnable = true
    }

    override fun convert(holder: BaseViewHolder, item: PixelState) {

        val container = holder.getView(R.id.q7) as View
        val containerLoading = holder.getView(R.id.po) as View
        val progress = holder.getView(R.id.v0) as TextView
        container.setOnTouchListener(TouchEffectListener())
        val happy = holder.getView(R.id.ru) as View


        val imageIv = holder.getView(R.id.jn) as ImageView


        val path = "file:///android_asset/${item.path}"
        val basePrefix = Glide.with(context)
        basePrefix.applyDefaultRequestOptions(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
        val requestBuilder = basePrefix.load(path).transform(PixelLoadListener(context, item))
            .signature(ObjectKey(item.timeStamp))



        requestBuilder.into(imageIv)


        if (theme == 1) {
            containerLoading.setVisibility(View.GONE)

        } else {
            containerLoading.setVisibility(View.VISIBLE)
            // For example, getFinishedPro() "40.0" is shown as "40.0%".
            progress.text = "${item.getFinishedPro()}%"

        }

        // Only the item at the last index of dataList shows the view at R.id.ru. Holders are
        // reused, so every other item must hide it explicitly.
        if (getItemPosition(item) == icon.size - 1) {

            happy.setVisibility(View.VISIBLE)
        } else {
            happy.setVisibility(View.GONE)
        }
    }


}
