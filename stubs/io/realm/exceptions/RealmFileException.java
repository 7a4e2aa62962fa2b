// Stand-in for io.realm.exceptions.RealmFileException (Realm Java 10.x): a Realm file can't be
// opened, e.g. a wrong encryption key.
package io.realm.exceptions;

public class RealmFileException extends RuntimeException {
    public RealmFileException(String message) {
        super(message);
    }
}
