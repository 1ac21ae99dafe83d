/*
 * Finishes its step as soon as a frame shows a face with quality above 40, with no movement
 * required. If it is the last task, it also starts the upload.
 */
package com.alipay.mobile.security.q.faceauth.workspace.login;

import com.alipay.mobile.security.q.faceauth.workspace.MovementTask;
import com.alipay.mobile.security.q.faceauth.workspace.MovementUI;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;

public class EmptyMovementTask extends MovementTask {
    public EmptyMovementTask(MovementUI movementUI) {
        super(movementUI);
    }

    @Override
    public int action(DetectionFrame workFrame) {
        // The start time is taken only on the first frame.
        if (!isStarted) {
            mStartTime = System.currentTimeMillis();
            isStarted = true;
        }
        if(isHasFace(workFrame)){
            // Guards the finish so the upload is triggered only once, even though later frames
            // keep showing a face.
            if(!mCurWorkInfo.isFinished()){
                mCurWorkInfo.setFinished(true);
                if (isEndTask()) {
                    mMovementUI.uploadProcess();
                }
            }
        }
        // The result comes from the base class after the finished state has been updated.
        return super.action(workFrame);
    }

    /**
     * A frame with a face of sufficient quality finishes this task.
     */
    public boolean isHasFace(DetectionFrame workFrame) {
        return workFrame.hasFace() && workFrame.getFaceQuality() > 40;
    }

    @Override
    public String getActionDesc(Detector.DetectionType detectionType) {
        return "Empty";
    }
}
