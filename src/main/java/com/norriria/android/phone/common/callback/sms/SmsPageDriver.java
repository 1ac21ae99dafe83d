package com.norriria.android.phone.common.callback.sms;

import com.norriria.android.phone.common.utils.DialogHelper;

/**
 * Both calls carry the dialog and a btnCode, so one driver can tell which page button started the
 * request.
 */
public interface SmsPageDriver {
    /**
     * 发送短信验证码
     * @param action    手机短信输入对话框对象
     * @param btnCode   用户页面上点击的发送短信按钮
     */
    public void sendSmsCode(DialogHelper action, String btnCode);

    /**
     * 校验短信验证码
     * @param action    手机短信输入对话框对象
     * @param smsCode   用户输入的手机短信验证码
     * @param btnCode   用户页面上点击的确认按钮
     */
    public void doVerifySms(DialogHelper action, String smsCode, String btnCode);
}
