/*
 * Declares a transfer service that starts a transfer from an int type code and a string payload.
 */
package com.norriria.android.phone.common.service.api;

public abstract class TransService extends CommonService {
    // 转入
    public final static int TRANS_TYPE_TRANS_IN = 0x10;
    // 转出
    public final static int TRANS_TYPE_TRANS_OUT = 0x11;

    public abstract void startTrans(int transType, String data);

}
