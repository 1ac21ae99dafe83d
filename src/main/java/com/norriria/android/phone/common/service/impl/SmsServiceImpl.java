/*
 * Opens the SMS verification activity and relays its button presses to the registered page
 * drivers. openSmsVerifyPage adds a driver and starts the activity by class name; the page then
 * calls progress, which forwards a resend or verify request to every driver in the list.
 * closeSmsVerifyPage clears the drivers, fires the close callback once and broadcasts a close
 * action to the activity. Send results go the other way, through the callback stored by
 * initSendResultCallback.
 */
package com.norriria.android.phone.common.service.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.norriria.android.phone.common.callback.sms.SmsPageCloseCallback;
import com.norriria.android.phone.common.callback.sms.SmsPageDriver;
import com.norriria.android.phone.common.service.api.SmsService;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.mobile.commonui.widget.SendResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 与“服务化”相关的短信服务逻辑实现类
 * @see com.norriria.android.phone.common.service.api.SmsService
 * @ClassName: SmsServiceImpl
 * @Description: 短信服务（验证输入短信）
 */
public class SmsServiceImpl extends SmsService{

    /**
     * Both the activity start and the close broadcast action are built from this name, so they
     * must match the activity's class.
     */
    private static final String SMS_ACTIVITY_CLASS_NAME = "com.norriria.android.phone.common.component.process.SmsActivity";
    SmsPageCloseCallback       pageCloseCallback;
    SendResultCallback resultCallback;

    /**
     * Drivers pile up across calls to openSmsVerifyPage until closeSmsVerifyPage clears them, and
     * every driver in the list receives each progress event.
     */
    List<SmsPageDriver> mSmsCallBackList = new ArrayList<>();

    /**
     * 构造方法
     * @param context
     */
    public SmsServiceImpl(Context context) {
        super(context);
    }

    @Override protected void onCreate(Bundle params) {

    }

    @Override protected void onDestroy(Bundle params) {

    }


    @Override public void setSmsPageCloseCallback(SmsPageCloseCallback callback) {
        this.pageCloseCallback = callback;
    }

    /**
     *
     * @param params    用于包含页面的入口参数（如fullTipText 提示文案，sendOnStart 页面自动发送）
     * @param callback  用于监听（重发/提交）按钮的回调
     */
    @Override public void openSmsVerifyPage(Bundle params, SmsPageDriver callback) {
        mSmsCallBackList.add(callback);

        Intent intent = new Intent();
        ComponentName comp = new ComponentName(getContext(), SMS_ACTIVITY_CLASS_NAME);
        // Needed because starting an activity from a non-Activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(comp);
        intent.putExtras(params);
        getContext().startActivity(intent);
    }

    /**
     *
     * @param dialogHelper  用于承载各类toast、alert、loading的辅助类，不需要感知Activity那一套
     * @param params    第二个参数用于包含二次校验相关的信息：isToRepeat、isToVerify、phoneNumber、smsCode
     */
    @Override public void progress(DialogHelper dialogHelper, Bundle params) {
        for (SmsPageDriver callback : mSmsCallBackList) {
            String phoneNumber;
            // isToRepeat wins over isToVerify; with neither flag, or with null params, no driver
            // is called.
            if (params != null && params.getBoolean("isToRepeat")) {
                phoneNumber = params.getString("phoneNumber");
                callback.sendSmsCode(dialogHelper, phoneNumber);
            } else if (params != null && params.getBoolean("isToVerify")) {
                phoneNumber = params.getString("phoneNumber");
                String smsCode = params.getString("smsCode");
                callback.doVerifySms(dialogHelper, phoneNumber, smsCode);
            }
        }

    }

    /**
     * 关闭SMS验证页面，移除验证框回调
     */
    @Override public void closeSmsVerifyPage() {
        if (mSmsCallBackList != null){
            mSmsCallBackList.clear();
        }

        // Cleared right after firing so it runs at most once; a caller that sets it to null first
        // closes the page without this notice.
        if (pageCloseCallback != null) {
            pageCloseCallback.onClose();
            pageCloseCallback = null;
        }
        LocalBroadcastManager.getInstance(mContext)
                .sendBroadcast(new Intent("ACTION.CLOSE." + SMS_ACTIVITY_CLASS_NAME));
    }

    @Override public void initSendResultCallback(SendResultCallback callback) {
        resultCallback = callback;
    }

    /**
     * Expects initSendResultCallback to have been called; success calls onSuccess, anything else
     * calls onFail.
     */
    @Override public void notifySendCodeResult(boolean success) {
        if (success) {
            resultCallback.onSuccess();
        } else {
            resultCallback.onFail();
        }
    }
}
