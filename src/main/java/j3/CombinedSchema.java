/*
 * Merges several Realm mediators into one by routing each model class to the mediator that
 * declared it. The constructor fills schemasByClass and classesByName together, keyed by class and
 * by each mediator's simple class name, and rejects two different classes that share a name. Each
 * class-specific call then resolves its mediator through requireSchema, which throws
 * RealmException for unknown classes, and forwards its arguments. Listing methods merge or
 * aggregate results across all the mediators.
 */
package j3;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.exceptions.RealmException;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Util;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CombinedSchema extends RealmProxyMediator {
    public final Map<Class<? extends RealmModel>, RealmProxyMediator> schemasByClass;
    /**
     * Maps each internal simple class name to its model class; getClazzImpl resolves names through
     * it.
     */
    public final HashMap<String, Class<? extends RealmModel>> classesByName = new HashMap<>();

    public CombinedSchema(RealmProxyMediator... schemas) {
        HashMap<Class<? extends RealmModel>, RealmProxyMediator> schemaMap = new HashMap<>();
        for (RealmProxyMediator schema : schemas) {
            for (Class<? extends RealmModel> clazz : schema.getModelClasses()) {
                // The key is the mediator's own simple name for the class, not
                // clazz.getSimpleName().
                String name = schema.getSimpleClassName(clazz);
                Class<? extends RealmModel> internalClass = classesByName.get(name);
                // Two classes under one internal name would leave getClazzImpl's name lookup
                // ambiguous, so construction fails.
                if (internalClass != null && !internalClass.equals(clazz)) {
                    throw new IllegalStateException(
                            String.format("It is not allowed for two different model classes to share the same " +
                                            "internal name in Realm. The classes %s and %s are being included from the " +
                                            "modules '%s' and '%s' and they share the same internal name '%s'.",
                                    internalClass,
                                    clazz,
                                    schemaMap.get(internalClass),
                                    schema,
                                    name)
                    );
                }
                // If one class appears in two mediators under the same name, no error is raised
                // and the later mediator wins; for example, with M1 and M2 both listing Dog as
                // "Dog", Dog ends up mapped to M2.
                schemaMap.put(clazz, schema);
                classesByName.put(name, clazz);
            }
        }

        // The read-only view lets getModelClasses return its key set directly without copying.
        this.schemasByClass = Collections.unmodifiableMap(schemaMap);
    }

    public final RealmProxyMediator requireSchema(Class<? extends RealmModel> clazz) {
        RealmProxyMediator schema = schemasByClass.get(clazz);
        if (schema == null) {
            throw new RealmException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
        return schema;
    }

    @Override
    public RealmModel newInstance(Class clazz,
                                      Object baseRealm,
                                      Row row,
                                      ColumnInfo columnInfo,
                                      List excludeFields) {
        return requireSchema(clazz).newInstance(clazz, baseRealm, row, columnInfo, excludeFields);
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        return requireSchema(clazz).createColumnInfo(clazz, schemaInfo);
    }

    @Override
    public HashMap getExpectedObjectSchemaInfoMap() {
        HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<>();
        // values() repeats a mediator once for each class it owns, so its map is merged that many
        // times; putAll overwrites equal keys, so the repeats add no entries.
        for (RealmProxyMediator schema : schemasByClass.values()) {
            infoMap.putAll(schema.getExpectedObjectSchemaInfoMap());
        }
        return infoMap;
    }

    @Override
    public RealmModel copyOrUpdate(Realm realm,
                                   RealmModel object,
                                   HashMap cache,
                                   Set flags) {
        // The runtime class may be a proxy subclass, so it is mapped to its model class before
        // lookup.
        return requireSchema(Util.getOriginalModelClass(object.getClass()))
                .copyOrUpdate(realm, object, cache, flags);
    }

    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz){
        return requireSchema(clazz).getSimpleClassNameImpl(Util.getOriginalModelClass(clazz));
    }

    @Override
    public <T extends RealmModel> Class<T> getClazzImpl(String className) {
        Class<? extends RealmModel> internalClass = classesByName.get(className);
        // An unknown name yields null here; HashMap.get(null) returns null, and requireSchema then
        // fails with a NullPointerException from clazz.getSimpleName() rather than a
        // RealmException.
        return requireSchema(internalClass).getClazzImpl(className);
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return schemasByClass.keySet();
    }

    @Override
    public boolean transformerApplied() {
        // Returns true only if every contributing mediator does; with no classes the loop is
        // skipped and the result is true.
        for (Map.Entry<Class<? extends RealmModel>, RealmProxyMediator> entry : schemasByClass.entrySet()) {
            if (!entry.getValue().transformerApplied()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> originalValueClass) {
        // Lookup uses the original model class, while the mediator receives originalValueClass
        // unchanged.
        return requireSchema(Util.getOriginalModelClass(originalValueClass)).isEmbedded(originalValueClass);
    }
}
