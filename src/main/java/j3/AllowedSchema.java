/*
 * Narrows another Realm mediator to a chosen subset of its model classes. The constructor keeps
 * only the requested classes that the delegate also knows. Most class-specific operations first
 * pass that set through requireAllowed, which throws IllegalArgumentException for other classes,
 * and then forward the same arguments to the delegate. Schema listings are filtered the same way,
 * so callers see only the permitted classes.
 */
package j3;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Util;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AllowedSchema extends RealmProxyMediator {
    public final Set<Class<? extends RealmModel>> allowedClasses;
    public final RealmProxyMediator delegate;

    public AllowedSchema(RealmProxyMediator delegate, HashSet<Class<? extends RealmModel>> allowedClasses) {
        this.delegate = delegate;

        // Keep only the allowed classes that the delegate's schema contains.
        Set<Class<? extends RealmModel>> allowedClassesIntersection = new HashSet<>();
        // With a null delegate the intersection stays empty, so every later requireAllowed call
        // throws and getModelClasses returns an empty set.
        if (delegate != null) {
            Set<Class<? extends RealmModel>> schemaModels = delegate.getModelClasses();
            // For requested {A, B, C} and delegate classes {A, B, D}, the filter keeps {A, B}; C
            // is dropped silently rather than rejected.
            for (Class<? extends RealmModel> clazz : allowedClasses) {
                if (schemaModels.contains(clazz)) {
                    allowedClassesIntersection.add(clazz);
                }
            }
        }
        // The set is unmodifiable, so getModelClasses() can return it without callers changing the filter.
        this.allowedClasses = Collections.unmodifiableSet(allowedClassesIntersection);
    }

    /**
     * Membership is exact Class equality, so a caller holding a runtime object's class maps it
     * with Util.getOriginalModelClass first, as copyOrUpdate does.
     */
    public final void requireAllowed(Class<? extends RealmModel> clazz) {
        if (!allowedClasses.contains(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
    }

    @Override
    public RealmModel newInstance(Class clazz,
                                      Object baseRealm,
                                      Row row,
                                      ColumnInfo columnInfo,
                                      List excludeFields) {
        requireAllowed(clazz);
        return delegate.newInstance(clazz, baseRealm, row, columnInfo, excludeFields);
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        requireAllowed(clazz);
        return delegate.createColumnInfo(clazz, schemaInfo);
    }

    @Override
    public HashMap getExpectedObjectSchemaInfoMap() {
        HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo> result = new HashMap<>();
        // Builds a new map on each call, copying only the delegate entries whose key is an allowed
        // class.
        for (Map.Entry entry : (Set<Map.Entry>) delegate.getExpectedObjectSchemaInfoMap().entrySet()) {
            if (allowedClasses.contains(entry.getKey())) {
                result.put((Class) entry.getKey(), (OsObjectSchemaInfo) entry.getValue());
            }
        }
        return result;
    }

    @Override
    public RealmModel copyOrUpdate(Realm realm,
                                   RealmModel object,
                                   HashMap cache,
                                   Set flags) {
        // object.getClass() may be a generated proxy subclass, so it is mapped back to its model
        // class before the check.
        requireAllowed(Util.getOriginalModelClass(object.getClass()));
        return delegate.copyOrUpdate(realm, object, cache, flags);
    }

    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz){
        requireAllowed(clazz);
        // The check uses clazz as given, while the delegate receives the original model class.
        return delegate.getSimpleClassNameImpl(Util.getOriginalModelClass(clazz));
    }

    @Override
    public <T extends RealmModel> Class<T> getClazzImpl(String className) {
        return delegate.getClazzImpl(className);
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return allowedClasses;
    }

    @Override
    public boolean transformerApplied() {
        // A null delegate reports true.
        return delegate == null ? true : delegate.transformerApplied();
    }

    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> originalValueClass) {
        requireAllowed(Util.getOriginalModelClass(originalValueClass));
        // The check uses the original model class, but the delegate receives originalValueClass
        // unchanged.
        return delegate.isEmbedded(originalValueClass);
    }
}
