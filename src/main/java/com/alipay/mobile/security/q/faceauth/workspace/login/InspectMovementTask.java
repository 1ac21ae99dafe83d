/*
 * Mirror-check step that marks the current work finished once a single frame passes all of these
 * checks: a face is present, the frame is valid, brightness is high enough, the face is not too
 * close, and the pitch is in range. The limits are read from the login detect config. Recording is
 * switched off for this task.
 */
package com.alipay.mobile.security.q.faceauth.workspace.login;

import com.alipay.mobile.security.q.faceauth.workspace.MovementTask;
import com.alipay.mobile.security.q.faceauth.workspace.MovementUI;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;

public class InspectMovementTask extends MovementTask {
    private boolean isInit;

    public InspectMovementTask(MovementUI movementUI) {
        super(movementUI);
        // Turns off the inherited recording flag for this step.
        enableRecord = false;
    }

    public void stop(){
        super.stop();
    }

    public void finished() {
        super.finished();
    }

    public void init() {
        mStartTime = System.currentTimeMillis();

    }

    @Override
    public int action(DetectionFrame workFrame) {
        if (!isStarted) {
            init();
            isStarted = true;
        }
        // Nothing here clears the finished state, so it stays set even if later frames fail.
        if (isPassMirror(workFrame)) {
            mCurWorkInfo.setFinished(true);
        }
        return super.action(workFrame);
    }

    @Override
    protected boolean isPassMirror(DetectionFrame workFrame) {

        // Brightness must be strictly above the minimum light level. Pitch must lie strictly
        // between the minimum and maximum angles. A face counts as too near when its width exceeds
        // image width times the near factor, for example 0.6 × 480 = 288. A frame with no face
        // size passes the near check.
        if (workFrame != null && workFrame.hasFace() &&
                isValidFrame(workFrame) && // blur and other effection
                !(workFrame.getBrightness() <= LoginConfig.getInstance(mContext).getDetect().getMinlight()) &&//too dark
                !(workFrame.getFaceSize() != null && workFrame.getFaceSize().width() > workFrame.getImageWidth() * LoginConfig.getInstance(mContext).getDetect().getNear()) && // too near
                workFrame.getPitchAngle() < LoginConfig.getInstance(mContext).getDetect().getMaxangle() && // too high
                workFrame.getPitchAngle() > LoginConfig.getInstance(mContext).getDetect().getMinangle() ) { // too low
            return true;
        }
        return false;
    }

    @Override
    public String getActionDesc(Detector.DetectionType detectionType) {
        return "Mirror";
    }
}
