/*
 * Feeds one category grid. paths holds the shuffled asset paths, and pixelStates holds a
 * PixelState built for each path at the same index. Each bind loads the asset through Glide,
 * transformed by PixelLoadListener with that item's PixelState, and gives the item a click
 * listener that receives this adapter and the position.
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
import x4.TouchEffectListener

/**
 * Shows the asset pictures of one category. dataList is copied into a new list first, so the
 * caller's list is never handed to shuffled().
 */
class PicListAdapter(context: Context, dataList: ArrayList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val paths: MutableList<String> = ArrayList()
    /**
     * Index-aligned with paths, because onBindViewHolder reads both with the same position.
     */
    val pixelStates: MutableList<PixelState> = ArrayList()

    val context: Context

    val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    val itemLayout = R.layout.bq


    init {
        this@PicListAdapter.context = context

        val list = ArrayList<String>()
        list.addAll(dataList)
        paths.addAll(list.shuffled())

        for (i in paths.indices) {
            pixelStates.add(PixelState(paths[i]))
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(itemLayout, parent, false)
        return PicViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: PicViewHolder = holder as PicViewHolder
        viewHolder.container.setOnTouchListener(TouchEffectListener())

        viewHolder.container.setOnClickListener(PixelItemClickListener(this, position))

        val path = "file:///android_asset/${paths[position]}"
        val requestManager = Glide.with(context)
        requestManager.applyDefaultRequestOptions(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
        val pixelState = pixelStates[position]

        // The PixelState's timeStamp is part of Glide's cache key, so a new timeStamp makes Glide
        // load the image again instead of reusing the cached result.
        val request = requestManager.load(path).transform(PixelLoadListener(context, pixelState))
                .signature(ObjectKey(pixelState.timeStamp))

        // Requests a square image whose side is the image view's current width.
        request.override(viewHolder.image.width, viewHolder.image.width).into(viewHolder.image)
    }

    /**
     * Twelve paths give 9 items and five paths give 5. With the three-column grid that
     * CategoryAdapter sets, that is at most three rows.
     */
    override fun getItemCount(): Int {
        // at most 9 pictures are shown
        return if (paths.size <= 9) paths.size else 9
    }

    class PicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container = itemView.findViewById(R.id.p9) as RelativeLayout
        val image = itemView.findViewById(R.id.jn) as ImageView
    }
}
