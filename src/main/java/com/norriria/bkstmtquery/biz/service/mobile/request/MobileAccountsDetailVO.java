/*
 * Filter for the accounts-detail query: card number, detail type and latest record date, added to
 * the state inherited from BaseVO.
 */
package com.norriria.bkstmtquery.biz.service.mobile.request;

import com.norriria.bkstmtquery.common.service.facade.requests.BaseVO;

import java.io.Serializable;

public class MobileAccountsDetailVO extends BaseVO implements Serializable {
    /** 卡号 */
    public String cardNo;
    /** 筛选类型 */
    public String detailType;
    /** 筛选的最新一条流水 */
    public String maxDate;
}
