/*
 * Cancellation request naming the feedback number and its reconciliation number, plus a password.
 */
package com.norriria.bkstmtquery.biz.service.mobile.request;

import java.io.Serializable;

public class MobileCancelFeedBackReq implements Serializable {
    /** 撤销的反馈单号 */
    public String feedBackNbr;
    /** 反馈的单笔对账号 */
    public String dtlRcnclNbr;
    /** 密码 */
    public String passwd;

}
