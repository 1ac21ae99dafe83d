/*
 * Image download request keyed by reconciliation number, feedback number and image URL.
 */
package com.norriria.bkstmtquery.biz.service.mobile.request;

import java.io.Serializable;

public class MobileDownloadImageReq implements Serializable {
    /** 单笔对账号 */
    public String dtlRcnclNbr;
    /** 反馈单号 */
    public String feedBackNbr;
    /** 图片URL */
    public String imageURL;
}
