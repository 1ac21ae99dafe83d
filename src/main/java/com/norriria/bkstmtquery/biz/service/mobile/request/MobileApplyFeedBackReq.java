/*
 * Feedback submission for one reconciliation number, holding description text, a list of image
 * URLs and a password as public fields.
 */
package com.norriria.bkstmtquery.biz.service.mobile.request;

import java.io.Serializable;
import java.util.List;

public class MobileApplyFeedBackReq implements Serializable {
    /** 单笔流水对账号 */
    public String dtlRcnclNbr;
    /** 反馈信息 */
    public String backDesc;
    /** 图片URL列表 */
    public List<String> backImgList;
    /** 密码 */
    public String passwd;
}
