/*
 * Realm model for a user: a string id marked as primary key, a nullable audit status, an email, a
 * name, and creation and update times. In this class the realmGet$ and realmSet$ pairs only read
 * and assign the private fields. toString prints the id, creation time and audit status.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.app_model_UserRecordRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

/**
 * Realm model for a user. Every getter reads through a realmGet$ method and every setter
 * through a realmSet$ method, so an overriding subclass controls both reads and writes.
 */
public class UserRecord
extends RealmObject
implements app_model_UserRecordRealmProxyInterface {
    /**
     * Boxed, so it reads as null until set; a caller that unboxes getAuditStatus() to int then
     * gets a NullPointerException.
     */
    private Integer auditStatus;
    private Date createTime;
    private String email;
    /**
     * The Realm primary key, the value that identifies one stored record, so two stored users
     * cannot share it.
     */
    @PrimaryKey
    private String id;
    private String name;
    private Date updateTime;

    /**
     * On proxy instances, the object context is injected during construction.
     */
    public UserRecord() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    public Integer getAuditStatus() {
        return this.realmGet$auditStatus();
    }

    public Date getCreateTime() {
        return this.realmGet$createTime();
    }

    public String getEmail() {
        return this.realmGet$email();
    }

    public String getId() {
        return this.realmGet$id();
    }

    public Date getUpdateTime() {
        return this.realmGet$updateTime();
    }

    public String getName() {
        return this.realmGet$name();
    }

    @Override
    public Integer realmGet$auditStatus() {
        return this.auditStatus;
    }

    @Override
    public Date realmGet$createTime() {
        return this.createTime;
    }

    @Override
    public String realmGet$email() {
        return this.email;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public Date realmGet$updateTime() {
        return this.updateTime;
    }

    public void realmSet$auditStatus(Integer auditStatus) {
        this.auditStatus = auditStatus;
    }

    /**
     * Keeps the Date reference itself, not a copy, so changing that Date later changes this field.
     */
    public void realmSet$createTime(Date createTime) {
        this.createTime = createTime;
    }

    public void realmSet$email(String email) {
        this.email = email;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$updateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    /**
     * Takes an int and boxes it, so this setter never stores null; only realmSet$auditStatus(null)
     * clears the status.
     */
    public void setAuditStatus(int auditStatus) {
        this.realmSet$auditStatus(auditStatus);
    }

    public void setCreateTime(Date createTime) {
        this.realmSet$createTime(createTime);
    }

    public void setEmail(String email) {
        this.realmSet$email(email);
    }

    public void setId(String id) {
        this.realmSet$id(id);
    }

    public void setUpdateTime(Date updateTime) {
        this.realmSet$updateTime(updateTime);
    }

    public void setName(String name) {
        this.realmSet$name(name);
    }

    /**
     * A createTime that was never set prints as null. email, name and updateTime are left out of
     * the output.
     */
    @Override
    public String toString() {
        // Times print as epoch milliseconds via getTime(), so new Date(1500) shows
        // createTime=1500; super.toString() is appended after the closing brace.
        return "User{id='" + this.realmGet$id() + "', createTime=" + (this.realmGet$createTime() == null ? null : this.realmGet$createTime().getTime()) + ", auditStatus=" + this.realmGet$auditStatus() + "} " + super.toString();
    }
}
