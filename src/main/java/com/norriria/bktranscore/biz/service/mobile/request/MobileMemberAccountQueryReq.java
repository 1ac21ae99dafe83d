package com.norriria.bktranscore.biz.service.mobile.request;

import com.norriria.bktranscore.common.lang.TransToString;

import java.io.Serializable;

/**
 * 获取用户系统内部账户的请求实体类
 */
public class MobileMemberAccountQueryReq extends TransToString implements Serializable {

    /**
     * 银行卡
     */
    public String cardNo;
}
