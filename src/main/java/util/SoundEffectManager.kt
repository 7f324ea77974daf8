/*
 * Loads the three effects into one SoundPool once, then plays them by number, reading the on/off
 * switch lazily and caching it in PicConfigHolder.
 */
package util

import android.media.SoundPool
import android.util.SparseIntArray
import com.studio.pixel.colorart.R
import net.lorsalin.allamazing.app.MyApplication
import w4.AppSettings
import w4.PicConfigHolder

/**
 * Short sound effects of the colouring screen: 1 a colour is done, 2 the picture is done,
 * 3 painting. Silent while the settings switch "switch_effect" is off.
 */
class SoundEffectManager private constructor() {
    object Holder {
        val instance = SoundEffectManager()
    }

    private var soundPool: SoundPool? = null
    private val sounds = SparseIntArray()

    fun prepare() {
        val context = MyApplication.instance ?: return
        // A second prepare call keeps the existing pool and its loaded sound ids.
        if (soundPool != null) return
        // Up to three effects can sound at the same time.
        val pool = SoundPool.Builder().setMaxStreams(3).build()
        sounds.put(1, pool.load(context, R.raw.effect_color_done, 1))
        sounds.put(2, pool.load(context, R.raw.effect_picture_done, 1))
        sounds.put(3, pool.load(context, R.raw.effect_paint, 1))
        soundPool = pool
    }

    fun play(n: Int) {
        // -1 means the switch hasn't been read yet; a missing key or a null settings store counts
        // as on (1).
        if (PicConfigHolder.soundEffect == -1) {
            PicConfigHolder.soundEffect = AppSettings.mmkv?.decodeInt("switch_effect", 1) ?: 1
        }
        val id = sounds.get(n)
        // SparseIntArray gives 0 for an unknown number or before prepare, so such calls play
        // nothing.
        if (PicConfigHolder.soundEffect == 1 && id != 0) {
            soundPool?.play(id, 1f, 1f, 1, 0, 1f)
        }
    }
}
