/*
 * Message codes 0 to 7 for camera actions, such as start, stop, preview texture changes, release,
 * preview size queries and shutdown, each carrying an int code that valueByCode maps back to its
 * constant.
 */
package com.midator.MidaTorClientLib;

import android.util.Log;

public enum CameraMessages {

    camera_message_start(0),
    camera_message_stop(1),
    camera_message_setPreviewTexture(2),
    camera_message_removePreviewTexture(3),
    camera_message_releaseCamera(4),
    camera_message_getCameraPreviewHeight(5),
    camera_message_getCameraPreviewWidth(6),
    camera_message_shutdown(7);

    private static final String TAG = "CameraMessages";

    private int code;

    private CameraMessages(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Scans values() in order and returns null for a code with no constant, such as 8, after
     * logging a warning, so callers must check for null.
     */
    public static CameraMessages valueByCode(int code) {
        for (CameraMessages e : CameraMessages.values()) {
            if (e.code == code)
                return e;
        }
        Log.w(TAG, "Unknown abort reason: code=" + code);
        return null;
    }
}
