package com.jalrodex.ecmobile.result.mybank;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * @Comments :支付限制返回结果
 */
public class PayLimitResult extends CommonResult implements Serializable {

    /**
     * 引导Step
     */
    public String payLimitGuideStep;

    /**
     * 引导描述
     */
    public String payLimitGuideDesc;

    /**
     * 引导描述V2
     */
    public String payLimitGuideDescV2;

    /**
     * 实名状态
     */
    public String certifyStatus;

    /**
     * 支付宝用户ID
     */
    public String alipayUId;

    /**
     * 是否强制引导
     */
    public Boolean isForceGuide;

    /**
     * 注册失败原因
     */
    public List<String> registerFailReasons;

    /**
     * 系统权限限制
     */
    public PermissionLimitResult permissionLimitResult;

}
