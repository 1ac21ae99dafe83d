package com.norriria.android.phone.common.service.api;

/**
 * 获取手机邮箱service
 */
public abstract class EmailService extends CommonService {

    /**
     * 查询邮箱地址结果回调接口
     */
    public interface EmailServiceCallback {
        /**
         * 邮箱地址查询结果
         *
         * @param isEmailSetted 是否已经设置邮箱
         * @param email         已经设置的邮箱地址 如果isEmailSetted 为true，则返回设置的邮箱地址，否则返回空字符串
         * @param canModify     是否允许用户修改已经设置的邮箱地址
         */
        void onResult(boolean isEmailSetted, boolean canModify, String email);
    }

    /**
     * The result arrives through the callback, not a return value. onResult takes canModify before
     * email.
     */
    public abstract void getEmail(EmailServiceCallback emailServiceCacllback);
}
