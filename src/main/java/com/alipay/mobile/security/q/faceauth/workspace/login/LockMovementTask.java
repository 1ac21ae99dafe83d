/*
 * Nod step that maps the face's vertical position onto a point moving from the UI source point
 * toward the target point. The step finishes when the UI's action call returns 1. init runs once
 * on the first frame. It records code 3013, turns off the angle check and action prompt, shows the
 * task line, measures the travel distance, and plays the nod audio with a replay after 5 seconds.
 * transform turns each valid frame into the point that movement hands to the UI.
 */
package com.alipay.mobile.security.q.faceauth.workspace.login;

import com.alipay.mobile.security.faceauth.R;
import com.alipay.mobile.security.q.faceauth.engine.MovementPoint;
import com.alipay.mobile.security.q.faceauth.workspace.MovementUI;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;

public class LockMovementTask extends LoginMovementTask {

    private boolean isInit = false;

    /**
     * Pixel distance from the source y to the target y, measured in init. It scales the offset in
     * transform.
     */
    private int mEffectionDistance = 0;

    private boolean isSendFrame = false;

    public LockMovementTask(MovementUI movementUI) {
        super(movementUI);
    }

    @Override
    public void init() {
        record(3013);
        enableAngleCheck = false;
        enableActionPrompt = false;
        mMovementUI.showTaskLine();
        isStarted = true;
        setEnableDoublePrompt(true);
        mStartTime = System.currentTimeMillis();
        mEffectionDistance = mMovementUI.getTargetPoint().y - mMovementUI.getSourcePoint().y;
        //语音播放，5s 后再次播放
        playAudio();
        playAudioDelay(5000);
    }

    public void finished() {
        super.finished();
    }

    @Override
    public int action(DetectionFrame workFrame) {
        showPrompt(workFrame);
        // The prompt is shown before init, so it also appears on the very first frame.
        if (!isInit) {
            isInit = true;
            init();
        }
        if (getDetectionType() != null && isValidFrame(workFrame) && isInit) {
            movement(workFrame);
        }
        return super.action(workFrame);
    }

    public int playAudio(){
        int duration = 0 ;
        if(mCurWorkInfo != null){
            duration = mCurWorkInfo.playAudio(R.raw.login_by_nod) ;
        }

        // Marks audio as playing for the clip's duration in milliseconds. With no current work
        // info the duration is 0, and the flag clears on the next handler turn.
        isPlayingAudio = true ;
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isPlayingAudio = false ;
            }
        } , duration);
        return duration;
    }

    @Override
    protected int getActionIndex() {
        return MovementUI.ACTION_PITCH ;
    }


    public void movement(DetectionFrame workFrame) {
        MovementPoint workPoint = transform(workFrame) ;
        mCurWorkInfo.setHasFaceFrame(workFrame.hasFace());
        // A return value of 1 from the UI means the point reached its goal. The task is then
        // finished, uploads if it is the last task, and stops.
        if (mMovementUI.action(mCurWorkInfo, workPoint) == 1) {
            mCurWorkInfo.setFinished(true);
            if (isEndTask()) {
                mMovementUI.uploadProcess();
            }
            stop();
        }
    }

    public MovementPoint transform(DetectionFrame workFrame) {
        int curUpDistance = 0 ;
        if(workFrame != null && workFrame.get2DPoint() != null){
            float relativeY = workFrame.get2DPoint().y ;
            // Clamps y to the range 0.5 to 1. With y = 0.75 and a distance of 200, the offset is
            // (0.25) × 2 × 200 = 100. y at or below 0.5 gives 0, and y at or above 1 gives the
            // full distance.
            if(relativeY < 0.5){
                relativeY = 0.5f ;
            }else if(relativeY > 1f){
                relativeY = 1 ;
            }
            curUpDistance = (int)((relativeY - 0.5f) * 2 * mEffectionDistance) ;
        }
        // x stays at the source x. When the frame or its 2D point is missing, the source point
        // itself is returned.
        return new MovementPoint(mMovementUI.getSourcePoint().x , mMovementUI.getSourcePoint().y + curUpDistance) ;
    }

    @Override
    public String getActionDesc(Detector.DetectionType detectionType) {
        return "Nod";
    }

}
