/*
 * Image upload request naming the reconciliation number and the image URL.
 */
package com.norriria.bkstmtquery.biz.service.mobile.request;

import java.io.Serializable;

public class MobileUploadImageReq implements Serializable {
    /** 单笔流水对账号 */
    public String dtlRcnclNbr;
    /** 图片URL */
    public String imageURL;
}
