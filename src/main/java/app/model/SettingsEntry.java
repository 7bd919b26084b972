/*
 * Realm model for a pair of key and value strings. Writes go through realmSet$key and
 * realmSet$value, so a proxy subclass that overrides them takes over storage; in this class they
 * only assign the fields.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_model_SettingsEntryRealmProxyInterface;

public class SettingsEntry
extends RealmObject
implements app_model_SettingsEntryRealmProxyInterface {
    private String key;
    private String value;

    /**
     * On proxy instances, the object context is injected during construction.
     */
    public SettingsEntry() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through realmGet$value() instead of the field, so a subclass overriding it controls
     * the result.
     */
    public String getValue() {
        return realmGet$value();
    }

    /**
     * Only this method exposes the key, since the class has no getKey.
     */
    @Override
    public String realmGet$key() {
        return this.key;
    }

    @Override
    public String realmGet$value() {
        return this.value;
    }

    public void realmSet$key(String key) {
        this.key = key;
    }

    public void realmSet$value(String value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.realmSet$key(key);
    }

    public void setValue(String value) {
        this.realmSet$value(value);
    }

    /**
     * Reads through the realmGet$ methods so an overriding subclass's values are printed, then
     * appends super.toString().
     */
    @Override
    public String toString() {
        return "Settings{key='" + this.realmGet$key() + "', value='" + this.realmGet$value() + "'} " + super.toString();
    }
}
