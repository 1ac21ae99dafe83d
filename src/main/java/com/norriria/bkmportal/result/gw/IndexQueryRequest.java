/*
 * Index summary request whose fields are public and read directly.
 */
package com.norriria.bkmportal.result.gw;

import java.io.Serializable;

/**
 * 首页汇总查询
 *
 */
public class IndexQueryRequest implements Serializable {


    /**
     * Not final; preview copies its value at construction, so a later reassignment affects only
     * new instances.
     */
    public static String PREVIEW_MODE;

    /**
     * 是否为预览模式
     */
    public String preview = IndexQueryRequest.PREVIEW_MODE;
    /**
     * 移动端设备的设备标识
     */
    public String utdid;
    /**
     * 客户端操作系统环境，如iOS、AndroidH5
     */
    public String platform = "android";

    /**
     * 用户来源
     */
    public String lastLoginRoleId;
    
    /**
     * 支付宝用户id
     */
    public String alipayUserId;

}
