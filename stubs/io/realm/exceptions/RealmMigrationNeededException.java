// Stand-in for io.realm.exceptions.RealmMigrationNeededException (Realm Java 10.x): a file's schema
// version is older than the configuration's and no migration was given.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String canonicalRealmPath, String message) {
        super(message + " Path: " + canonicalRealmPath);
    }
}
