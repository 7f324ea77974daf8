package r4

/**
 * Passed where a boolean result callback is required, as for ImageFileSaver.
 */
internal object IgnoreBooleanCallback : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {}
}
