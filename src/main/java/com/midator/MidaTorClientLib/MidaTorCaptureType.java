package com.midator.MidaTorClientLib;

/**
 * Enumeration describing sessions for the authentication capture process
 * <p>
 * The authentication capture may be performed either for enrollment or for
 * verification.
 */
public enum MidaTorCaptureType {

    /**
     * Enrollment session
     */
    MidaTorCaptureTypeEnrollment,

    /**
     * Verification session
     */
    MidaTorCaptureTypeVerification
}
