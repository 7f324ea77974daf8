// Stand-in for Realm (io.realm): the in-memory tables behind one configuration path (process-wide).
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    /** results and async objects: refreshed after each commit */
    private final List<WeakReference<Object>> live = new ArrayList<>();
    /** those of them with listeners (held strongly, as the real library keeps registered listeners) */
    private final Set<Object> watched = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * A plain flag with no lock, so two threads can run transactions at once here; Realm makes a
     * second writer wait until the first commits or cancels.
     */
    boolean writing;

    /**
     * Data lives only in this process's memory under the path; nothing is written to the file, so
     * it is gone after a restart, unlike Realm.
     */
    static synchronized Store of(RealmConfiguration configuration) {
        Store s = STORES.get(configuration.getPath());
        if (s == null) {
            s = new Store();
            STORES.put(configuration.getPath(), s);
        }
        return s;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    synchronized List<RealmObject> rows(Class<?> clazz) {
        List<RealmObject> t = tables.get(clazz);
        return t == null ? new ArrayList<>() : new ArrayList<>(t);
    }

    synchronized void add(RealmObject o) {
        List<RealmObject> t = tables.get(o.getClass());
        if (t == null) {
            t = new ArrayList<>();
            tables.put(o.getClass(), t);
        }
        t.add(o);
    }

    synchronized void remove(RealmObject o) {
        checkWriting();
        List<RealmObject> t = tables.get(o.getClass());
        if (t != null) {
            for (int i = 0; i < t.size(); i++) {
                if (t.get(i) == o) {
                    t.remove(i);
                    break;
                }
            }
        }
        o.deleted = true;
    }

    void checkWriting() {
        if (!writing) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** Runs a transaction; on an error the tables and field values are put back and the error returned. */
    Throwable write(Realm.Transaction transaction, Realm realm) {
        Map<Class<?>, List<RealmObject>> rowsBefore = new HashMap<>();
        Map<RealmObject, Object[]> valuesBefore = new IdentityHashMap<>();
        synchronized (this) {
            for (Map.Entry<Class<?>, List<RealmObject>> e : tables.entrySet()) {
                rowsBefore.put(e.getKey(), new ArrayList<>(e.getValue()));
                for (RealmObject o : e.getValue()) {
                    valuesBefore.put(o, values(o));
                }
            }
        }
        writing = true;
        try {
            transaction.execute(realm);
            return null;
        } catch (Throwable t) {
            synchronized (this) {
                for (List<RealmObject> t2 : tables.values()) {
                    for (RealmObject o : t2) {
                        if (!valuesBefore.containsKey(o)) {
                            o.deleted = true;
                        }
                    }
                }
                tables.clear();
                tables.putAll(rowsBefore);
                for (Map.Entry<RealmObject, Object[]> e : valuesBefore.entrySet()) {
                    e.getKey().deleted = false;
                    setValues(e.getKey(), e.getValue());
                }
            }
            return t;
        } finally {
            writing = false;
        }
    }

    synchronized void track(Object resultsOrObject) {
        live.add(new WeakReference<>(resultsOrObject));
    }

    synchronized void watch(Object resultsOrObject, boolean on) {
        if (on) {
            watched.add(resultsOrObject);
        } else {
            watched.remove(resultsOrObject);
        }
    }

    /** After a commit: every live result re-runs its query, and those that changed tell their listeners. */
    void afterCommit() {
        List<Object> all = new ArrayList<>();
        synchronized (this) {
            for (int i = live.size() - 1; i >= 0; i--) {
                Object o = live.get(i).get();
                if (o == null) {
                    live.remove(i);
                } else {
                    all.add(0, o);
                }
            }
        }
        List<Object> changed = new ArrayList<>();
        for (Object o : all) {
            boolean c = o instanceof RealmResults ? ((RealmResults<?>) o).refresh() : ((RealmObject) o).refresh();
            if (c) {
                changed.add(o);
            }
        }
        for (Object o : changed) {
            boolean isWatched;
            synchronized (this) {
                isWatched = watched.contains(o);
            }
            if (!isWatched) {
                continue;
            }
            if (o instanceof RealmResults) {
                ((RealmResults<?>) o).notifyListeners();
            } else {
                ((RealmObject) o).notifyListeners();
            }
        }
    }

    // ---- field access by name (reflection on the model classes) ----

    static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> f = FIELDS.get(clazz);
        if (f == null) {
            f = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int m = field.getModifiers();
                    if (!Modifier.isStatic(m) && !Modifier.isTransient(m)) {
                        field.setAccessible(true);
                        f.add(field);
                    }
                }
            }
            FIELDS.put(clazz, f);
        }
        return f;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object[] values(RealmObject o) {
        List<Field> f = fields(o.getClass());
        Object[] v = new Object[f.size()];
        for (int i = 0; i < v.length; i++) {
            v[i] = get(f.get(i), o);
        }
        return v;
    }

    static void setValues(RealmObject o, Object[] v) {
        List<Field> f = fields(o.getClass());
        try {
            for (int i = 0; i < v.length; i++) {
                f.get(i).set(o, v[i]);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean sameValues(Object[] a, Object[] b) {
        return Arrays.equals(a, b);
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            java.lang.reflect.Constructor<E> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A model class needs a no-argument constructor: " + clazz.getName(), e);
        }
    }
}
