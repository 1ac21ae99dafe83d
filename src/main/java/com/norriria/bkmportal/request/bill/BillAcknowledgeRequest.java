/*
 * Adds a single trade number to the fields inherited from BaseRequest.
 */
package com.norriria.bkmportal.request.bill;

import com.norriria.bkmportal.request.BaseRequest;

import java.io.Serializable;

public class BillAcknowledgeRequest extends BaseRequest implements Serializable{

    public String tradeNo;
}
