package com.alipay.fc.custprod.service.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The bank role of a customer as returned with login and register results.
 */
public class MybankRoleInfo implements Serializable {
    /** 身份ID **/
    public String roleId;

    /** 审核完成日 **/
    public String finishDay;

    /** 认证失败原因 **/
    public ArrayList<String> failReason;
}
