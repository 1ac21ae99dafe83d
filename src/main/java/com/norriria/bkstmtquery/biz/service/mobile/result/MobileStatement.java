/*
 * Holds one transaction of a statement list as public fields, with its breakdown kept in a list of
 * SubDetailView rows; MobileStatementResult carries a list of these.
 */
package com.norriria.bkstmtquery.biz.service.mobile.result;

import com.norriria.bkstmtquery.common.service.facade.infos.SubDetailView;

import java.io.Serializable;
import java.util.List;

/**
 * amount is a double beside a preformatted amountFmt string, and nothing here derives one from the
 * other. deleteFlag is a String, so this class does not fix its allowed values.
 */
public class MobileStatement implements Serializable {

    /**
     * 交易日期
     */
    public String transactionCreatedDate;

    /**
     * 交易时间
     */
    public String transactionCreatedTime;

    /**
     * 交易名称
     */
    public String transactionName;

    /**
     * 交易编码
     */
    public String transactionNo;

    /**
     * 交易金额
     */
    public double amount;
    /**
     * 交易金额
     */
    public String amountFmt;

    /**
     * 交易状态
     */
    public String transactionStatus;

    /**
     * 产品编码
     */
    public String productCode;

    /**
     * 签约编号
     */
    public String cprsvAgrmNo;

    /**
     * 处理方式
     */
    public String operation;

    /**
     * 账单编号
     */
    public String stmtNumber;

    /**
     * 子明细列表
     */
    public List<SubDetailView> subDetails;

    /**
     * 删除标志
     */
    public String deleteFlag;

    /**
     * 卡号
     */
    public String cardNo;
    /**
     * 卡号Sic
     */
    public String sensitiveCardNo;

}
