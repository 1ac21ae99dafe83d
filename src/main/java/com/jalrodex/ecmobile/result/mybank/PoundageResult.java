/*
 * Carries a poundage value and its description, both as strings rather than numbers.
 */
package com.jalrodex.ecmobile.result.mybank;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class PoundageResult extends CommonResult implements Serializable {
    public String poundage;
    public String poundageDesc;
}
