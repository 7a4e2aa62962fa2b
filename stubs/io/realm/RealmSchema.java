// Stand-in for io.realm.RealmSchema (Realm Java 10.x): the classes of a Realm file during a migration.
package io.realm;

public class RealmSchema {
    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    /** The class of that name in the file, or null when the file has none. */
    public RealmObjectSchema get(String className) {
        return store.schema.containsKey(className) ? new RealmObjectSchema(store, className) : null;
    }
}
