package com.midator.MidaTorClientLib;

import java.io.Serializable;

/**
 * Structure containing data returned during a capture session.
 */
public class MidaTorCaptureData implements Serializable {
    /**
     * The fields are stored and returned as given, without copying, so callers share the same
     * buffers. Serialization works because MidaTorImage is Serializable.
     */
    private byte[] eyePair;
    private MidaTorImage fullFace;
    private float qualityScore;

    public MidaTorCaptureData(byte[] eyePair, MidaTorImage fullFace, float qualityScore) {
        this.eyePair = eyePair;
        this.fullFace = fullFace;
        this.qualityScore = qualityScore;
    }

    /**
     * Detected eyes as a single combined image.
     *
     * @return Image data with detected eyes.
     */
    public byte[] getEyePair() {
        return eyePair;
    }

    /**
     * The processed face image.
     *
     * @return The face image.
     */
    public MidaTorImage getFullFace() {
        return fullFace;
    }

    /**
     * Quality score of the capture.
     *
     * @return Quality score.
     */
    public float getQualityScore() {
        return qualityScore;
    }
}
