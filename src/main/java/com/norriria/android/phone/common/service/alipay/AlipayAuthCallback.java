/*
 * Single-method callback that is handed an AlipayAuthResult.
 */
package com.norriria.android.phone.common.service.alipay;

public interface AlipayAuthCallback {
    public void onResult(AlipayAuthResult result);
}
