package tool

/** The stored prop counts the colouring screen shows. */
data class PropsCount(val bomb: Int, val bucket: Int, val wand: Int, val fast: Int)
