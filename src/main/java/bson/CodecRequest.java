/*
 * Records a chain of codec requests from the root type down to the one being resolved, all sharing
 * one registry. get walks the chain: a type already on it yields a LazyCodec instead of a new
 * lookup, and any other type is looked up with a child request whose parent is this one.
 */
package bson;

import org.bson.codecs.Codec;
import codecconfig.CodecLookup;

public final class CodecRequest<T> implements CodecLookup {

    public final CodecRequest<?> parent;

    public final Class<T> type;
    public final CodecRegistry registry;

    public CodecRequest(CodecRegistry registry, Class<T> type) {
        parent = null;
        this.type = type;
        this.registry = registry;
    }

    public CodecRequest(CodecRequest<?> parent, Class<T> type) {
        this.parent = parent;
        this.type = type;
        this.registry = parent.registry;
    }

    @Override
    public <U> Codec<U> get(Class<U> clazz) {
        boolean isCircularReference = false;
        CodecRequest<?> ancestor = this;

        // The walk starts at this request, so asking for its own type also counts as circular;
        // with A needing B and B asking for A, the walk from B finds A.
        while (ancestor != null) {
            if (ancestor.type.equals(clazz)) {
                isCircularReference = true;
                break;
            }
            ancestor = ancestor.parent;
        }

        if (isCircularReference) {
            return new LazyCodec<>(clazz, this.registry);
        } else {
            return this.registry.lookup(new CodecRequest<>(this, clazz));
        }
    }

    /**
     * Compares the type, the whole parent chain recursively and the registry; hashCode mixes the
     * same three.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        var that = (CodecRequest<?>) o;

        if (!type.equals(that.type)) {
            return false;
        }
        if (parent != null ? !parent.equals(that.parent) : that.parent != null) {
            return false;
        }
        return registry.equals(that.registry);

    }

    @Override
    public int hashCode() {
        int result = parent != null ? parent.hashCode() : 0;
        result = 31 * result + registry.hashCode();
        result = 31 * result + type.hashCode();
        return result;
    }
}
