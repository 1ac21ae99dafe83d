/*
 * Holds two booleans, needInputBankBranch and peerTransfer, false by default, and three Strings,
 * accountingDateType, branchBankCode and branchBankName, null until set.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class QueryRouterAbilityResult extends ToString implements Serializable {

    public boolean needInputBankBranch;
    public boolean peerTransfer;
    public String  accountingDateType;
    public String  branchBankCode;
    public String  branchBankName;

}
