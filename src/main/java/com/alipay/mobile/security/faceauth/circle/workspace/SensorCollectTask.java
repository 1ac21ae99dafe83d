/*
 * Timer listener that, on each tick with time left, appends a snapshot from the workspace's sensor
 * collectors to its sensorData list.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.faceauth.model.DetectTimerTask;
import com.norriria.android.hotspot.Hack;

/**
 * sensor 数据定时搜集
 */
final class SensorCollectTask implements DetectTimerTask.TimerListener {
    final FaceCircleWorkspace workspace;

    SensorCollectTask(FaceCircleWorkspace workspace) {
        this.workspace = workspace;
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public final void countdown(int time) {
        BioLog.i("SensorTimerTask countdown:" + time);
        if (time > 0) {
            // getData is called once for the log and again for the stored value; an exception from
            // either is logged and that tick's sample is skipped.
            try {
                BioLog.i("mSensorCollectors getData" + workspace.sensorCollectors.getData());
                workspace.sensorData.add(workspace.sensorCollectors.getData());
            } catch (Exception e) {
                BioLog.e(e.toString());
            }
        }
    }
}
