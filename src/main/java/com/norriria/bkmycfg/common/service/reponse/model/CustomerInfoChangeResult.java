/*
 * Result of a customer information change, adding a role id, user id, nickname and security token
 * to CommonRpcResult.
 */
package com.norriria.bkmycfg.common.service.reponse.model;

import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;

public class CustomerInfoChangeResult extends  CommonRpcResult{



    //角色id
    public String  roleId;


    public String   alipayUserId;

    // 昵称
    public String   name;

    // security token
    public String token;

}
