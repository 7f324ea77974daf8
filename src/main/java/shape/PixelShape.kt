package shape

import com.studio.pixel.colorart.R

/**
 * Shape of the share tiles: a mask drawable tinted with the cell colour over a back drawable.
 * The no-argument shape (id 0) is plain squares.
 */
class PixelShape(val maskRes: Int = R.drawable.tile_square, val backRes: Int = R.drawable.tile_square, val shapeId: Int = 0)
