/*
 * Serializable RPC result data with a success flag starting false, and a system error code and
 * message starting as empty strings.
 */
package com.alipay.mobileic.common.service.model;

import java.io.Serializable;

public class MICRpcResult extends ToString implements Serializable{
    public boolean success = false;
    public String sysErrCode = "";
    public String sysErrMsg = "";
}
