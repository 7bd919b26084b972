/* Stand-in for Realm's generated-proxy marker (see Realm.java); this store makes no proxies. */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
