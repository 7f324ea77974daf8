package region

import android.view.View
import h.PixelCanvasController
import com.studio.pixel.colorart.R

class SingleRegionController(
    controller: PixelCanvasController?,
    views: ViewHolderRefs?,
    clearColorSelection: Boolean,
) : RegionController(controller, views) {

    /**
     * Fills every region in cells that shares the tapped region's target color and is still
     * unfilled.
     */
    override fun click(x: Int, y: Int): Int {
        val region = findPixel(x, y)
        val controller = this.controller
        if (controller == null || region == null) return -1
        val colorData = controller.colorData ?: return -1
        if (region.colorNumber == -1) return -1

        val targetId = region.targetColor
        // A region already at its target color is ignored.
        if (region.currentColor == targetId) return -1

        if (colorData.picWidth <= 0) return -1

        val neighbors = colorData.cells
        if (neighbors != null) {
            for (other in neighbors) {
                if (other.colorNumber == -1) continue
                val otherTarget = other.targetColor
                // Sets currentColor before fillPixel, so a later pass skips this region.
                if (otherTarget == targetId && other.currentColor != targetId) {
                    other.currentColor = otherTarget
                    controller.fillPixel(other.index, targetId, other.originColor, false)
                }
            }
        }

        // Colours the fill completed leave the colour list.
        controller.updateColorHint()
        controller.updateViewRects(region.rect)
        return if (controller.canExpand()) 2 else 1
    }

    /**
     * Hides wandLight only when wandButton exists, and does so before super clears views.
     */
    override fun release() {
        views?.apply {
            wandButton?.let {
                it.setImageResource(R.drawable.dk)
                wandLight?.visibility = View.INVISIBLE
            }
        }
        super.release()
    }

    init {
        views?.run {
            wandButton?.setImageResource(R.drawable.dj)
            if (clearColorSelection) colorAdapter?.clearSelection()
            locateButton?.run {
                isEnabled = false
                setImageResource(R.drawable.dh)
            }
        }
    }
}
