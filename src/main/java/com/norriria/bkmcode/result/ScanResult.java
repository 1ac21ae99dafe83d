/*
 * CommonResult extended with a uri and an action method string.
 */
package com.norriria.bkmcode.result;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class ScanResult extends CommonResult implements Serializable {

    public String uri;


    public String actionMethod;

}
