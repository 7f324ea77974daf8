package region

import android.view.View
import h.PixelCanvasController
import com.studio.pixel.colorart.R

class SingleRegionController(
    canvas: PixelCanvasController?,
    views: ViewHolderRefs?,
    initialIconToggle: Boolean,
) : RegionController(canvas, views) {

    /**
     * Fills every region in bitmapList that shares the tapped region's target color and is still
     * unfilled.
     */
    override fun onTap(x: Int, y: Int): Int {
        val region = findRegion(x, y)
        val controller = canvas
        if (controller == null || region == null) return -1
        val colorData = controller.colorData ?: return -1
        if (region.index == -1) return -1

        val targetId = region.targetColor
        // A region already at its target color is ignored.
        if (region.currentColor == targetId) return -1

        if (colorData.columns <= 0) return -1
        val tileId = targetId

        val neighbors = colorData.bitmapList
        if (neighbors != null) {
            for (other in neighbors) {
                if (other.index == -1) continue
                val otherTarget = other.targetColor
                // Sets currentColor before fillRegion, so a later pass skips this region.
                if (otherTarget == tileId && other.currentColor != tileId) {
                    other.currentColor = otherTarget
                    controller.fillRegion(other.x, tileId, other.kind, false)
                }
            }
        }

        controller.updateViewRects(region.position)
        return if (controller.canExpand()) 2 else 1
    }

    /**
     * Hides hiddenImage only when imageView exists, and does so before super clears views.
     */
    override fun release() {
        views?.apply {
            imageView?.let {
                it.setImageResource(R.drawable.dk)
                hiddenImage?.visibility = View.INVISIBLE
            }
        }
        super.release()
    }

    init {
        views?.run {
            imageView?.setImageResource(R.drawable.dj)
            if (initialIconToggle) carousel?.activate()
            icon?.run {
                isEnabled = false
                setImageResource(R.drawable.dh)
            }
        }
    }
}
