package com.norriria.bkmportal.model.user;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

/**
 * @ClassName UserView
 */
public class UserView extends ToString implements Serializable {

    /**
     * 头像
     */
    public String headImg;

    /**
     * 登录账号
     */
    public String cardNo;

    /**
     * 冻结状态
     */
    public String freezeStatus;

    /**
     * 身份证是否过期
     */
    public boolean identityCardExpired;

    /**
     * 操作员类型, 个人或企业
     */
    public String operatorType;

    /**
     * 个人或企业的认证姓名
     */
    public String operatorCertName;

    /**
     * E-M个人  E-C 个人(小微通过) O-M小微个人
     */
    public String ipType;

    /**
     * 认证姓名
     */
    public String certName;

    /**
     * 认证状态
     */
    public String certifyStatus;

    /**
     * 总资产
     * 2500.00
     */
    public String totalAsset;

}
