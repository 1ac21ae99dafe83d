/*
 * Paging, date-range and card-number base on BaseRequest that both BillRequest and WaterRequest
 * extend; page and pageSize default to 0.
 */
package com.norriria.bkmportal.request.bill;

import com.norriria.bkmportal.request.BaseRequest;

import java.io.Serializable;

public class StmtRequest extends BaseRequest implements Serializable {
    public  int page;

    public  int pageSize;

    public String startDate;

    public  String endDate;

    public String cardNo;
}
