/*
 * Security center page response holding account lock and reservation states, each given as a
 * status value paired with a description text.
 */
package com.norriria.bkmycfg.common.service.reponse.model;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * 安全中心页面返回参数
 */
public class SecurityResponse extends CommonResult implements Serializable {

    public String accLockDesc;
    public String reserDesc;
    public boolean securityStatus;
    public String accLockStatus;
    public boolean reserStatus;

}
