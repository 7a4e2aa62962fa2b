// Stand-in for io.realm.internal.RealmObjectProxy (Realm Java 10.x): the interface of Realm's
// generated proxies. The Realm stand-in makes no proxies, so models never implement it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
