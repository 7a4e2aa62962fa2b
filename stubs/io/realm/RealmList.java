// Stand-in for io.realm.RealmList (Realm Java 10.x): a list field of a model; the Realm stand-in
// stores its objects in their own table and keeps links to them.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
