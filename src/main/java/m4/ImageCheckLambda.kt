package m4

import android.content.res.AssetManager
import java.io.IOException
import java.io.InputStream
import kotlin.jvm.internal.Ref
import net.lorsalin.allamazing.activity.MainActivity
import net.lorsalin.allamazing.app.MyApplication
import net.lorsalin.allamazing.bean.PixelState
import u4.PathTransaction
import u4.ErrorResultCallback
import u4.PathRemoveCallback
import w4.AppSettings

/**
 * Queues the pictures whose file is missing from the assets and saves each one through Realm.
 * With an empty list the config version is stored right away.
 */
class ImageCheckLambda(private val activity: MainActivity, private val configVersion: Ref.IntRef) : (List<PixelState>?) -> Unit {
    override fun invoke(states: List<PixelState>?) {
        // A null or empty list stores the config version at once, since no save will call back to
        // store it.
        if (states != null && states.size > 0) {
            for (pixelState in states) {
                val path = pixelState.path
                val context = MyApplication.context
                var found = false
                // An asset that opens counts as present. An IOException from open leaves found
                // false, so the path is queued for saving.
                try {
                    var inputStream: InputStream? = null
                    if (context != null) {
                        val assetManager: AssetManager? = context.assets
                        if (assetManager != null) {
                            inputStream = assetManager.open(path)
                        }
                    }
                    if (inputStream != null) {
                        found = true
                        try {
                            inputStream.close()
                        } catch (closeError: IOException) {
                            // a failed close does not change the result
                        }
                    }
                } catch (iOException: IOException) {
                }
                if (!found) {
                    w4.PicConfigHolder.pendingSet.add(path)
                }
            }
            // pendingSet is not cleared here and may hold paths queued earlier, so pendingCount
            // counts those too and every save shares one counter.
            val set = w4.PicConfigHolder.pendingSet
            val pendingCount = set.size
            val intRef = Ref.IntRef()
            // If every asset already exists, nothing is saved and the config version is stored at
            // once.
            if (pendingCount > 0) {
                val iterator = set.iterator()
                while (iterator.hasNext()) {
                    val pendingPath = iterator.next()
                    val realm = this.activity.realm()
                    val callback = ImageConfigCallback(pendingPath, intRef, pendingCount, this.configVersion)
                    realm.executeTransactionAsync(
                        PathTransaction(pendingPath),
                        PathRemoveCallback(pendingPath, callback),
                            ErrorResultCallback(callback)
                    )
                }
            } else {
                AppSettings.mmkv?.encode("ver_img_conf", this.configVersion.element)
            }
        } else {
            AppSettings.mmkv?.encode("ver_img_conf", this.configVersion.element)
        }
    }
}
