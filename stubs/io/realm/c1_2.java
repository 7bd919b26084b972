/* Stand-in for Realm's generated accessor interface of UserRecord (see Realm.java). */
package io.realm;

import java.util.Date;

public interface c1_2 {
    Integer i();

    Date d();

    String m();

    String b();

    String u();

    Date e();
}
