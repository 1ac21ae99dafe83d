package com.jalrodex.ecmobile.model.mybank;

import java.io.Serializable;

/**
 * Description:安全校验返回
 */
public class SecurityView implements Serializable {

    /*安全码*/
    public String  mybankSecurityToken;
    /*支付宝帐号*/
    public String  alipayLogonId;
    /*支付宝uid*/
    public String  alipayUserId;
    /*融脸ID数据210的uuid*/
    public String  uuid;
    /*是否L2互认*/
    public boolean l2;
}
