/*
 * Pairs an amount kept as a string with a display label; neither value is parsed or checked here.
 */
package com.norriria.android.account.checkStand.result;

import com.norriria.android.hotspot.Hack;

public class CashierMoney {
    public String amt; // 金额
    public String currencyLabel; // 标签，例如：最高100万

    public CashierMoney() {
        Class<Hack> c = Hack.class;
    }
}
