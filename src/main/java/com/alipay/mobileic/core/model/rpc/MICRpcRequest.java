package com.alipay.mobileic.core.model.rpc;

import com.alipay.mobileic.common.service.model.ToString;

import java.io.Serializable;

/**
 * One step of a verification task: the task (verifyId or token), the module that answers, and its data as JSON text.
 */
public class MICRpcRequest extends ToString implements Serializable {
    public String verifyId;
    public String token;
    public String module;
    public String data;
}
