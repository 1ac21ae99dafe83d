package com.alipay.bid.common.service.q.facade.gw.model;

import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

/**
 * Base for the gateway requests. Every subclass carries these device and client-version fields,
 * all null until set.
 */
public class ServiceRequest implements Serializable{
	
	/**
     * 操作系统
     */
    public String system;
    /**
     * 操作系统版本
     */
    public String systemVer;
    /**
     * 设备型号（华为P8）
     */
    public String model;

    /**
     * 客户端版本
     */
    public String clientVersion;
    
    /**
     * 扩展参数json
     */
    public String exattrJson;

    public ServiceRequest() {
        // 加载 Hack 类（热修复用）
        Class<Hack> hackClass = Hack.class;
    }
    
}
