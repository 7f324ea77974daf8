/*
 * Holder.instance is built once, on first access; mediaPlayer stays null until assigned.
 */
package util

import android.media.MediaPlayer

/** Holds the background-music player of the colouring screen (created on first resume). */
class BgmPlayer private constructor() {
    object Holder {
        val instance = BgmPlayer()
    }

    var mediaPlayer: MediaPlayer? = null
}
