/*
 * Shared base for login movement steps. At construction it copies the minimum light, pitch angle
 * limits and near factor from the login detect config into the inherited thresholds.
 */
package com.alipay.mobile.security.q.faceauth.workspace.login;

import com.alipay.mobile.security.q.faceauth.workspace.MovementTask;
import com.alipay.mobile.security.q.faceauth.workspace.MovementUI;

public class LoginMovementTask extends MovementTask {


    public LoginMovementTask(MovementUI movementUI) {
        super(movementUI);
        // Read once here, so an existing task keeps these values even if the config is later
        // changed.
        mMinLight = LoginConfig.getInstance(mContext).getDetect().getMinlight();
        mMinAngle = LoginConfig.getInstance(mContext).getDetect().getMinangle();
        mMaxAngle = LoginConfig.getInstance(mContext).getDetect().getMaxangle();
        mNear = LoginConfig.getInstance(mContext).getDetect().getNear() ;
    }


}
