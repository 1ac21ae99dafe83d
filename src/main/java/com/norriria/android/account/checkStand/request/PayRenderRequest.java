/*
 * Serializable holder of three public strings (order number, cashier style, system identifier);
 * all stay null until a caller assigns them.
 */
package com.norriria.android.account.checkStand.request;

import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

public class PayRenderRequest implements Serializable{
    public String payBizNo; // 业务单号
    public String cashierType; // 收银台样式
    public String systemNo; // 系统标识

    public PayRenderRequest() {
        Class<Hack> c = Hack.class;
    }
}
