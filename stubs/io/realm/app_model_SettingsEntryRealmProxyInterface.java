/* Stand-in for Realm's generated accessor interface of SettingsEntry (see Realm.java). */
package io.realm;

public interface app_model_SettingsEntryRealmProxyInterface {
    String realmGet$key();

    String realmGet$value();
}
