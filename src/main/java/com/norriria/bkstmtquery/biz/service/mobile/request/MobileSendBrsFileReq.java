/*
 * Send request pairing an enterprise statement query string with a destination email address.
 */
package com.norriria.bkstmtquery.biz.service.mobile.request;

import java.io.Serializable;

public class MobileSendBrsFileReq implements Serializable {
    /** 企业对账单查询请求 */
    public String brsReq;
    /** 邮箱地址 */
    public String eMail;

}
