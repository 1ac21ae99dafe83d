/*
 * Package-private string fields with no accessors; only code in this package reaches them.
 */
package com.norriria.android.bankstatement.rpc;

public class GetSupplyBankData {
    String validity;
    String cutdownStartTime;
    String applyTime;
    String loginId;
    String name;
    String selectedBankName;
    String subApplyNo;
}
