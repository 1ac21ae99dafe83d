/*
 * Receives the signed request string once Signer has produced a non-empty one.
 */
package com.norriria.android.phone.common.alipay.service.signer;

public interface SignerCallback {
    public void onSignSuccess(String signedInfo);
}
