/*
 * Click listener that turns a tap on its view into workspace.showAlert(ALERT_BACK), leaving what
 * happens next to the workspace's alert handling.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import android.view.View;

import com.norriria.android.hotspot.Hack;

final class BackClickListener implements View.OnClickListener {
    final FaceCircleWorkspace workspace;

    BackClickListener(FaceCircleWorkspace workspace) {
        this.workspace = workspace;
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public final void onClick(View v) {
        workspace.showAlert(AlertType.ALERT_BACK);
    }
}
