/*
 * Extends CommonResult with a sign date string and a base64Result string.
 */
package com.norriria.bkmportal.result;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class SignResult extends CommonResult implements Serializable{

    public String signDate;

    public String base64Result;
}
