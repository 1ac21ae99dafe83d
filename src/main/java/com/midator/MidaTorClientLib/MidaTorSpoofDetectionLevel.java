package com.midator.MidaTorClientLib;

/**
 * Spoof detection levels; ignored by {@link MidaTor#setSpoofDetectionLevel(MidaTorSpoofDetectionLevel)}.
 */
public enum MidaTorSpoofDetectionLevel {
    /**
     * No value changes behaviour, because setSpoofDetectionLevel has an empty body.
     */
    MidaTorSpoofDetectionLevelBasicPassive,

    MidaTorSpoofDetectionLevelFullPassive,

    MidaTorSpoofDetectionLevelFullActive,

}
