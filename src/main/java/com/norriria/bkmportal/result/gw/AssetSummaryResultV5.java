/*
 * Later form of the asset summary response. It has every field of AssetSummaryResultV4 under the
 * same name and adds two more account views. It does not extend V4: both extend CommonResult
 * directly, so a field added to one does not appear in the other.
 */
package com.norriria.bkmportal.result.gw;

import com.norriria.bkmportal.model.asset.AlipaySummaryView;
import com.norriria.bkmportal.model.asset.DepositView;
import com.norriria.bkmportal.model.asset.DhbAccountView;
import com.norriria.bkmportal.model.asset.FundAccountView;
import com.norriria.bkmportal.model.asset.SycAccountView;
import com.norriria.bkmportal.model.authority.AuthorityView;
import com.norriria.bkmportal.model.user.CertifyView;
import com.norriria.bkmportal.model.user.UserView;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * 用户资产管理账户信息汇总查询返回结果
 */
public class AssetSummaryResultV5  extends CommonResult implements Serializable {

    /**
     * 用户基本信息
     */
    public UserView userView;

    /**
     * 用户证件信息
     */
    public CertifyView certifyView;
    
    /**
     * 余额账户信息
     */
    public FundAccountView fundAccountView;
    
    /**
     * 支付宝余额信息
     */
    public AlipaySummaryView alipaySummaryView;
    
    /**
     * 存款账户信息
     */
    public DepositView depositView;

    /**
     * Authority view, matching the V4 field.
     */
    public AuthorityView authorityView;

    /**
     * 定活宝账户信息
     */
    public DhbAccountView dhbAccountView;

    /**
     *定盈宝账户信息
     */
    public SycAccountView sycAccountView;
}
