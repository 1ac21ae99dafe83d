package com.alipay.bid.common.service.q.facade.gw.model;

import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

/**
 * 业务接口基础Result，增加标准错误码，错误描述
 */
public class ServiceResult implements Serializable{

    /**
     * 表示是否成功
     */
    public boolean success;

    /**
     * 错误信息码
     */
    public String errorCode;

    /**
     * 错误信息
     */
    public String errorMsg;

    /**
     * success starts false and both error fields start null, so a result that was never filled in
     * reads as a failure.
     */
    public ServiceResult() {
        // 加载 Hack 类（热修复用）
        Class<Hack> hackClass = Hack.class;
    }
    
}
