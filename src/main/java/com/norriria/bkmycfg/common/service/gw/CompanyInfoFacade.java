/*
 * Gateway RPC interface with a single operation that fetches the customer's corporate information
 * as a CompanyResponse; it is marked @CheckLogin and takes no argument.
 */
package com.norriria.bkmycfg.common.service.gw;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkmycfg.common.service.reponse.model.CompanyResponse;

public interface CompanyInfoFacade {

    /**
     * 获取客户对公相关信息
     */
    @CheckLogin
    @OperationType(value = "mybank.bkmycfg.companyinfo.get.companyinfo")
    CompanyResponse getCompanyInfo();
}
