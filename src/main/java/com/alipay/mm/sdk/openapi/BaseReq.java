/*
 * Base for requests sent to the payment app. toBundle writes the subclass's type code and the
 * transaction ID into a Bundle, fromBundle restores only the transaction, and subclasses supply
 * getType and a package-private checkArgs.
 */
package com.alipay.mm.sdk.openapi;

import android.os.Bundle;

import com.alipay.mm.sdk.Constant;
import com.nortenix.dex2jar2;

/**
 * 第三方应用发送到支付宝客户端的请求基类
 * 
 */
public abstract class BaseReq {

    /**
     * 请求对应的事务ID
     */
    public String transaction;

    /**
     * serialize
     */
    public void toBundle(Bundle bundle) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // fromBundle skips the type, because each subclass's getType already fixes it.
        bundle.putInt(Constant.EXTRA_COMMAND_TYPE, getType());
        bundle.putString(Constant.EXTRA_BASEREQ_TRANSACTION, transaction);
    }

    /**
     * unserialize
     */
    public void fromBundle(Bundle bundle) {
        transaction = bundle.getString(Constant.EXTRA_BASEREQ_TRANSACTION);
    }

    public abstract int getType();
    
    abstract boolean checkArgs();
}
