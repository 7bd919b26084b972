package app.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.y0_2;

/**
 * Realm model storing one key/value setting.
 */
public class SettingsEntry
extends RealmObject
implements y0_2 {
    private String key;
    private String value;

    /**
     * On proxy instances, t() is called during construction.
     */
    public SettingsEntry() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).t();
        }
    }

    /**
     * Reads through c() instead of the field, so a subclass overriding c() controls the result.
     */
    public String getValue() {
        return c();
    }

    @Override
    public String a() {
        return this.key;
    }

    @Override
    public String c() {
        return this.value;
    }

    public void realmSet$key(String key) {
        this.key = key;
    }

    public void realmSet$value(String value) {
        this.value = value;
    }

    /**
     * Writes go through realmSet$ methods, which a subclass can override.
     */
    public void setKey(String key) {
        this.realmSet$key(key);
    }

    public void setValue(String value) {
        this.realmSet$value(value);
    }

    @Override
    public String toString() {
        // Appends RealmObject's own toString after the key and value.
        return "Settings{key='" + this.a() + "', value='" + this.c() + "'} " + super.toString();
    }
}
