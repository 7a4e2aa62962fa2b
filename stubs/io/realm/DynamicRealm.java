// Stand-in for io.realm.DynamicRealm (Realm Java 10.x): the file's schema as stored, handed to a
// RealmMigration by the Realm stand-in.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmStore store) {
        this.schema = new RealmSchema(store);
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
