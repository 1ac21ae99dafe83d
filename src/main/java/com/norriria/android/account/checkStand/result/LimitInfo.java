/*
 * Groups two CashierMoney values, a per-transaction limit and the limit still available; the
 * constructor leaves both null.
 */
package com.norriria.android.account.checkStand.result;

import com.norriria.android.hotspot.Hack;

public class LimitInfo {
    public CashierMoney singleMaxLimitAmt; // 单笔限额信息
    public CashierMoney availableLimitAmt; // 可用限额

    public LimitInfo() {
        Class<Hack> c = Hack.class;
    }
}
