/*
 * Serializable holder of two public strings, payBizNo and securityExtInfo; the constructor leaves
 * both null.
 */
package com.norriria.android.account.checkStand.request;

import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

public class PayConfirmRequest implements Serializable {
    public  String payBizNo;
    public  String securityExtInfo;

    public PayConfirmRequest() {
        Class<Hack> c = Hack.class;
    }
}
