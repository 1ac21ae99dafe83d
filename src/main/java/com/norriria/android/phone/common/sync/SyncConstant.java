/*
 * Holds three string constants naming sync business types: offline-package update notices, logout
 * and red point.
 */
package com.norriria.android.phone.common.sync;

public class SyncConstant {
    public static final String BIZ_APPCENTER_NOTIFICATION = "OfflinePackageUpdateNotification";
    public static final String BIZ_LOGINOUT = "logout";
    public static final String BIZ_REDPOINT = "redpoint";

}
