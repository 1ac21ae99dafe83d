/*
 * Public-field request for a manual face audit, carrying a token and the audit business scene;
 * both stay null until a caller assigns them.
 */
package com.alipay.fc.custprod.biz.service.gw.request.auth;

import com.alipay.fc.custprod.common.util.param.ToString;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

/**
 * 扫人审请求参数
 * 
 */
public class ManualFaceAuditReq extends ToString implements Serializable{

    { // Reference Hack on construction
        Class<Hack> c = Hack.class;
    }

    /**token**/
    public String token;
    
    /**人审业务场景**/
    public String bizType;
    
}
