/*
 * Login variant of the movement workspace: it takes the session timer length, the minimum face
 * size and the record switch from LoginConfig, and registers itself as listener for both the timer
 * and the detector.
 */
package com.alipay.mobile.security.q.faceauth.workspace.login;

import com.alipay.mobile.security.q.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.q.faceauth.model.DetectTimerTask;
import com.alipay.mobile.security.q.faceauth.workspace.MovementUI;
import com.alipay.mobile.security.q.faceauth.workspace.MovementWorkspace;
import com.megvii.livenessdetection.DetectionConfig;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;

public class LoginWorkspace extends MovementWorkspace {

    public LoginWorkspace(MovementUI uiManger, AntDetectParameter parameter) {
        super(uiManger, parameter);
    }

    @Override
    protected void addTimeTask() {
        mDetectTimerTask = new DetectTimerTask(LoginConfig.getInstance(mContext).getDetect()
                .getTime());
        mDetectTimerTask.setTimerTaskListener(this);
    }

    @Override
    protected void cofigDetect() {
        int faceSize = LoginConfig.getInstance(mContext).getAlgorithm().getFacesize();
        DetectionConfig.Builder builder = new DetectionConfig.Builder();
        // The detector gets a fixed timeout of its own, while the session limit comes from the
        // config-driven timer set in addTimeTask.
        builder.setDetectionTimeout(3600000);
        builder.setMinFaceSize(faceSize);
        DetectionConfig detectionConfig = builder.build();
        mDetector = new Detector(mContext, detectionConfig);
        mDetector.setDetectionListener(this);
    }

    @Override
    public void writeSecondRecord(DetectionFrame frame) {
        // Second records are written only when the config's record flag equals 1; any other value
        // skips the base behavior.
        if (LoginConfig.getInstance(mContext).getEnable().getRecord() == 1)
            super.writeSecondRecord(frame);
    }


}
