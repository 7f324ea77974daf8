/*
 * Closes the settings activity on every call, whatever the Boolean result is.
 */
package m4

import net.lorsalin.allamazing.activity.SettingActivity

class SettingFinishAction(private val activity: SettingActivity) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        activity.finish()
    }
}
