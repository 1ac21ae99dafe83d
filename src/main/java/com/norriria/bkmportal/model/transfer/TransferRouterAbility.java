package com.norriria.bkmportal.model.transfer;

import com.norriria.bkmportal.model.district.City;
import com.norriria.bkmportal.model.district.Province;

import java.io.Serializable;

/**
 * @ClassName TransferRouterAbility
 */
public class TransferRouterAbility implements Serializable {

    /**
     * 是否需要填写收款行, 填写开户行省市行等信息
     */
    public boolean needInputBankBranch;

    /**
     * 是否是本行账户
     */
    public boolean myBankPayee;

    /**
     * 收款人开户行编号
     */
    public String subBranchBankCode;

    /**
     * 收款人开户行省
     */
    public Province subBranchPrivince;

    /**
     * 收款人开户行市
     */
    public City subBranchCity;

    /**
     * 收款人开户行名称
     */
    public String subBranchBankName;

    /**
     * 到账类型, 到账类型：RT-实时到账 AT-非实时到账
     */
    public String arriveDateType;

}
