package region

import android.widget.ImageView
import d.ColorAdapter

/**
 * The views a tool changes: the prop buttons and their lights, the locate button (disabled while
 * a prop is armed) and the colour list (its selection is cleared when a prop is armed).
 */
class ViewHolderRefs(
    @JvmField val leftImage: ImageView?,
    @JvmField val bucketImage: ImageView?,
    @JvmField val carousel: ColorAdapter?,
    @JvmField val icon: ImageView?,
    @JvmField val imageView: ImageView?,
    @JvmField val rightImage: ImageView?,
    @JvmField val bucketLight: ImageView?,
    @JvmField val hiddenImage: ImageView?
)
