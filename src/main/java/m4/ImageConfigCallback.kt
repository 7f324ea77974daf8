package m4

import kotlin.jvm.internal.Ref
import w4.AppSettings

/** Counts finished saves and stores the config version after the last one. */
class ImageConfigCallback(private val path: String, private val doneCount: Ref.IntRef, private val total: Int, private val configVersion: Ref.IntRef) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        w4.PicConfigHolder.pendingSet.remove(this.path);
        this.doneCount.element++;
        // The result is ignored, so failed saves count too. The version is written once doneCount
        // reaches total.
        if (this.doneCount.element >= this.total) {
            AppSettings.mmkv?.encode("ver_img_conf", this.configVersion.element);
        }
    }
}
