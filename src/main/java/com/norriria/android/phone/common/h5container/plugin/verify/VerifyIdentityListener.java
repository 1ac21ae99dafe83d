/*
 * Callback contract for an identity-verification result, receiving the verifyId, token and result.
 */
package com.norriria.android.phone.common.h5container.plugin.verify;

import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;

/**
 * 用于获取身份验证结果的回调接口
 *
 */
public interface VerifyIdentityListener {

    public void onVerifyResult(String verifyId, String token, VerifyIdentityResult ver);
}
