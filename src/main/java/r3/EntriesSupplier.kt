/*
 * Returns the one stored enum array each time it is invoked.
 */
package r3

@PublishedApi
internal class EntriesSupplier<T : Enum<T>>(
    @PublishedApi
    internal val entries: Array<T>,
) : () -> Array<T> {
    override fun invoke(): Array<T> = entries
}
