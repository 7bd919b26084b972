/* Stand-in for Realm's generated accessor interface of StatusEntry (see Realm.java). */
package io.realm;

public interface a1_2 {
    String a();

    String c();
}
