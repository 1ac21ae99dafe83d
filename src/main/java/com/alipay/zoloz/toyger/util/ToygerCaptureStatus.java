package com.alipay.zoloz.toyger.util;

/**
 * Declaration order sets the ordinal() and compareTo results, so reordering changes them.
 */
public enum ToygerCaptureStatus {
    INIT,             // init
    CAPTURE,          // capturing
    PAUSED,           // paused
    DARK_TRIGGERED,   // triggered the dark event
    FRAME_RETURNED    // frame return from toyger
}
