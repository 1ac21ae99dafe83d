package com.norriria.android.phone.common.service.login;

/**
 * 账户的认证状态。
 *
 * 从{@link AccountInfo#getCertifyStatus()}中获得
 */
public class AccountCertifyStatus {
    /** 未认证，此时路由会下发跳转企业认证页面的命令 */
    public static final String UNCERTIFICATED = "1";

    /** 认证中，此时认证页面为认证中页面 */
    public static final String CERTIFICATING = "2";

    /** 已认证，此时路由会下发跳转我的页面的命令 */
    public static final String CERTIFICATED = "3";

    /** 认证失败 */
    public static final String CERTIFICATED_FAILED = "4";
}
