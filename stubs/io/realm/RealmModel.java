// Stand-in for Realm (io.realm): marker interface of model classes; the real library needs native code.
package io.realm;

public interface RealmModel {
}
