package com.midator.MidaTorClientLib;

import android.graphics.RectF;

/**
 * A delegate interface used by the MidatorAuthSession to report back authentication session status or results.
 **/
public interface IAuthSessionDelegate {

    /**
     * This method is called when the eye status has changed. This method is only called during the
     * liveness phase of an authentication session.  A MidaTorEyeStatusName other than <code>
     * MidaTorEyeStatusOkay </code> indicates that camera must be moved in order to successfully
     * complete the capture.
     *
     * @param currentName  The current eye status name
     */
    public void onEyeStatusChanged(MidaTorEyeStatus currentName);

    /**
     * Both eye rectangles arrive in one call, together with the frame width, height and scale they
     * relate to.
     */
    public void onEyeRegionsChanged(RectF leftEye, RectF rightEye, float imageWidth,
                                    float imageHeight, float frameScale);

    /**
     * Lighting state has no argument; which of the two methods is called carries it.
     */
    public void onLightingLow();

    public void onLightingOk();

    void onRemoteCallback(MidaTorMessageType messageType, MidaTorCaptureData data);

    /**
     * This method is called when the capture session for liveness or enrollment is completed.
     *
     * @param success true if the capture was successful, otherwise false
     * @param eyepsilon Optional EyePsilon instance that is used when performing multiple verifies.
     */
    public void onCaptureSessionCompleted(boolean success, String eyepsilon);

    /**
     * Results arrive as plain ints, unlike onError, which receives an MidaTorStatusMessage.
     */
    public void onEnrollmentCompleted(int enrollmentStatus);
    public void onVerificationCompleted(int verificationStatus);

    /**
     *
     * This method is called when an error occurs.
     *
     * @param errorCode The errors code.
     */
    public void onError(MidaTorStatusMessage errorCode);

}
