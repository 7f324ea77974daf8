/*
 * Binds a RecyclerView grid of PixelState entries, loading each thumbnail from the app assets with
 * Glide and setting finish, new and ad tags from the item state and the PicConfigHolder sets. Taps
 * go to ItemClickListener and long presses to PreviewLongClickListener, both given this adapter,
 * the position and the holder; ItemAction wraps openItem as a no-argument function. openItem opens
 * ShareActivity or posts an EventBus MessageEvent, then records the first tap and clears the
 * item's new mark. pixelStates is the list passed in, not a copy, so the caller's changes show
 * after a notify.
 */
package n4

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.google.android.gms.ads.nativead.NativeAd
import com.studio.pixel.colorart.R

import org.greenrobot.eventbus.EventBus
import l4.ShimmerDrawable
import l4.ShimmerHelper
import l4.ViewState
import o4.TemplateStyle
import r4.CategoryFragment
import s4.PixelLoadListener
import v4.AnalyticsHelper
import w4.AppSettings
import w4.PicConfigHolder
import x4.TouchEffectListener

import net.lorsalin.allamazing.activity.ShareActivity
import net.lorsalin.allamazing.bean.MessageEvent
import net.lorsalin.allamazing.bean.PixelState
import net.lorsalin.allamazing.ads.TemplateView

import per.wsj.library.AndRatingBar

