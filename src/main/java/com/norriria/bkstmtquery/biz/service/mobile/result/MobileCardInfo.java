/*
 * One card number with two separate display forms, one for statements and one for transaction
 * details; it is the element of MobileCardListResult.
 */
package com.norriria.bkstmtquery.biz.service.mobile.result;

import java.io.Serializable;

public class MobileCardInfo implements Serializable {
    /**
     * 卡号
     */
    public String cardNo;

    /**
     * 对账单显示卡号Sic
     */
    public String sensitiveStmtCardNo;

    /**
     * 交易明细显示卡号Sic
     */
    public String sensitiveDetailCardNo;
}
