// Stand-in for Realm (io.realm): schema migration hook. The in-memory store starts empty, so it is never run.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
