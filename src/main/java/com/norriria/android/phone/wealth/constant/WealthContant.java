/*
 * Holds the action strings that name local broadcasts; the bind action is sent after a payment
 * account is bound successfully.
 */
package com.norriria.android.phone.wealth.constant;

public class WealthContant {

    public static final String BROADCAST_SHOP_CHANGED_ACTION = "com.norriria.android.phone.common.wealth.BROADCAST_SHOP_CHANGED_ACTION";
    public static final String BROADCAST_BIND_ALIPAY_ACTION = "com.norriria.android.phone.common.wealth.BROADCAST_BIND_ALIPAY_ACTION";
}
