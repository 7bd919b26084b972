/* Stand-in for Realm's generated accessor interface of UserRecord (see Realm.java). */
package io.realm;

import java.util.Date;

public interface app_model_UserRecordRealmProxyInterface {
    Integer realmGet$auditStatus();

    Date realmGet$createTime();

    String realmGet$email();

    String realmGet$id();

    String realmGet$name();

    Date realmGet$updateTime();
}
