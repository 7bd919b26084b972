package app.model;

import io.realm.RealmObject;
import io.realm.c1_2;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

/**
 * Realm model for a user. Every getter reads through a one-letter accessor and every setter
 * through a realmSet$ method, so an overriding subclass controls both reads and writes.
 */
public class UserRecord
extends RealmObject
implements c1_2 {
    private Integer auditStatus;
    private Date createTime;
    private String email;
    @PrimaryKey
    private String id;
    private String name;
    private Date updateTime;

    /**
     * On proxy instances, t() is called during construction.
     */
    public UserRecord() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).t();
        }
    }

    /**
     * May return null when no status has been set.
     */
    public Integer getAuditStatus() {
        return this.i();
    }

    public Date getCreateTime() {
        return this.d();
    }

    public String getEmail() {
        return this.m();
    }

    public String getId() {
        return this.b();
    }

    public Date getUpdateTime() {
        return this.e();
    }

    public String getName() {
        return this.u();
    }

    @Override
    public Integer i() {
        return this.auditStatus;
    }

    @Override
    public Date d() {
        return this.createTime;
    }

    @Override
    public String m() {
        return this.email;
    }

    @Override
    public String b() {
        return this.id;
    }

    @Override
    public String u() {
        return this.name;
    }

    @Override
    public Date e() {
        return this.updateTime;
    }

    public void realmSet$auditStatus(Integer auditStatus) {
        this.auditStatus = auditStatus;
    }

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
     * Takes a primitive int, which is boxed on store, so this setter can never set the status back
     * to null.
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
        return "User{id='" + this.b() + "', createTime=" + (this.d() == null ? null : this.d().getTime()) + ", auditStatus=" + this.i() + "} " + super.toString();
    }
}
