// Stand-in for Realm (io.realm): base class of the app's model classes (net.lorsalin.allamazing.bean).
// A stored object is the instance kept in the in-memory table; findFirstAsync() hands out a copy that
// is filled later and kept in step with the stored row after each write.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public abstract class RealmObject implements RealmModel {
    transient Store store;             // null: unmanaged
    transient Realm realm;             // the Realm an async object was read through
    transient boolean async;           // handed out by findFirstAsync()
    transient boolean loaded = true;
    transient boolean deleted;
    transient RealmObject row;         // async object: the stored object it mirrors (null: nothing matched)
    transient Object[] seen;
    transient boolean deletionSeen;
    transient List<RealmChangeListener<?>> listeners;

    public RealmObject() {
    }

    public final boolean isValid() {
        if (store == null) {
            return true;
        }
        if (async) {
            return loaded && row != null && !row.deleted && !realm.isClosed();
        }
        return !deleted;
    }

    public final boolean isLoaded() {
        return !async || loaded;
    }

    public final boolean isManaged() {
        return store != null;
    }

    public final <E> void addChangeListener(RealmChangeListener<E> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (store == null) {
            throw new IllegalArgumentException("Cannot add listener from this unmanaged RealmObject (created outside of Realm)");
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (!async && seen == null) {
            seen = Store.values(this);
        }
        if (!async) {
            store.track(this);
        }
        store.watch(this, true);
    }

    public final void removeAllChangeListeners() {
        if (listeners != null) {
            listeners.clear();
        }
        if (store != null) {
            store.watch(this, false);
        }
    }

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        RealmObject target = async ? row : this;
        if (target == null || target.deleted) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        store.remove(target);
    }

    /** First answer of findFirstAsync(), posted on the main looper. */
    final void load(RealmQuery<?> query) {
        if (realm.isClosed()) {
            return;
        }
        row = query.first();
        loaded = true;
        if (row != null) {
            seen = Store.values(row);
            Store.setValues(this, seen);
        }
        notifyListeners();
    }

    /** After a commit; true when this object (or, for an async object, its stored row) changed. */
    final boolean refresh() {
        if (store == null || !loaded || (realm != null && realm.isClosed())) {
            return false;
        }
        RealmObject source = async ? row : this;
        if (source == null) {
            return false;
        }
        if (source.deleted) {
            if (deletionSeen) {
                return false;
            }
            deletionSeen = true;
            return true;
        }
        Object[] now = Store.values(source);
        if (seen == null || Store.sameValues(now, seen)) {
            seen = now;
            return false;
        }
        seen = now;
        if (async) {
            Store.setValues(this, now);
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    final void notifyListeners() {
        if (listeners == null || (realm != null && realm.isClosed())) {
            return;
        }
        for (RealmChangeListener l : new ArrayList<>(listeners)) {
            l.onChange(this);
        }
    }
}
