package com.midator.MidaTorClientLib;

/**
 * Enumeration describing messages from authentication processing.
 * <p>
 * Enroll and verify messages indicate the MidaTor SDK is ready to start an
 * enrollment or verification sequence. The success and failure messages are
 * internal use only currently.
 * <p>
 * A value of this enumeration may be passed as the <code>type</code> parameter
 * to the {@link MidaTor#finish(MidaTorMessageType) finish} method.
 */
public enum MidaTorMessageType {

    /**
     * Enrollment session is ready.
     */
    MidaTorMessageEnroll,

    /**
     * Verification session is ready.
     */
    MidaTorMessageVerify,

    /**
     * Internal use - message only.
     * <p>
     * Enrollment completed successfully.
     */
    MidaTorMessageEnrollSuccess,

    /**
     * Internal use - message only.
     * <p>
     * Enrollment failed.
     */
    MidaTorMessageEnrollFailure,

    /**
     * Internal use - message only.
     * <p>
     * Verification success.
     */
    MidaTorMessageVerifySuccess,

    /**
     * Internal use - message only.
     * <p>
     * Verification failure.
     */
    MidaTorMessageVerifyFailure
}
