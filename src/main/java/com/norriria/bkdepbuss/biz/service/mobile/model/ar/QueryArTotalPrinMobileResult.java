/*
 * Mobile result that adds one public deposit amount string to whatever MobileResult already
 * carries.
 */
package com.norriria.bkdepbuss.biz.service.mobile.model.ar;

import com.norriria.bkdepbuss.biz.service.mobile.model.MobileResult;

import java.io.Serializable;

public class QueryArTotalPrinMobileResult extends MobileResult implements Serializable {

    public String depositAmt;
}
