/*
 * Read-only list over an enum's entries. The array is fetched from an EntriesSupplier on first use
 * and cached in a volatile field. Lookups use each constant's ordinal as its index instead of
 * scanning. Serialization swaps the list for a proxy that holds the array.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package r3

import java.io.Serializable
import kotlin.collections.AbstractList
import kotlin.enums.EnumEntriesSerializationProxy

internal class EnumEntriesList<T : Enum<T>>(
    private val entriesProvider: EntriesSupplier<T>,
) : AbstractList<T>(), Serializable {

    @Volatile
    private var cachedEntries: Array<T>? = null

    override val size: Int
        get() = entries.size

    override fun contains(element: T): Boolean = indexOf(element) != -1

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        // An element counts as present only if the slot at its ordinal holds that exact instance;
        // ordinal 3 in a two-entry array gives null, so the result is -1.
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    override fun lastIndexOf(element: T): Int = indexOf(element)

    override fun get(index: Int): T {
        val entries = entries
        AbstractList.checkElementIndex(index, entries.size)
        return entries[index]
    }

    private fun writeReplace(): Any = EnumEntriesSerializationProxy(entries)

    private val entries: Array<T>
        get() {
            cachedEntries?.let { return it }
            @Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER")
            val entries = entriesProvider() as Array<T>
            cachedEntries = entries
            return entries
        }
}
