// Stand-in for io.realm.RealmModel (Realm Java 10.x): the marker interface of model classes.
package io.realm;

public interface RealmModel {
}
