/*
 * Glide bitmap transformation that replaces the decoded image with one PixelImageUtils draws from
 * the PixelState's path, so a list thumbnail shows how far that picture is coloured. The key built
 * from the state decides which cached thumbnails Glide may reuse.
 */
package s4

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import net.lorsalin.allamazing.bean.PixelState
import w4.PixelImageUtils
import java.security.MessageDigest

/**
 * Thumbnail of a picture as far as it is coloured: one square per source pixel, full colour when
 * finished (state 2), otherwise the pixels not yet coloured in grey (state 0: all of them).
 */
class PixelLoadListener(private val context: Context, private val pixelState: PixelState) : BitmapTransformation() {
    /**
     * Path, timeStamp and state all go into the key, so a newer save or a changed state misses
     * Glide's memory and disk caches instead of showing an older thumbnail.
     */
    private val key = "s4.PixelLoadListener|${pixelState.path}|${pixelState.timeStamp}|${pixelState.state}"

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val bitmap = when (pixelState.state) {
            2 -> PixelImageUtils.renderPreview(context, pixelState.path)
            1 -> PixelImageUtils.renderCompleted(context, pixelState.path, pixelState.getPixelOrderJsonList())
            else -> PixelImageUtils.renderCompleted(context, pixelState.path, emptyList())
        }
        // If rendering gives null, the bitmap Glide decoded is shown unchanged.
        return bitmap ?: toTransform
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(key.toByteArray(Key.CHARSET))
    }

    /**
     * Glide compares transformations for its memory cache, so equals and hashCode follow the same
     * key as the disk-cache digest.
     */
    override fun equals(other: Any?): Boolean = other is PixelLoadListener && other.key == key

    override fun hashCode(): Int = key.hashCode()
}
