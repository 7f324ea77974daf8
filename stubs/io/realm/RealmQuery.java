// Stand-in for Realm (io.realm): a query over one model class of the in-memory store; conditions are
// read from the objects' fields by name.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {
    private interface Condition {
        boolean test(Object o);
    }

    /** Conditions joined by AND, alternatives (after or()) joined by OR. */
    private static final class Group implements Condition {
        final List<List<Condition>> alternatives = new ArrayList<>();

        Group() {
            alternatives.add(new ArrayList<>());
        }

        @Override
        public boolean test(Object o) {
            for (List<Condition> all : alternatives) {
                boolean ok = true;
                for (Condition c : all) {
                    if (!c.test(o)) {
                        ok = false;
                        break;
                    }
                }
                if (ok) {
                    return true;
                }
            }
            return false;
        }
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final Deque<Group> groups = new ArrayDeque<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.push(new Group());
    }

    private RealmQuery<E> add(Condition c) {
        List<List<Condition>> alts = groups.peek().alternatives;
        alts.get(alts.size() - 1).add(c);
        return this;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number && !(a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float)) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return Objects.equals(a, b);
    }

    /**
     * A value whose type differs from the field's just fails to match here; Realm rejects such a
     * query with IllegalArgumentException.
     */
    private RealmQuery<E> compare(String fieldName, Object value, boolean equal) {
        final Field f = Store.field(clazz, fieldName);
        return add(o -> same(Store.get(f, o), value) == equal);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return compare(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return compare(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return compare(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return compare(fieldName, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return compare(fieldName, value, false);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return compare(fieldName, value, false);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return compare(fieldName, value, false);
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new IllegalStateException("endGroup() without a matching beginGroup()");
        }
        return add(groups.pop());
    }

    /** The stored objects that match, in insertion order. */
    List<E> matches() {
        Group root = groups.peekLast();
        List<E> out = new ArrayList<>();
        for (RealmObject o : realm.store.rows(clazz)) {
            if (root.test(o)) {
                out.add(clazz.cast(o));
            }
        }
        return out;
    }

    RealmObject first() {
        List<E> m = matches();
        return m.isEmpty() ? null : (RealmObject) m.get(0);
    }

    public RealmResults<E> findAll() {
        realm.checkOpen();
        RealmResults<E> r = new RealmResults<>(realm, this);
        r.load();
        realm.store.track(r);
        return r;
    }

    public RealmResults<E> findAllAsync() {
        realm.checkOpen();
        final RealmResults<E> r = new RealmResults<>(realm, this);
        realm.store.track(r);
        // The first answer always comes on the main looper here, whatever thread asked; Realm
        // delivers it on the asking thread's looper.
        Store.post(() -> {
            if (!realm.isClosed()) {
                r.load();
                r.notifyListeners();
            }
        });
        return r;
    }

    public E findFirst() {
        realm.checkOpen();
        return clazz.cast(first());
    }

    public E findFirstAsync() {
        realm.checkOpen();
        final E e = Store.newInstance(clazz);
        final RealmObject o = (RealmObject) e;
        o.store = realm.store;
        o.realm = realm;
        o.async = true;
        o.loaded = false;
        realm.store.track(o);
        Store.post(() -> o.load(this));
        return e;
    }
}
