/*
 * Ignores the Boolean result and always finishes the held ShareActivity.
 */
package m4

import net.lorsalin.allamazing.activity.ShareActivity

class FinishLambda(private val activity: ShareActivity) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        this.activity.finish()
    }
}
