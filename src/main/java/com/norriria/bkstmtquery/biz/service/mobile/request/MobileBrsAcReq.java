/*
 * Detail request for an enterprise statement extending BaseRequest, holding a query string, an
 * income/expense type and a page number. The page is an int, so it is 0 when not set.
 */
package com.norriria.bkstmtquery.biz.service.mobile.request;

import com.norriria.android.phone.common.component.rpc.BaseRequest;

import java.io.Serializable;

public class MobileBrsAcReq extends BaseRequest implements Serializable {
    /** 企业对账单查询请求 */
    public String brsReq;
    /** 收支类型 */
    public String detailType;
    /** 当前页 */
    public int page;
}
