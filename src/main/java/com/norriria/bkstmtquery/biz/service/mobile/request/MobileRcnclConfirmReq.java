/*
 * Confirmation request holding one reconciliation number and a password as public strings.
 */
package com.norriria.bkstmtquery.biz.service.mobile.request;

import java.io.Serializable;

public class MobileRcnclConfirmReq implements Serializable {
    /** 单笔流水对账号 */
    public String dtlRcnclNbr;
    /** 密码 */
    public String passwd;
}
