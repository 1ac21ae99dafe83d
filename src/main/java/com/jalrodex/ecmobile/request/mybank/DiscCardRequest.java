package com.jalrodex.ecmobile.request.mybank;

import com.jalrodex.ecmobile.model.mybank.DisburseAccount;

import java.io.Serializable;

/**
 * Description:智能降费rpc
 *
 */
public class DiscCardRequest extends CommonRequest implements Serializable {

    /*产品编码*/
    public String                                              prodCode;
    /*融资单号*/
    public String                                              creditMemberId;
    /*申请金额*/
    public String                                              applyAmt;
    /*提款人账户信息(主动收款 还款时用)*/
    public DisburseAccount                                     disburseLoanAccount;
    /*还款人账户信息(主动收款 还款时用)*/
    public DisburseAccount                                     repayLoanAccount;
}
