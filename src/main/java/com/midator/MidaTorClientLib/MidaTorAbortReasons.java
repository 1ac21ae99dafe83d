/*
 * Lists abort reasons with the integer codes passed to RemoteMatcherSdk.stopAuth; valueByCode maps
 * a code back to its constant.
 */
package com.midator.MidaTorClientLib;

import android.util.Log;

public enum MidaTorAbortReasons
{
    abort_none( -1 ),
    system_timeout(0),
    user_cancel(1),
    app_background(2),
    unsupported_device(3),
    license_invalid(4),
    license_expired(5),
    license_limited(6),
    internet_required(7),
    abort_low_lighting(8),
    camera_exception(9);

    private static final String TAG = "MidaTorAbortReasons";

    private int code;

    MidaTorAbortReasons(int code)
    {
        this.code = code;
    }

    public int getCode() { return code; }

    /**
     * Searches values() in order; an unknown code logs a warning and returns null, so callers must
     * check the result.
     */
    public static MidaTorAbortReasons valueByCode(int code)
    {
        for(MidaTorAbortReasons abortReason : MidaTorAbortReasons.values())
            if(abortReason.code == code)
                return abortReason;

        Log.w(TAG, "Unknown abort reason: code=" + code);

        return null; // Not found
    }
}
