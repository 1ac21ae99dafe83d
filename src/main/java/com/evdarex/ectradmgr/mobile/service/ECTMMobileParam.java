/*
 * Base request class whose serviceKey is inherited by the page, token and repay parameter classes.
 */
package com.evdarex.ectradmgr.mobile.service;

import java.io.Serializable;

/**
 * 
 * 请求参数基类
 * serviceKey作为操作验证的统一服务key
 * 
 */
public class ECTMMobileParam implements Serializable {
    
    public String serviceKey;
    
    
}
