package encoding

import android.content.Intent
import androidx.activity.ComponentActivity

/**
 * Base for contracts that build an [Intent] from an input and turn the returned
 * result code and data into an output.
 */
abstract class ResultContract<I, O> {
    /**
     * Creates an intent from the given activity and input.
     */
    abstract fun createIntent(
            context: ComponentActivity,
            input: I
    ): Intent

    /**
     * Converts the result code and data returned by the launched activity to [O].
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * Returns a result that is available without launching anything; null by default.
     */
    open fun getSyncResult(
            context: ComponentActivity,
            input: Any?
    ): SyncResult<O>? = null

    /**
     * Wraps a result that is available right away.
     */
    class SyncResult<T>(val value: T)
}
