package com.jalrodex.ecmobile.request.mybank;

import com.jalrodex.ecmobile.model.mybank.UnsignedContract;

import java.io.Serializable;
import java.util.List;

/**
 * Description:开通信用engine
 *
 */
public class CreditApplyRequest implements Serializable {

    /**
     * 借款用途标
     */
    public String                          sales;
    /**
     * 合同信息
     */
    public List<UnsignedContract>          contracts;
    /**
     * 授信申请号
     */
    public String                          creditApplySeqno;
    /**
     * 授信类型
     */
    public String                          creditApplyType;
    /**
     * 企业信息
     */
    public String                          companyInfo;
    /**
     * 授信金额
     */
    public String                          creditApplyAmount;
    /*
     * 融脸ID数据210的uuid
     */
    public String                          uuid;
    /*
     * 安全校验令牌
     */
    public String                          securityToken;
}
