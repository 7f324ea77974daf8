package r4

/**
 * Callback that does nothing.
 */
internal object EmptyAction : () -> Unit {
    /**
     * Used where a no-argument callback is required but nothing should happen.
     */
    override fun invoke() {
    }

}
