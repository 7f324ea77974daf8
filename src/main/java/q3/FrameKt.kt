package q3

import q3.Frame

/**
 * Receives [frame] and does nothing with it.
 */
fun requireFrame(frame: Frame) {
}
