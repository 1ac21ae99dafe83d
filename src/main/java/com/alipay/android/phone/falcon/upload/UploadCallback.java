/*
 * Receives an upload's outcome category and, when one arrived, the server's return code.
 */
package com.alipay.android.phone.falcon.upload;

public interface UploadCallback {

    public void onResult(IDCardError ie, String respCode);
}
