/*
 * Status and error codes reported through the session delegate's onError. Besides the constants,
 * the enum offers lookup from a raw native result and a mapping from android.hardware.Camera error
 * codes. JavaCamera uses the mapping for camera errors, and tryAddRefAssets uses the lookup.
 */
package com.midator.MidaTorClientLib;

import android.util.Log;

/**
 * An enumeration defining MidaTor error codes delivered to the
 * <tt>IAuthSessionDelegate</tt> via the <tt>onError</tt> delegate method call.
 **/
public enum MidaTorStatusMessage {
    assets_status_succeeded(0),   // 0..99: Assets messages
    assets_status_unknown(1),
    assets_status_failed_with_not_found(2),
    assets_status_failed_with_old_assets_version(3),
    assets_status_failed_with_encrypt_failure(4),
    assets_status_failed_with_unable_open(5),
    assets_status_failed_with_decrypt_failure(6),
    assets_status_failed_with_uncompress_failure(7),
    assets_status_failed_with_directory_match_failure(8),
    assets_status_unintialized(9),
    assets_status_file_length_too_small(10),
    assets_status_bad_checksum(11),
    import_settings_failed(1000),   // 1000..1999: SDK messages
    failed_to_initialize_sdk(1001),
    failed_to_start_camera(1002),
    android_camera_error_server_died(2001),  // 2000..2999: Android messages
    android_camera_error_unknown(2100),
    camera_timeout(2101),
    device_rooted(3001);

    private static final String TAG = "OnError";

    private int code;

    private MidaTorStatusMessage(int code) {
        this.code = code;
    }

    public int getCode() { return code; }

    /**
     * Linear scan over all constants. It returns null and logs a warning when no constant has the
     * code, so callers must handle null; tryAddRefAssets then falls back to the raw int.
     */
    public static MidaTorStatusMessage valueByCode(int code) {
        for (MidaTorStatusMessage rc : MidaTorStatusMessage.values()) {
            if (rc.code == code) {
                return rc;
            }
        }
        Log.w(TAG, "Unknown abort reason: code="+code);
        return null;
    }

    /**
     * Only the two Camera error codes matched here get their own constants. Any other code falls
     * back to failed_to_start_camera.
     */
    public static MidaTorStatusMessage convertFromAndroidCameraError(int error_code) {
        switch(error_code) {
            case android.hardware.Camera.CAMERA_ERROR_SERVER_DIED:
                return android_camera_error_server_died;
            case android.hardware.Camera.CAMERA_ERROR_UNKNOWN:
                return android_camera_error_unknown;
            default:
                return failed_to_start_camera;
        }
    }

}
