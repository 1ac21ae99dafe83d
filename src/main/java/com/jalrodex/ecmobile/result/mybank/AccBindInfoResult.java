/*
 * Carries a shop view and a company view on top of CommonResult; both public fields stay null
 * until a caller assigns them.
 */
package com.jalrodex.ecmobile.result.mybank;

import com.jalrodex.ecmobile.model.mybank.CompanyInfoView;
import com.jalrodex.ecmobile.model.mybank.TbShopInfoView;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class AccBindInfoResult extends CommonResult implements Serializable {
    public TbShopInfoView shopInfoView;

    public CompanyInfoView companyInfoView;

}
