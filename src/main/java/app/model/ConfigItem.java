/*
 * Serializable mutable holder of six entry properties: key, name, value, description, group and
 * order. Each starts as null or 0 until its setter runs.
 */
package app.model;

import java.io.Serializable;

public class ConfigItem
implements Serializable {
    /**
     * description, group and order can be set but have no getter here; only key, name and value
     * can be read back.
     */
    private String description;
    private String group;
    private String key;
    private String name;
    private int order;
    private String value;

    public String getKey() {
        return this.key;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
