/*
 * Copies entries from another CreationExtras into the inherited map, then set and get write and
 * read values by key.
 */
package transition

class MutableCreationExtras : CreationExtras {

    constructor() : this(CreationExtras.Empty)

    constructor(initialExtras: CreationExtras) : super() {
        this.map.putAll(initialExtras.map)
    }

    fun <T> set(key: Key<T>, t: T) {
        this.map[key] = t
    }

    operator fun <T> get(key: Key<T>): T {
        @Suppress("UNCHECKED_CAST")
        return map[key] as T
    }
}
