// Stand-in for io.realm.RealmObject (Realm Java 10.x). Without Realm's bytecode weaving a model's
// getters and setters read and write its own fields; a managed object is the instance the Realm
// stand-in (RealmStore) keeps for its file.
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient RealmStore store;

    /** False once this managed object has been removed from its Realm; an unmanaged object is valid. */
    public final boolean isValid() {
        return store == null || store.isManaged(this);
    }

    /** Removes this managed object from its Realm; needs a write transaction. */
    public final void deleteFromRealm() {
        if (store == null || !store.isManaged(this)) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (!store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        store.remove(this);
    }
}
