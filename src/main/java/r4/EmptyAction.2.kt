package r4

/**
 * No-op for places that require a () -> Unit callback.
 */
object EmptyAction :()->Unit{
    override fun invoke() {

    }
}
