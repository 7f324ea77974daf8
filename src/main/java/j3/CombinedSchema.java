package j3;

import io.realm.androidx_2;
import io.realm.exceptions.RealmException;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Merges several schemas into one and sends each call to the schema that registered the model
 * class.
 */
public final class CombinedSchema extends hello_2 {
    public final Map<Class<? extends tracing_2>, hello_2> schemasByClass;
    public final HashMap<String, Class<? extends tracing_2>> classesByName = new HashMap<>();

    public CombinedSchema(hello_2... schemas) {
        HashMap<Class<? extends tracing_2>, hello_2> schemaMap = new HashMap<>();
        // The same class may appear in several schemas, and the later schema replaces the earlier
        // one. Only two different classes under one name throw.
        for (hello_2 schema : schemas) {
            for (Class<? extends tracing_2> clazz : schema.res()) {
                String name = schema.schemas(clazz);
                Class<? extends tracing_2> internalClass = classesByName.get(name);
                // Two classes under one internal name would leave encoding's name lookup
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
                schemaMap.put(clazz, schema);
                classesByName.put(name, clazz);
            }
        }

        this.schemasByClass = Collections.unmodifiableMap(schemaMap);
    }

    /**
     * Unknown classes throw RealmException here, where AllowedSchema throws
     * IllegalArgumentException.
     */
    public final hello_2 requireSchema(Class<? extends tracing_2> clazz) {
        hello_2 schema = schemasByClass.get(clazz);
        if (schema == null) {
            throw new RealmException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
        return schema;
    }

    @Override
    public tracing_2 class__3(Class clazz,
                                      Object baseRealm,
                                      value_2 row,
                                      encoding_2 columnInfo,
                                      List excludeFields) {
        return requireSchema(clazz).class__3(clazz, baseRealm, row, columnInfo, excludeFields);
    }

    @Override
    public encoding_2 version(Class<? extends tracing_2> clazz, OsSchemaInfo schemaInfo) {
        return requireSchema(clazz).version(clazz, schemaInfo);
    }

    @Override
    public HashMap xmlns() {
        HashMap<Class<? extends tracing_2>, OsObjectSchemaInfo> infoMap = new HashMap<>();
        // A schema appears once for each class it owns, so its map is merged repeatedly. On a
        // duplicate key, the later put overwrites the earlier one.
        for (hello_2 schema : schemasByClass.values()) {
            infoMap.putAll(schema.xmlns());
        }
        return infoMap;
    }

    @Override
    public tracing_2 xml(androidx_2 realm,
                                   print_2 object,
                                   HashMap cache,
                                   Set flags) {
        return requireSchema(Util.xml(object.getClass()))
                .xml(realm, object, cache, flags);
    }

    @Override
    public String icon(Class<? extends tracing_2> clazz){
        return requireSchema(clazz).icon(Util.xml(clazz));
    }

    @Override
    public <T extends tracing_2> Class<T> encoding(String className) {
        // classesByName keeps the class registered last under each name.
        Class<? extends tracing_2> internalClass = classesByName.get(className);
        return requireSchema(internalClass).encoding(className);
    }

    @Override
    public Set<Class<? extends tracing_2>> res() {
        // This is the key set of an unmodifiable map, so callers cannot change it.
        return schemasByClass.keySet();
    }

    @Override
    public boolean if__3() {
        // Returns true only when every contributing schema returns true. An empty combination
        // returns true.
        for (Map.Entry<Class<? extends tracing_2>, hello_2> entry : schemasByClass.entrySet()) {
            if (!entry.getValue().if__3()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public <E extends tracing_2> boolean theme(Class<E> originalValueClass) {
        return requireSchema(Util.xml(originalValueClass)).theme(originalValueClass);
    }
}
