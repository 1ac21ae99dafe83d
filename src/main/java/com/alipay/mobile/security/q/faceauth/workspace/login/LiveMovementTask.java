/*
 * Liveness step for blink or mouth-open. On each frame it shows the prompt, tells the UI whether a
 * face is present, and checks the frame's face info for the action that matches the current
 * detection type. Once a frame passes, the next call stops the task.
 */
package com.alipay.mobile.security.q.faceauth.workspace.login;

import com.alipay.mobile.security.q.faceauth.workspace.MovementUI;
import com.megvii.livenessdetection.DetectionFrame;

public class LiveMovementTask extends LoginMovementTask {

    private boolean isInit = false;

    public LiveMovementTask(MovementUI movementUI) {
        super(movementUI);
    }

    @Override
    public int action(DetectionFrame workFrame) {
        // Runs only on the first frame. It disables movement for this work before init.
        if(!isInit){
            isInit = true ;
            mCurWorkInfo.setEnableMove(false) ;
            init();
        }
        showPrompt(workFrame);
        if (workFrame != null) {
            mCurWorkInfo.setHasFaceFrame(workFrame.hasFace()) ;
            mMovementUI.action(mCurWorkInfo , null);
        }
        detectLiveFrame(workFrame) ;
        return super.action(workFrame);
    }

    public void detectLiveFrame(DetectionFrame workFrame){
        // Finished was set by an earlier passing frame, so this call stops without checking again.
        if (mCurWorkInfo.isFinished()){
            stop();
            return ;
        }
        boolean passed = false ;
        if (workFrame != null && mCurWorkInfo != null) {
            switch (mCurWorkInfo.getDetectionType()) {
                case BLINK:
                    passed = workFrame.getFaceInfo() != null && workFrame.getFaceInfo().eyeBlink ;
                    break;
                case MOUTH:
                    passed = workFrame.getFaceInfo() != null && workFrame.getFaceInfo().mouthOpen ;
                    break;
                // Detection types other than BLINK and MOUTH never pass here.
                default:
                    break;
            }
        }
        // Upload starts before finished is set, and only when this is the last task.
        if(passed && isEndTask()){
            mMovementUI.uploadProcess();
        }
        // Reflects only the current frame, so a failing frame leaves finished false.
        mCurWorkInfo.setFinished(passed) ;
    }



}
