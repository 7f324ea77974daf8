package region

import android.widget.ImageView
import d.ColorAdapter

/**
 * The views a tool changes: the prop buttons and their lights, the locate button (disabled while
 * a prop is armed) and the colour list (its selection is cleared when a prop is armed).
 */
class ViewHolderRefs(
    @JvmField val bombButton: ImageView?,
    @JvmField val bucketButton: ImageView?,
    @JvmField val colorAdapter: ColorAdapter?,
    @JvmField val locateButton: ImageView?,
    @JvmField val wandButton: ImageView?,
    @JvmField val bombLight: ImageView?,
    @JvmField val bucketLight: ImageView?,
    @JvmField val wandLight: ImageView?
)
