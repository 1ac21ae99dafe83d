package com.norriria.android.phone.common.service.alipay;

import android.app.Activity;
import android.os.Bundle;

import com.norriria.android.phone.common.service.api.CommonService;
import com.norriria.android.phone.common.utils.DialogHelper;

/**
 * Has no Context constructor, so getContext returns null unless an implementation assigns
 * mContext. Both methods report through AlipayAuthCallback rather than returning a value.
 */
public abstract class AlipaySdkAuthService extends CommonService {
    /**
     * 调用支付宝进行重新绑定，并获取授权信息
     *
     * @param dialogHelper 菊花弹窗
     * @param activity
     * @param dinglJson    直接调用支付宝绑定接口的话，请传空。
     *                     刷脸功能的调用，此处分为2种情况
     *                     1、如果刷脸是具体的某个交易，使用dinglJson完成交易请求，获取dingleJson中的值，传入此处。
     *                     2、如果刷脸是单独的人脸开通独立操作，请传人bkfs8，调用人不需要做其他请求。
     * @param callback
     */
    public abstract void auth(DialogHelper dialogHelper, Activity activity, android.os.Bundle dinglJson, AlipayAuthCallback callback);

    /**
     * 调用支付宝进行重新绑定，并获取授权信息
     *
     * @param dialogHelper 菊花弹窗
     * @param activity
     * @param infoStr      字符串形式的授权信息
     * @param callback
     */
    public abstract void authWithInfo(DialogHelper dialogHelper, Activity activity, String infoStr, AlipayAuthCallback callback);
}
