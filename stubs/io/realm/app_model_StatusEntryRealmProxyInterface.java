/* Stand-in for Realm's generated accessor interface of StatusEntry (see Realm.java). */
package io.realm;

public interface app_model_StatusEntryRealmProxyInterface {
    String realmGet$key();

    String realmGet$value();
}
