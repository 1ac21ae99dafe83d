/*
 * Response for the asset summary query. It extends the common RPC result with one public view per
 * asset area (user, certificate, balance, payment-account summary, deposit) plus an authority
 * view. Each field is set on its own and stays null if the producer leaves it out.
 */
package com.norriria.bkmportal.result.gw;

import com.norriria.bkmportal.model.asset.AlipaySummaryView;
import com.norriria.bkmportal.model.asset.DepositView;
import com.norriria.bkmportal.model.asset.FundAccountView;
import com.norriria.bkmportal.model.authority.AuthorityView;
import com.norriria.bkmportal.model.user.CertifyView;
import com.norriria.bkmportal.model.user.UserView;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class AssetSummaryResultV4 extends CommonResult implements Serializable {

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
     * Carries the member's authorization state alongside the asset views.
     */
    public AuthorityView authorityView;
}
