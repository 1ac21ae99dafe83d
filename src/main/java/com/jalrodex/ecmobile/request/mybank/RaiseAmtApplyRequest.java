package com.jalrodex.ecmobile.request.mybank;

import java.io.Serializable;

/**
 * Description:提额
 */
public class RaiseAmtApplyRequest implements Serializable {

    /**
     * 公司
     */
    public String companyName;

    /**
     * 提额申请单号
     */
    public String raiseApplySeqno;

    /**
     * !!(序列id)或者修改为从界面输入,同时需要加密
     */
    public String passWord;
}
