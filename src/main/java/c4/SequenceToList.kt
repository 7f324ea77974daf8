/*
 * Collects every element, then returns emptyList() for none, a single-element listOf for one, and
 * otherwise the filled ArrayList itself.
 */
package c4

fun <T> sequenceToList(sequence: Sequence<T>): List<T> {

    val list: MutableList<T> = ArrayList<T>()
    for (item in sequence) {
        list.add(item)
    }
    return when (list.size) {
        0 -> emptyList()
        1 -> list.single().let { listOf(it) }
        else -> list
    }

}
