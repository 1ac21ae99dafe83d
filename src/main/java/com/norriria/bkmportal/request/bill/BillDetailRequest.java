/*
 * Extends BaseRequest with just a trade number, the same shape as BillAcknowledgeRequest.
 */
package com.norriria.bkmportal.request.bill;

import com.norriria.bkmportal.request.BaseRequest;

import java.io.Serializable;

public class BillDetailRequest extends BaseRequest implements Serializable{
    public String tradeNo;
}
