/*
 * Plain serializable holder of three public strings describing one member: token ID, role ID and
 * ipId.
 */
package com.alipay.fc.custprod.biz.service.gw.result.auth;

import java.io.Serializable;

public class MemberInfo implements Serializable{
    public String  tokenId;         //多会员密码验证时会返回
    public String  roleId;          //多会员角色ID
    public String  ipId;
}
