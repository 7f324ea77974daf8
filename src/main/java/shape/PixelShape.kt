package shape

/**
 * Shape of the share tiles: a mask drawable tinted with the cell colour over a back drawable.
 * The no-argument shape (id 0) is plain squares.
 */
class PixelShape(val maskRes: Int = 0, val backRes: Int = 0, val shapeId: Int = 0)
