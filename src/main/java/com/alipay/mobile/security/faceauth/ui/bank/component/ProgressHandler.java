/*
 * Handler subclass that adds no behaviour of its own and only keeps a reference to its pattern.
 */
package com.alipay.mobile.security.faceauth.ui.bank.component;

import android.os.Handler;

import com.norriria.android.hotspot.Hack;

final class ProgressHandler extends Handler {
  final SimpleFaceDetectPattern pattern;

  ProgressHandler(SimpleFaceDetectPattern simpleFaceDetectPattern) {
    this.pattern = simpleFaceDetectPattern;
    Class<Hack> hackClass = Hack.class;
  }
}
