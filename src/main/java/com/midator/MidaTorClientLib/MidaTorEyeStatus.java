package com.midator.MidaTorClientLib;

import android.util.Log;

/**
 * An enumeration defining MidaTor the current eye status messages.
 *
 * If the eye status is anything other than
 * <tt>MidaTorEyeStatusOkay</tt>, then the user is requested to move the device closer or further
 * away from their eye until the <tt>onEyeStatusChanged</tt> delegate method reports
 * <tt>MidaTorEyeStatusOkay</tt>.
 **/
public enum MidaTorEyeStatus {

    /**
     * The eye status was retrovied successfully.
     */
    MidaTorEyeStatusOkay(0),

    /**
     * User is too far from the eye for capture.
     */
    MidaTorEyeStatusTooFar(1),

    /**
     * User is too close the eye for capture.
     */
    MidaTorEyeStatusTooClose(2),

    /**
     * User has no eye, or there is some other object in the way
     */
    MidaTorEyeStatusNoEye(3);


    private static final String TAG = "MidaTorAbortReasons";

    /**
     * Lookups go by this code, not by ordinal, so reordering the constants keeps valueByCode
     * results the same.
     */
    private int code;

    private MidaTorEyeStatus(int code) {
        this.code = code;
    }

    public int  getCode() { return code; }


    /**
     * Scans all four values in order; an unknown code is logged and returns null, which callers
     * must handle.
     */
    public static MidaTorEyeStatus valueByCode(int code) {
        for (MidaTorEyeStatus rc : MidaTorEyeStatus.values()) {
            if (rc.code == code) {
                return rc;
            }
        }
        Log.w(TAG, "Unknown abort reason: code="+code);
        return null;
    }

}
