package com.norriria.android.phone.common.service.api;

import android.content.Context;

import com.norriria.android.phone.common.callback.password.SixDigitsPwdValidateCallBack;
import com.norriria.android.phone.common.utils.DialogHelper;

/**
 * 这是密码管理的服务类，使用注意：由于旧的验证密码服务必须是Activity、DialogHelper、SixDigitsPwdValidateCallBack都不是null，
 * 而新的不需要Activity、DialogHelper，所以，如果需要使用新的密码服务，则以SixDigitsPwdValidateCallBack不为null为标志位
 *
 */
public abstract class PasswordService extends CommonService {
    public PasswordService(Context context) {
        super(context);
    }
    /**
     * 验证六位数密码的正确性
     * @param context APP的上下文参数
     * @param inputCallback 回调函数
     */
    public abstract void openInput(Context context, InputCallback inputCallback);
    public abstract void setResult(Context context, boolean resultSuccess, String resultCode, String resultMessage);


    /**
     * Per the class note, the deprecated overloads need non-null DialogHelper, Context and
     * callback. A non-null SixDigitsPwdValidateCallBack is what selects the new password flow.
     * openInput needs only a Context and an InputCallback.
     */
    @Deprecated /** Too many parameters, Please use openInput() instead. */
    public abstract void validateSixDigitsPwd(final DialogHelper dialogHelper, final Context context, final SixDigitsPwdValidateCallBack sixDigitsPwdValidateCallBack);

    /**
     * 切换用户验证登录密码的正确性(如果获取userId则用它获取access token，否则从session中获取默认的access token)
     *
     * @param userId
     * @param accessToken
     */
    @Deprecated /** Too many parameters, Please use openInput() instead. */
    public abstract void validateSixDigitsPwd(final DialogHelper dialogHelper, Context context, String userId, String accessToken, final SixDigitsPwdValidateCallBack sixDigitsPwdValidateCallBack);

    /**
     * 使用默认的DialogHelper验证交易密码是否正确，是否使用虚线来进行展示
     *
     * @param needCheck 是否需要检查此密码属于当前用户的正确性
     */
    @Deprecated /** Too many parameters, Please use openInput() instead. */
    public abstract void validateSixDigitsPwd(final DialogHelper dialogHelper, Context context, String uid, String accessToken, boolean needCheck, final SixDigitsPwdValidateCallBack sixDigitsPwdValidateCallBack);



    /**
     * Two outcomes: onResult carries the result string, and onCancel carries nothing.
     */
    public interface InputCallback {
        void onResult(String result);
        void onCancel();
    }
}
