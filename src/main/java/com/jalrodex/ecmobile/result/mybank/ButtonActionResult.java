/*
 * Holds an int action code with a card number, bind info and refusal text; an unset action reads 0
 * and the rest read null.
 */
package com.jalrodex.ecmobile.result.mybank;

import com.jalrodex.ecmobile.model.mybank.AlipayBindInfo;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class ButtonActionResult extends CommonResult implements Serializable {

    public int action;

    public String bankCardNo;

    public AlipayBindInfo alipayBindInfo;

    public String refuseReason;
}
