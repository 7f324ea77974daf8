package region

import android.view.View
import h.PixelCanvasController
import com.studio.pixel.colorart.R

class MultiRegionController(
    canvas: PixelCanvasController?,
    views: ViewHolderRefs?,
    initialIconToggle: Boolean,
) : RegionController(canvas, views) {

    /**
     * Fills a brush around the tapped tile: 15 cells on its row and 15, 15, 13, 13, 11, 9 and 5
     * cells on the rows 1 to 7 away, above and below.
     */
    override fun onTap(x: Int, y: Int): Int {
        val region = findRegion(x, y)
        val controller = canvas
        if (controller == null || region == null || region.index == -1) return -1
        if (region.currentColor == region.targetColor) return -1
        val colorData = controller.colorData ?: return -1
        val columns = colorData.columns
        if (columns <= 0) return -1

        // The region's x is used as its index into tileMap.
        val centerIndex = region.x
        spread(centerIndex, 7)

        for (row in 0 until 7) {
            val neighborRadius = when {
                row <= 1.0 -> 7
                row <= 3.0 -> 6
                row <= 4.0 -> 5
                row <= 5.0 -> 4
                else -> 2
            }
            // Row 0 is the adjacent row, so offsets span 1 to 7 rows.
            val offset = columns * (row + 1)
            spread(centerIndex - offset, neighborRadius)
            spread(centerIndex + offset, neighborRadius)
        }

        controller.updateViewRects(region.position)
        return if (controller.canExpand()) 2 else 1
    }

    /**
     * Skips empty tiles, index -1, target color 0 and already-filled tiles; throws if canvas or
     * colorData is null.
     */
    fun recolor(index: Int) {
        val target = canvas!!.colorData!!.tileMap[index] ?: return
        if (target.index == -1) return
        val tgt = target.targetColor
        if (tgt == 0 || target.currentColor == tgt) return
        target.currentColor = tgt
        canvas!!.fillRegion(target.x, tgt, target.kind, false)
    }

    override fun release() {
        views?.apply {
            leftImage?.let {
                it.setImageResource(R.drawable.cv)
                rightImage?.visibility = View.INVISIBLE
            }
        }
        super.release()
    }

    /**
     * Covers 2*radius+1 consecutive indices; center 40 with radius 2 covers 38 to 42.
     */
    fun spread(center: Int, radius: Int) {
        recolor(center)
        for (i in 0 until radius) {
            recolor(center - i - 1)
            recolor(center + i + 1)
        }
    }

    init {
        views?.run {
            leftImage?.setImageResource(R.drawable.cu)
            if (initialIconToggle) carousel?.activate()
            icon?.run {
                isEnabled = false
                setImageResource(R.drawable.dh)
            }
        }
    }
}
