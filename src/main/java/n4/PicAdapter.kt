/*
 * Shows picture thumbnails from the app's assets in a RecyclerView, binding each PixelState to a
 * PicViewHolder. The list starts from the constructor data, and notifyDiffData replaces it
 * wholesale, which triggers a full rebind. During binding, Glide loads the asset file and passes
 * it through PixelLoadListener as a transform. It also shows an ad badge for paths listed in
 * PicConfigHolder.adPicSet.
 */
package n4

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.studio.pixel.colorart.R
import net.lorsalin.allamazing.bean.PixelState
import s4.PixelLoadListener
import w4.PicConfigHolder
import x4.TouchEffectListener

/**
 * Each item binds an asset thumbnail. dataList is copied and the copy shuffled, so the
 * caller's list is never handed over directly.
 */
class PicAdapter(context: Context, dataList: List<PixelState>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = mutableListOf<PixelState>()
    val context = context
    val inflater: LayoutInflater = LayoutInflater.from(context)
    val layoutRes = R.layout.bt

    init {
        items.addAll(ArrayList(dataList).shuffled())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only PicViewHolder instances.
        holder as PicViewHolder
        holder.container.setOnTouchListener(TouchEffectListener())
        // The listener captures the position at bind time, so it refers to that index until the
        // row is bound again.
        holder.container.setOnClickListener(ShareClickListener(this, position))
        // Square thumbnail: the image width is used for both dimensions
        Glide.with(context)
                .applyDefaultRequestOptions(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
                .load("file:///android_asset/" + items[position].path)
                .transform(PixelLoadListener(context, items[position]))
                .signature(ObjectKey(items[position].timeStamp))
                .override(holder.image.width, holder.image.width)
                .into(holder.image)
        // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a badge
        // share one layout.
        holder.adTag.visibility = if (PicConfigHolder.adPicSet.contains(items[position].path)) View.VISIBLE else View.INVISIBLE
    }

    fun notifyDiffData(list: List<PixelState>) {
        items.clear()
        // The new list is used in its given order, unlike the shuffled constructor list.
        items.addAll(list)
        // No per-item diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PicViewHolder(inflater.inflate(layoutRes, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class PicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image = (itemView.findViewById(R.id.jn) as ImageView)
        val container = (itemView.findViewById(R.id.p9) as RelativeLayout)
        val adTag = (itemView.findViewById(R.id.sx) as ImageView)
    }
}
