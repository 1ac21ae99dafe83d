/*
 * Abstract service for resetting the trade password through an AR action, reporting back through a
 * ResetPasswordCallback registered beforehand.
 */
package com.norriria.android.phone.common.service.api;

import android.app.Activity;
import android.content.Context;

import com.norriria.android.phone.common.utils.DialogHelper;

public abstract class ARService extends CommonService {


    public ARService(Context context) {
        super(context);
    }

    /**
     * 设置重置交易密码结果回调
     *
     * @param callback
     */
    public abstract void setResetPasswordCallback(ResetPasswordCallback callback);


    /**
     * 重置交易密码回调
     */
    public interface ResetPasswordCallback {
        /**
         * 重置交易密码结果
         *
         * @param isDeviceBound 设备是否需要重新绑定
         */
        public void result(boolean isDeviceBound);
    }

    /**
     * AR动作重置交易密码
     *
     * @param label        ar动作label
     * @param dialogHelper
     * @param activity
     */
    public abstract void doResetArPassword(String label, DialogHelper dialogHelper, Activity activity);

    /**
     * The outcome arrives here as isSuccess, while ResetPasswordCallback takes a different flag,
     * whether the device must be rebound; mapping one to the other is left to the subclass.
     */
    public abstract void doResetPasswordCallback(boolean isSuccess);

}
