package q3

/**
 * Receives [frame] and does nothing with it.
 */
fun requireFrame(frame: Frame) {
}
