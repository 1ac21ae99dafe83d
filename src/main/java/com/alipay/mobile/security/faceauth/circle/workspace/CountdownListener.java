/*
 * Timer listener for the detection countdown: each tick above zero restarts the workspace's tasks,
 * and a tick at or below zero posts a TimeoutAlertTask to the workspace handler.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.faceauth.model.DetectTimerTask;
import com.norriria.android.hotspot.Hack;

/**
 * 业务超时监听
 */
final class CountdownListener implements DetectTimerTask.TimerListener {
    final FaceCircleWorkspace workspace;

    CountdownListener(FaceCircleWorkspace workspace) {
        this.workspace = workspace;
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public final void countdown(int time) {
        BioLog.i("FaceTimerTask countdown:" + time);
        if (time <= 0) {
            // Posting makes showAlert run on the handler's thread instead of inside the timer
            // callback.
            workspace.workspaceHandler.post(new TimeoutAlertTask(this));
        } else {
            workspace.restartTasks();
        }
    }
}
