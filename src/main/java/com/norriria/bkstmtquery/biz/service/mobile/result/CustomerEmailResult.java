/*
 * Result object that pairs an eMail string with a bindFlag boolean, on top of what CommonResult
 * carries.
 */
package com.norriria.bkstmtquery.biz.service.mobile.result;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class CustomerEmailResult extends CommonResult implements Serializable {
    public String eMail;

    public boolean bindFlag;

}
