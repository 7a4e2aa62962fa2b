// Stand-in for io.realm.RealmChangeListener (Realm Java 10.x): called on the listener's thread
// after each commit to the Realm file.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
