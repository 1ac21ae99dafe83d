/*
 * Holds the summary of one statement as public fields; it is the list element of MobileBrsResult
 * and the single header of MobileBrsAcResult.
 */
package com.norriria.bkstmtquery.biz.service.mobile.result;

import java.io.Serializable;

/**
 * As in the other result types, each double has a matching Fmt string, and this class keeps no
 * link between the two.
 */
public class MobileBrsView implements Serializable {
    /**
     * 账单月
     */
    public String brsYm;

    /**
     * 总金额
     */
    public double balance;

    /**
     * 总金额Fmt
     */
    public String balanceFmt;

    /**
     * 交易总金额
     */
    public double transTotalAmt;
    /**
     * 交易总金额fmt
     */
    public String transTotalAmtFmt;

    /**
     * 账单主键
     */
    public String brsReq;

    /**
     * 入账月
     */
    public String stmtYm;

    /**
     * 租户ID
     */
    public String tenementId;

    /**
     * 状态标签
     */
    public String stmtStateLabel;

    /**
     * 入账状态
     */
    public int stmtState;

    /**
     * 卡号Sic
     */
    public String sensitiveCardNo;

    /**
     * 卡号
     */
    public String cardNo;

    public String currency;

    public String dispName;

    public String accountName;

    public String accountNo;

    /**
     * The counts and page bounds below are raw ints that default to 0; this class derives nothing
     * from them and checks no range.
     */
    public int stmtTotalCnt;

    public int stmtPerPageCnt;

    public int errState;

    public int brsStartPage;

    public int brsEndPage;

    public int downloadsCnt;


}