class PixelAdapter(context: AppCompatActivity, imgList: List<PixelState>, fragment: CategoryFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * MMKV keys: FIRST_OPEN holds the one-time first-tap flag, NEWIMG_LIST the persisted copy of
     * newPicSet.
     */
    private val FIRST_OPEN = "first_open"
    private val NEWIMG_LIST = "newpic_list"
    val context: Context = context
    val layoutInflater: LayoutInflater
    var shimmerHelper: ShimmerHelper? = null
    var owner: CategoryFragment? = fragment
    /**
     * itemType and bannerType are the values getItemViewType returns and onCreateViewHolder
     * checks.
     */
    val itemLayout = R.layout.bn
    val itemType = 1
    val bannerType = 2

    /**
     * When this is null at bind time, the banner shows shimmer placeholders instead of an ad.
     */
    var nativeAd: NativeAd? = null
    /**
     * The default of 100 is replaced in init by a width derived from the screen.
     */
    var itemWidth = 100

    val pixelStates: List<PixelState>
    val showBanner = false

    /**
     * With showBanner false, every position is an item cell; the banner type needs it true and a
     * first entry whose path is "test", so the banner replaces that entry rather than adding a
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        if (!showBanner) {
            return itemType
        }
        return if (position == 0 && pixelStates[0].path == "test") bannerType else itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == bannerType) {
            val view = layoutInflater.inflate(R.layout.av, parent, false)
            BannerHolder(view)
        } else {
            val itemView = layoutInflater.inflate(itemLayout, parent, false)
            ItemHolder(itemView)
        }
    }

    /**
     * The view type is recomputed here, so the casts below rely on getting the same type
     * onCreateViewHolder was given for this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == itemType) {
            val itemHolder = holder as ItemHolder
            // Listeners are set again on every bind because holders are recycled and each listener
            // keeps the position it was created with.
            itemHolder.container.setOnTouchListener(TouchEffectListener())
            itemHolder.container.setOnLongClickListener(PreviewLongClickListener(this, position, itemHolder))
            itemHolder.container.setOnClickListener(ItemClickListener(this, position, itemHolder))
            val path = "file:///android_asset/" + pixelStates.get(position).path
            val requestManager = Glide.with(context)
            requestManager.applyDefaultRequestOptions(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
            requestManager.load(path)
                    .transform(PixelLoadListener(context, pixelStates.get(position)))
                    .signature(ObjectKey(pixelStates.get(position).timeStamp))
                    .override(itemWidth, itemWidth)
                    .into(itemHolder.thumbnail)
            // Every tag's visibility is set in each branch because a recycled holder keeps the
            // values from its previous item. State 2 shows only finishTag; otherwise the new and
            // ad tags each need state 0 plus membership in their set, so an item in both sets
            // shows both.
            if (pixelStates.get(position).state == 2) {
                itemHolder.finishTag.setVisibility(View.VISIBLE)
                itemHolder.newTag.setVisibility(View.INVISIBLE)
                itemHolder.adTag.setVisibility(View.INVISIBLE)
            } else {
                itemHolder.finishTag.setVisibility(View.INVISIBLE)
                if (pixelStates.get(position).state == 0 && PicConfigHolder.newPicSet.contains(
                                pixelStates.get(position).path)) {
                    itemHolder.newTag.setVisibility(View.VISIBLE)
                } else {
                    itemHolder.newTag.setVisibility(View.INVISIBLE)
                }
                // Same adPicSet rule as openItem, so the ad tag marks items whose tap posts
                // SHOW_ADS_REWARD.
                if (pixelStates.get(position).state == 0 && PicConfigHolder.adPicSet.contains(
                                pixelStates.get(position).path)) {
                    itemHolder.adTag.setVisibility(View.VISIBLE)
                } else {
                    itemHolder.adTag.setVisibility(View.INVISIBLE)
                }
            }
        } else {
            val bannerHolder = holder as BannerHolder
            // Copied to a local so the null check smart-casts; the property is a mutable var.
            val nativeAd = nativeAd
            if (nativeAd != null) {
                val styles = TemplateStyle()
                styles.background = ColorDrawable(context.getResources().getColor(R.color.s7))
                bannerHolder.banner.setVisibility(View.VISIBLE)
                bannerHolder.banner.setStyles(styles)
                bannerHolder.banner.setNativeAd(nativeAd)
            } else {
                // Created once and reused for later banner binds.
                if (shimmerHelper == null) {
                    shimmerHelper = ShimmerHelper()
                }
                val primaryState = ViewState()
                primaryState.view = bannerHolder.primaryText
                // Each placeholder view gets its own ShimmerDrawable with the same two grey shades
                // and a linear interpolator.
                primaryState.shimmerBackground = ShimmerDrawable(Color.parseColor("#DDDDDD"), Color.parseColor("#CCCCCC"), LinearInterpolator())
                shimmerHelper!!.register(primaryState)
                val secondaryState = ViewState()
                secondaryState.view = bannerHolder.secondaryText
                secondaryState.shimmerBackground = ShimmerDrawable(Color.parseColor("#DDDDDD"), Color.parseColor("#CCCCCC"), LinearInterpolator())
                shimmerHelper!!.register(secondaryState)
                val bodyState = ViewState()
                bodyState.view = bannerHolder.bodyView
                bodyState.shimmerBackground = ShimmerDrawable(Color.parseColor("#DDDDDD"), Color.parseColor("#CCCCCC"), LinearInterpolator())
                shimmerHelper!!.register(bodyState)
                val iconState = ViewState()
                iconState.view = bannerHolder.iconView
                iconState.shimmerBackground = ShimmerDrawable(Color.parseColor("#DDDDDD"), Color.parseColor("#CCCCCC"), LinearInterpolator())
                shimmerHelper!!.register(iconState)
                val ratingState = ViewState()
                ratingState.view = bannerHolder.ratingBar
                ratingState.shimmerBackground = ShimmerDrawable(Color.parseColor("#DDDDDD"), Color.parseColor("#CCCCCC"), LinearInterpolator())
                shimmerHelper!!.register(ratingState)
                val ctaState = ViewState()
                ctaState.view = bannerHolder.ctaView
                ctaState.shimmerBackground = ShimmerDrawable(Color.parseColor("#DDDDDD"), Color.parseColor("#CCCCCC"), LinearInterpolator())
                shimmerHelper!!.register(ctaState)
                // Runs after all six views are registered.
                shimmerHelper!!.applyShimmer()
            }
        }
    }

    override fun getItemCount(): Int {
        // The banner, when shown, uses the list's own first entry, so the count is just the list
        // size.
        return pixelStates.size
    }

    /**
     * Holds the native ad template plus the six views that are shimmered while no ad is loaded.
     */
    class BannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val banner: TemplateView
        val primaryText: TextView
        val secondaryText: TextView
        val bodyView: TextView
        val ctaView: View
        val iconView: ImageView
        val ratingBar: AndRatingBar

        init {
            primaryText = itemView.findViewById(R.id.oo)
            banner = itemView.findViewById(R.id.d7)
            secondaryText = itemView.findViewById(R.id.r2)
            bodyView = itemView.findViewById(R.id.dg)
            iconView = itemView.findViewById(R.id.icon)
            ctaView = itemView.findViewById(R.id.ga)
            ratingBar = itemView.findViewById(R.id.ox)
        }
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: RelativeLayout
        val thumbnail: ImageView
        val finishTag: ImageView
        val newTag: ImageView
        val adTag: ImageView

        init {
            container = itemView.findViewById(R.id.p9)
            val previewTag: ImageView = itemView.findViewById(R.id.t4)
            thumbnail = itemView.findViewById(R.id.jn)
            finishTag = itemView.findViewById(R.id.sz)
            newTag = itemView.findViewById(R.id.t0)
            adTag = itemView.findViewById(R.id.sx)
            val pathText: TextView = itemView.findViewById(R.id.uy)
        }
    }

    class ItemAction(private val adapter: PixelAdapter, private val position: Int, private val holder: ItemHolder) : Function0<Unit> {
        override fun invoke() {
            adapter.openItem(position, holder)
        }
    }

    /**
     * Tracks the path with source "home" before acting; state 2 opens ShareActivity with the path
     * as an extra, and any other state posts a MessageEvent to PIXEL_ACTIVITY.
     */
    fun openItem(position: Int, holder: ItemHolder) {
        AnalyticsHelper.trackPath(pixelStates.get(position).path, "home")
        if (pixelStates.get(position).state == 2) {
            val intent = Intent(context, ShareActivity::class.java)
            intent.putExtra("path", pixelStates.get(position).path)
            context.startActivity(intent)
        } else {
            // The reward variant is only for state 0 items in adPicSet, the same rule that shows
            // adTag.
            if (PicConfigHolder.adPicSet.contains(
                            pixelStates.get(position).path) && pixelStates.get(position).state == 0) {
                EventBus.getDefault().post(MessageEvent(pixelStates.get(position).path, MessageEvent.MessageType.SHOW_ADS_REWARD,
                        MessageEvent.EventCode.PIXEL_ACTIVITY))
            } else {
                EventBus.getDefault().post(MessageEvent(pixelStates.get(position).path, MessageEvent.MessageType.SHOW_ADS,
                        MessageEvent.EventCode.PIXEL_ACTIVITY))
            }
        }

        // log
        val mmkv = AppSettings.mmkv
        // A missing key reads as 0. If mmkv is null, firstOpen is 0 and nothing is stored, so
        // click_first_img is logged on every tap.
        val firstOpen = mmkv?.decodeInt(FIRST_OPEN, 0) ?: 0
        if (firstOpen == 0) {
            mmkv?.encode(FIRST_OPEN, 1)
            AnalyticsHelper.logEvent("click_first_img", pixelStates.get(position).path)
        }

        // an opened picture is no longer marked as new
        if (PicConfigHolder.newPicSet.contains(pixelStates.get(position).path)) {
            // Hidden on this holder directly; removal from newPicSet keeps it hidden on later
            // binds.
            holder.newTag.visibility = View.INVISIBLE
            // The in-memory set is changed first and then written whole under NEWIMG_LIST, so the
            // new mark stays cleared on later loads of that key.
            PicConfigHolder.newPicSet.remove(pixelStates.get(position).path)
            mmkv?.encode(NEWIMG_LIST, PicConfigHolder.newPicSet)
        }
    }

    init {
        pixelStates = imgList
        layoutInflater = LayoutInflater.from(context)
        // Integer division of the screen width minus 185: a 1080-pixel-wide screen gives (1080 -
        // 185) / 2 = 447.
        itemWidth = (context.resources.displayMetrics.widthPixels - 185) / 2
    }
}
