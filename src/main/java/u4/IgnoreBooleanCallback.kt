/*
 * A Boolean callback that discards its result, for callers that need no notification.
 */
package u4

object IgnoreBooleanCallback : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {}
}
