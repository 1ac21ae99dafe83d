/*
 * One step in a progress list used by the renewal and credit-applying views: icon, title,
 * description lines and image.
 */
package com.jalrodex.ecmobile.model.mybank;

import java.io.Serializable;
import java.util.List;

/**
 * 授信进度
 *
 */
public class ProgressStep implements Serializable {

    public String       iconUrl;
    public String       title;
    public List<String> desc;
    public String       progressStatus;    // COMMON: 一般状态，CURRENT:当前状态 ，IMPORT:重要

    public String       progressImageUrl;
    public String       type;              // 前端根据type字段显示背景颜色

}
