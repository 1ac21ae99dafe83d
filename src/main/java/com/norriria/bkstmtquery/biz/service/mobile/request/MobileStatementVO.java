/*
 * List filter for electronic statements that extends BaseVO. It filters by business type, card
 * number, delete flag, latest statement date and status, each held as a string.
 */
package com.norriria.bkstmtquery.biz.service.mobile.request;

import com.norriria.bkstmtquery.common.service.facade.requests.BaseVO;

import java.io.Serializable;

public class MobileStatementVO extends BaseVO implements Serializable {
    /** 电子对账单类型 */
    public String busiType;
    /** 卡号 */
    public String cardNo;
    /** 删除恢复标志 */
    public String deleteFlag;
    /** 最新一条电子对账单流水 */
    public String maxDate;
    /** 对账单状态 */
    public String status;
}
