package u4

import io.realm.Realm
import net.lorsalin.allamazing.bean.PixelState
import w4.AppSettings

class PixelStateSaveCallback(
        private val callback:(Boolean) -> Unit,
        private val pixelState:PixelState
) : Realm.Transaction.OnSuccess {

    override fun onSuccess() {

        pixelState.state.apply {

            // Only states 1 and 2 are stored in mmkv under the path; callback(true) runs
            // regardless, even when mmkv is null.
            if (this == 1 || this == 2)

                if (this > 0)

                    AppSettings.mmkv
                            ?.encode(pixelState.path, this)

        }

        callback(true)
    }
}
