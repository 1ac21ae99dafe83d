/*
 * CommonResult extended with one status string, returned by both acknowledgement operations.
 */
package com.norriria.bkfundbuss.biz.mobile.result;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class AcknowledgeSendMobileResult extends CommonResult implements Serializable {

    public String status;
}
