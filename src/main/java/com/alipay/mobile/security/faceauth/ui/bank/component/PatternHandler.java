/*
 * A Handler bound to a SimpleFaceDetectPattern; it defines no handleMessage, so messages sent to
 * it get the base Handler behaviour.
 */
package com.alipay.mobile.security.faceauth.ui.bank.component;

import android.os.Handler;

import com.norriria.android.hotspot.Hack;

final class PatternHandler extends Handler {
    final SimpleFaceDetectPattern pattern;

    PatternHandler(SimpleFaceDetectPattern simpleFaceDetectPattern) {
        this.pattern = simpleFaceDetectPattern;
        Class<Hack> hackClass = Hack.class;
    }
}
