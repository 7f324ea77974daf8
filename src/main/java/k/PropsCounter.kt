/*
 * Adds delta to the stored count of one prop, starting from that prop's start count when nothing
 * is stored yet. A null prop, an unlisted prop or a missing store changes nothing.
 */
package k

import com.adjust.props.EProps
import w4.AppSettings

/**
 * Stored counts of the props: bomb (3 to start), bucket (3), wand (2), fast colour (0).
 */
object PropsCounter {
    fun add(props: EProps?, delta: Int) {
        val (key, start) = when (props) {
            EProps.BOMB -> "props_bomb" to 3
            EProps.BUCKET -> "props_bucket" to 3
            EProps.WAND -> "props_wand" to 2
            EProps.FASTCOLOR -> "props_fast" to 0
            else -> return
        }
        val kv = AppSettings.mmkv ?: return
        kv.encode(key, kv.decodeInt(key, start) + delta)
    }
}
