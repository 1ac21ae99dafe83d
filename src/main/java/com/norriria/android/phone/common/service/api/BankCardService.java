package com.norriria.android.phone.common.service.api;

import android.app.Activity;
import android.os.Bundle;

/**
 * Has no Context constructor, so getContext returns null unless an implementation assigns
 * mContext. Both pickers report through BundleCallback.
 */
public abstract class BankCardService extends CommonService {
    /**
     * 开始选择热门银行。
     * 需要在ResultListener的resultCode回调的resultInfo参数中放置需要的参数。参见BankPickConstants
     *
     * @param activity
     * @param callback
     */
    public abstract void doPickHotBank(Activity activity,  BundleCallback callback);

    /**
     * 开始选择支行。
     * 需要在ResultListener的resultCode回调的resultInfo参数中放置需要的参数。参见GetUserCallByPhoneConstants
     *
     * @param activity
     * @param extra
     * @param callback
     */
    public abstract void doPickBankSubBranch(Activity activity, Bundle extra, BundleCallback callback);

    /**
     * 返回选择热门银行，需要添加在Activity的onActivityResult中调用
     *
     * @param data
     */
    public abstract void onPickHotBank(Bundle data);

    /**
     * 返回选择支行，需要添加在Activity的onActivityResult中调用
     * 返回参数  结果码  0: 用户成功选择支行; 1: 返回上一个Activity ; 2: 输入手工支行名称
     *
     * @param data
     */
    public abstract void onPickBankSubBranch(Bundle data);

    public abstract void cleanCallback();
}
