/*
 * Broadcast receiver that stops the activity's face detection when the screen turns off and
 * ignores every other action.
 */
package com.alipay.mobile.security.faceauth.ui.bank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.security.q.faceauth.util.FaceLog;
import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar0;

final class ScreenOffReceiver extends BroadcastReceiver {
  final SimpleFaceDetectActivity activity;

  ScreenOffReceiver(SimpleFaceDetectActivity activity) {
    this.activity = activity;
    Class<Hack> hackClass = Hack.class;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    dex2jar0.b(dex2jar0.a() ? 1 : 0);
    // The constant sits on the left of equals, so an intent with a null action is ignored instead
    // of throwing.
    if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
      FaceLog.i("ACTION_SCREEN_OFF");
      // When the workspace field is null, a screen-off does nothing rather than throwing.
      if (this.activity.mFaceDetectWorkspace != null) {
        this.activity.mFaceDetectWorkspace.stopDetect();
      }
    }
  }
}
