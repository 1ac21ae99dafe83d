/*
 * Request base that adds a string date range and a page count to BaseRequest; no date format or
 * ordering is checked here.
 */
package com.norriria.bkstmtquery.common.service.facade.requests;

import com.norriria.android.phone.common.component.rpc.BaseRequest;

import java.io.Serializable;

public class BaseVO extends BaseRequest implements Serializable {

    /**
     * 查询起始时间
     */
    public String startDate;
    /**
     * 查询结束时间
     */
    public String endDate;

    /**
     * 已翻页数
     */
    public int page;

}
