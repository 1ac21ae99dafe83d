/*
 * List request for enterprise statements by card number and a start and end year-month range. It
 * also holds a state of CONFIRMED or UNCONFIRMED and a query cache time, all as strings.
 */
package com.norriria.bkstmtquery.biz.service.mobile.request;

import com.norriria.android.phone.common.component.rpc.BaseRequest;

import java.io.Serializable;

public class MobileBrsReq extends BaseRequest implements Serializable {
    /** 卡号 */
    public String cardNo;
    /** 年月上限 */
    public String endYM;
    /** 年月下限 */
    public String startYM;
    /** 对账单状态(已确认CONFIRMED 未确认UNCONFIRMED) */
    public String stmtState;
    /** 查询缓存有效时间 */
    public String cacheTime;
}
