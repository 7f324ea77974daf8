// Stand-in for Realm (io.realm): live results of a query; they re-run the query after each write.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final RealmQuery<E> query;
    private List<E> items = new ArrayList<>();
    private List<Object[]> seen = new ArrayList<>();
    private boolean loaded;
    private final List<RealmChangeListener<? super RealmResults<E>>> listeners = new ArrayList<>();

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    @Override
    public E get(int location) {
        // Still answers after the Realm is closed here; Realm's results throw
        // IllegalStateException then.
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    public void addChangeListener(RealmChangeListener<? super RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        realm.store.watch(this, true);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        realm.store.watch(this, false);
    }

    public boolean deleteAllFromRealm() {
        realm.checkOpen();
        realm.store.checkWriting();
        if (items.isEmpty()) {
            return false;
        }
        for (E e : items) {
            if (!((RealmObject) e).deleted) {
                realm.store.remove((RealmObject) e);
            }
        }
        items = new ArrayList<>();
        seen = new ArrayList<>();
        return true;
    }

    final void load() {
        items = query.matches();
        seen = snapshot(items);
        loaded = true;
    }

    private static List<Object[]> snapshot(List<?> items) {
        List<Object[]> s = new ArrayList<>();
        for (Object o : items) {
            s.add(Store.values((RealmObject) o));
        }
        return s;
    }

    /** After a commit; true when the matching objects or their fields changed. */
    final boolean refresh() {
        if (!loaded || realm.isClosed()) {
            return false;
        }
        List<E> now = query.matches();
        List<Object[]> values = snapshot(now);
        boolean changed = now.size() != items.size();
        for (int i = 0; !changed && i < now.size(); i++) {
            changed = now.get(i) != items.get(i) || !Store.sameValues(values.get(i), seen.get(i));
        }
        items = now;
        seen = values;
        return changed;
    }

    final void notifyListeners() {
        if (realm.isClosed()) {
            return;
        }
        for (RealmChangeListener<? super RealmResults<E>> l : new ArrayList<>(listeners)) {
            l.onChange(this);
        }
    }
}
