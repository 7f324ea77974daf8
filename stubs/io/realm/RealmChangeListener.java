// Stand-in for Realm (io.realm): change listener of live results and objects.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
