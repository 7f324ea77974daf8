package j3;

import io.realm.androidx_2;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Util;
import io.realm.internal.encoding_2;
import io.realm.internal.hello_2;
import io.realm.internal.value_2;
import io.realm.print_2;
import io.realm.tracing_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Limits a delegate schema to a subset of its model classes and checks each class-specific call
 * before forwarding it.
 */
public final class AllowedSchema extends hello_2 {
    public final Set<Class<? extends tracing_2>> allowedClasses;
    public final hello_2 delegate;

    public AllowedSchema(hello_2 delegate, HashSet<Class<? extends tracing_2>> allowedClasses) {
        this.delegate = delegate;

        // Keep only the allowed classes that the delegate's schema contains.
        Set<Class<? extends tracing_2>> allowedClassesIntersection = new HashSet<>();
        // With a null delegate the allowed set stays empty, so every requireAllowed call throws.
        if (delegate != null) {
            Set<Class<? extends tracing_2>> schemaModels = delegate.res();
            for (Class<? extends tracing_2> clazz : allowedClasses) {
                if (schemaModels.contains(clazz)) {
                    allowedClassesIntersection.add(clazz);
                }
            }
        }
        // The set is unmodifiable, so res() can return it without callers changing the filter.
        this.allowedClasses = Collections.unmodifiableSet(allowedClassesIntersection);
    }

    /**
     * Throws IllegalArgumentException for any class outside the intersection built in the
     * constructor.
     */
    public final void requireAllowed(Class<? extends tracing_2> clazz) {
        if (!allowedClasses.contains(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
    }

    @Override
    public tracing_2 class__3(Class clazz,
                                      Object baseRealm,
                                      value_2 row,
                                      encoding_2 columnInfo,
                                      List excludeFields) {
        requireAllowed(clazz);
        return delegate.class__3(clazz, baseRealm, row, columnInfo, excludeFields);
    }

    @Override
    public encoding_2 version(Class<? extends tracing_2> clazz, OsSchemaInfo schemaInfo) {
        requireAllowed(clazz);
        return delegate.version(clazz, schemaInfo);
    }

    @Override
    public HashMap xmlns() {
        HashMap<Class<? extends tracing_2>, OsObjectSchemaInfo> result = new HashMap<>();
        // Builds a new map holding only allowed classes and leaves the delegate's map unchanged.
        for (Map.Entry entry : (Set<Map.Entry>) delegate.xmlns().entrySet()) {
            if (allowedClasses.contains(entry.getKey())) {
                result.put((Class) entry.getKey(), (OsObjectSchemaInfo) entry.getValue());
            }
        }
        return result;
    }

    @Override
    public tracing_2 xml(androidx_2 realm,
                                   print_2 object,
                                   HashMap cache,
                                   Set flags) {
        requireAllowed(Util.xml(object.getClass()));
        return delegate.xml(realm, object, cache, flags);
    }

    @Override
    public String icon(Class<? extends tracing_2> clazz){
        requireAllowed(clazz);
        return delegate.icon(Util.xml(clazz));
    }

    /**
     * This call is forwarded with no allowed check, so any class the delegate knows by this name
     * is returned.
     */
    @Override
    public <T extends tracing_2> Class<T> encoding(String className) {
        return delegate.encoding(className);
    }

    @Override
    public Set<Class<? extends tracing_2>> res() {
        return allowedClasses;
    }

    /**
     * A null delegate reports true.
     */
    @Override
    public boolean if__3() {
        return delegate == null ? true : delegate.if__3();
    }

    @Override
    public <E extends tracing_2> boolean theme(Class<E> originalValueClass) {
        requireAllowed(Util.xml(originalValueClass));
        return delegate.theme(originalValueClass);
    }
}
