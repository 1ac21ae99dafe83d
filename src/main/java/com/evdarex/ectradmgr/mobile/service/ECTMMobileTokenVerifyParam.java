package com.evdarex.ectradmgr.mobile.service;

import java.io.Serializable;
import java.util.Map;

/**
 * 
 * 必须校验 token 的请求类型
 *
 */
public class ECTMMobileTokenVerifyParam extends ECTMMobileParam implements Serializable {
    
    /**
     * token类型
     */
    public String                tokenType;
    
    /**
     * token值
     */
    public String                token;
    
    /**
     * token关联信息
     */
    public Map<String, String>   tokenExtendMap;
}
