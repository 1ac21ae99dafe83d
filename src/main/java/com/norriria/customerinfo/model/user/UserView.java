package com.norriria.customerinfo.model.user;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

/**
 * 用户基本信息展示数据
 */
public class UserView extends ToString implements Serializable {

    /**
     * 名称展示（多个名称展示的情况：姓名***操作人***姓名）
     * 特殊情况时以文本形式展示：操作人***（宾馆）
     */
    public String  certName;

    /**
     * 操作人展示
     * 特殊状态不展示：不展示OPERATOR字样，1、无卡 2、不可转账
     */
    public String  operatorCertName;

    /**
     * 操作人类型名称
     * 宾馆类型不展示该字段(展示在certName里)
     */
    public String  operatorType;

    /**
     * 用户头像
     */
    public String  headImg;

    /**
     * 银行卡尾号
     */
    public String  cardNo;

    /**
     * 账户状态职务：1 冻结 2 未冻结
     */
    public String  freezeStatus;

    /**
     * 账户认证状态：1 未认证 2 初审待审核 3 已认证 4 初审驳回
     */
    public String  certifyStatus;

    /**
     * 银行卡绑卡模式：1 暂停主动转出 0
     */
    public String  ipType;

    /**
     * 证件是否过期： 1：过期；0：未过期
     */
    public boolean identityCardExpired;

    /**
     * 总资产
     */
    public String  totalAsset;
}
