/*
 * Index page data: credit status and sub-status, loan type, amount strings and descriptions,
 * product groups with a product view, Alipay info, a bind flag and shop infos. Every field is
 * public and unvalidated, filled by whoever builds the result.
 */
package com.jalrodex.ecmobile.result.mybank;

import com.jalrodex.ecmobile.model.control.AlipayInfo;
import com.jalrodex.ecmobile.model.mybank.ProductGroup;
import com.jalrodex.ecmobile.model.mybank.ProductView;
import com.jalrodex.ecmobile.model.mybank.TbShopInfo;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class IndexResultV2 extends CommonResult implements Serializable {


    public String creditStatus;

    public String subStatus;

    public String loanType;

    /**
     * Credit and available amounts are strings, so formatting and any parsing stay outside this
     * class.
     */
    public String creditAmt;

    public String currentAvailableAmt;

    public String loanDesc;

    public String creditAmtDesc;

    public String repayButtonType;

    public String repayDateDesc;

    public String noAccessDesc;

    public List<ProductGroup> productGroups;

    public ProductView productView;

    /**
     * multiProduct and hasRatePreferential read false when the producer never sets them.
     */
    public boolean multiProduct;

    public boolean hasRatePreferential;

    public AlipayInfo alipayInfo;

    /**
     * 是否绑卡
     */
    public boolean bind;

    /**
     * 店铺信息
     */
    public List<TbShopInfo> shopInfos;

}
