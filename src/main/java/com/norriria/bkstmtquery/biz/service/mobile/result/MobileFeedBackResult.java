/*
 * CommonResult that wraps one MobileFeedBack together with a demurral state string and a boolean
 * that says whether to show a prompt.
 */
package com.norriria.bkstmtquery.biz.service.mobile.result;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class MobileFeedBackResult extends CommonResult implements Serializable {

    /**
     *反馈信息
     */
    public MobileFeedBack mobileFeedBack;

    /**
     *异议状态
     */
    public String demurralState;

    /**
     *是否弹框提示
     */
    public boolean prompt;

}
