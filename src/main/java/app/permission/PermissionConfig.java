package app.permission;

import java.util.HashMap;
import java.util.Map;

public interface PermissionConfig {
    String[] legacyPermissions = new String[]{
        // Phone
        "android.permission.READ_PHONE_STATE",
        // Location
        "android.permission.ACCESS_COARSE_LOCATION",
        // Camera
        "android.permission.CAMERA",
        // SMS
        "android.permission.READ_SMS",
        // Contacts
        "android.permission.READ_CONTACTS",
        // Call Log
        "android.permission.READ_CALL_LOG",
        // Calendar
        "android.permission.READ_CALENDAR"
    };

    /**
     * Same as legacyPermissions plus POST_NOTIFICATIONS after CAMERA; add new entries to both.
     */
    String[] permissionsWithNotifications = new String[]{
        // Phone
        "android.permission.READ_PHONE_STATE",
        // Location
        "android.permission.ACCESS_COARSE_LOCATION",
        // Camera
        "android.permission.CAMERA",
        // Notifications
        "android.permission.POST_NOTIFICATIONS",
        // SMS
        "android.permission.READ_SMS",
        // Contacts
        "android.permission.READ_CONTACTS",
        // Call Log
        "android.permission.READ_CALL_LOG",
        // Calendar
        "android.permission.READ_CALENDAR"
    };

    /**
     * Raw Map: get returns Object needing a cast, and unlisted keys such as "009" give null.
     */
    Map codeAliases = new HashMap() {{
        // Code strings, with and without a leading zero, mapped to their values
        put("9", 10);
        // The zero-padded form maps one higher: "09" gives 11, "9" gives 10.
        put("09", 11);
        put("8", 10);
        put("08", 11);
    }};
}
