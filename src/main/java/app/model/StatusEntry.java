package app.model;

import io.realm.RealmObject;
import io.realm.a1_2;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model storing one key/value status pair.
 */
public class StatusEntry
extends RealmObject
implements a1_2 {
    private String key;
    private String value;

    /**
     * On proxy instances, t() is called during construction.
     */
    public StatusEntry() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).t();
        }
    }

    /**
     * Reads go through a() and c() instead of the fields, so a subclass overriding them controls
     * what is returned.
     */
    public String getKey() {
        return a();
    }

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
        return "Status{key='" + this.a() + "', value='" + this.c() + "'} " + super.toString();
    }
}
