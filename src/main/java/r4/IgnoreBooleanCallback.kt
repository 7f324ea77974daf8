package r4

/**
 * Passed where a boolean result callback is required, as for ImageFileAction.
 */
internal object IgnoreBooleanCallback : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {}
}
