package com.midator.MidaTorClientLib;

/**
 * Used to describe a required permission to be approved by the user.
 */
public class EVPermissionInfo {
    /**
     * Value to pass to <code>ActivityCompat.requestPermissions</code>.
     */
    public final String permission;
    /**
     * A label whether the permission is required or not.
     */
    public final Mode mode;
    /**
     * Provides a rationale for the application's need of this permission.
     */
    public final String rationale;

    /**
     * Package-private, so only this library creates instances. All fields are final and keep the
     * values given here.
     */
    EVPermissionInfo(String permission, Mode mode, String rationale) {
        this.permission = permission;
        this.mode = mode;
        this.rationale = rationale;
    }

    /**
     * A label whether the permission is required or not.
     */
    public enum Mode {
        /**
         * When the permission is required.
         */
        REQUIRED,
        /**
         * When the permission is optional.
         */
        OPTIONAL
    }
}
