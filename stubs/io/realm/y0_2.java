/* Stand-in for Realm's generated accessor interface of SettingsEntry (see Realm.java). */
package io.realm;

public interface y0_2 {
    String a();

    String c();
}
