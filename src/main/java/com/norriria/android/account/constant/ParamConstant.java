/*
 * Collects string keys used as parameter names, so every caller that uses these constants shares
 * one spelling for each key. The keys fall into groups: business type, scene, token and navigation
 * flags; Alipay binding and certificate details; phone number and certification outcome with its
 * failure reasons and error list; and the verification role, day count, reason and context. A
 * constant's value is the key text, which can differ from its name, as IS_CC maps to "isRoute".
 * The class holds no state, and its constructor sets no fields.
 */
package com.norriria.android.account.constant;

import com.norriria.android.hotspot.Hack;

/**
 * 参数相关的常量
 *
 */

public class ParamConstant {
    public static final String BIZ_TYPE = "bizType";
    public static final String TYPE = "type";
    public static final String SCENE = "scene";
    public static final String TOKEN = "token";
    public static final String SHOW_BACK = "showBack";
    public static final String LOAN_UPGRADE = "loanUpgrade";
    public static final String L4_PLUS = "L4Plus";

    public static final String IS_CC = "isRoute";

    public static final String ALIPAY_BIND_MOBILE = "alipayBindMobile";
    public static final String ALIPAY_CERT_NO = "alipayCertifyCertNo";
    public static final String ALIPAY_CERT_NAME = "alipayCertName";
    public static final String ALIPAY_USER_ID = "alipayUserId";
    public static final String BIND_ALIPAY_SHOW_BANK_NO = "bindAlipayShowBankNo";

    public static final String PHONE_NO = "phoneNo";
    public static final String IS_PASS_ID_CARD = "isPassIDCard";
    public static final String VERIFY_SCENE_ID = "verifySceneId";
    public static final String CERTIFY_FAILED = "certifyFailed";
    public static final String CERTIFY_FAILED_REASONS = "certifyFailedReasons";
    public static final String CERTIFY_ERROR_LIST = "errorList";

    public static final String VERIFY_ROLE_ID = "verifyRoleId";

    public static final String VERIFY_DAY = "verifyDay"; // 认证的天数
    public static final String VERIFY_REASON = "verifyReason";  // 认证原因
    public static final String ROLE_ID = "roleId"; // 客户端角色id
    public static final String VERIFY_CONTEXT = "verifyContext";  // 认证的场景代码

    public ParamConstant() {
        Class<Hack> c = Hack.class;
    }
}
