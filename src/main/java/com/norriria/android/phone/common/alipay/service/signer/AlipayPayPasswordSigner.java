/*
 * Builds the unsigned request string for the Alipay pay-password validation API from the login id,
 * user id and tip set beforehand, plus the app_id and pid configured by Signer. Each build creates
 * a fresh uuid, which the service layer reads back through getUuid after signing.
 */
package com.norriria.android.phone.common.alipay.service.signer;

import android.content.Context;

import com.alipay.mobile.common.utils.MD5Util;

import java.util.UUID;

public class AlipayPayPasswordSigner extends Signer {

    private String loginId;
    private String userId;
    private String uuid;
    private String tip;

    @Override
    protected String buildApiInfo(Context context) {
        return buildPwdApiInfo(context);
    }

    protected String buildPwdApiInfo(Context context) {
        // The uuid is a random UUID string followed by the MD5Util digest of a second random UUID,
        // and it stays null until this method runs.
        uuid = UUID.randomUUID().toString();
        uuid = uuid + MD5Util.encrypt(UUID.randomUUID().toString());
        StringBuilder builder = new StringBuilder();
        builder.append("apiname=\"com.alipay.paypwd.validate\"");
        // app_id and pid are set by configAlipaySdk just before the background task calls this
        // method.
        builder.append("&app_id=\"" + app_id + "\"");
        builder.append("&app_name=\"mc\"");
        builder.append("&auth_type=\"AUTHACCOUNT\"");
        builder.append("&biz_type=\"openservice\"");
        builder.append("&pid=\"" + pid + "\"");
        builder.append("&partner=\"" + pid + "\"");
        builder.append("&product_id=\"WAP_FAST_LOGIN\"");
        builder.append("&scope=\"kuaijie\"");
        builder.append("&apiservice=\"com.alipay.mybank.bind\"");
        builder.append("&tip=\"" + tip + "\"");
        builder.append("&logon_id=\"" + loginId + "\"");
        builder.append("&user_id=\"" + userId + "\"");
        // The same uuid is sent as both uuid and target_id.
        builder.append("&uuid=\"" + uuid + "\"");
        builder.append("&target_id=\"" + uuid + "\"");
        // getSignDate fixes the date on its first call, so this value matches the one later
        // attached to the auth result.
        builder.append("&sign_date=\"" + getSignDate() + "\"");
        return builder.toString();
    }

    public AlipayPayPasswordSigner setLoginId(String loginId) {
        this.loginId = loginId;
        return this;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
