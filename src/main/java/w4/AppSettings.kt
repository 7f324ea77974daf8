/*
 * Nullable until assigned; SoundEffectManager reads it with ?. and a default.
 */
package w4

import com.tencent.mmkv.MMKV

/** The app's settings store; MyApplication.onCreate sets it once MMKV is initialised. */
object AppSettings {
    @JvmField
    var mmkv: MMKV? = null
}
