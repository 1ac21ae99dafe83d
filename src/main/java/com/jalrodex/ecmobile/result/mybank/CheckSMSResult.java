/*
 * Carries a single boolean match flag, which reads false until set.
 */
package com.jalrodex.ecmobile.result.mybank;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class CheckSMSResult extends CommonResult implements Serializable {
    public boolean match;
}
