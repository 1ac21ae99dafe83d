/*
 * Enumerates the three animation flags: start, stop and keep.
 */
package com.alipay.mobile.security.faceeye.workspace;

public enum AnimationFlagType {
    START,
    STOP,
    KEEP,
}
