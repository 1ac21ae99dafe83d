package com.norriria.android.phone.trans.ui.util;

/**
 * 付款账号类型
 */
public class DepositAccoutType {
    /**不使用分润账户*/
    public static final String NON_ACCOUNT = "0";
    /**结算资金*/
    public static final String SETTLE_ACCOUNT = "1";
    /**直联账户*/
    public static final String DIRECT_ACCOUNT = "2";
}
