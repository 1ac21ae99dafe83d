/*
 * Declares seven login-checked index and loan-product operations, none of which takes a parameter.
 * Several method names differ from the version in their operation name.
 */
package com.jalrodex.ecmobile.service.mybank;

import com.jalrodex.ecmobile.result.mybank.IndexResult;
import com.jalrodex.ecmobile.result.mybank.IndexResultV2;
import com.jalrodex.ecmobile.result.mybank.IndexResultV5;
import com.jalrodex.ecmobile.result.mybank.LoanProductsResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface IndexFacade {
    /**
     * This method is bound to the "index.v2" operation name and returns IndexResultV2.
     */
    @CheckLogin
    @OperationType("mybank.ecmobile.index.get.index.v2")
    IndexResultV2 getIndexV3();

    /**
     * This uses the v4 operation name yet still returns IndexResultV2, not a newer result type.
     */
    @CheckLogin
    @OperationType("mybank.ecmobile.index.get.index.v4")
    IndexResultV2 getIndexV4();

    @CheckLogin
    @OperationType("mybank.ecmobile.index.get.index.v5")
    IndexResultV5 getIndexV5();

    /**
     * This method is bound to the "loanproducts.v2" operation name. LoanProductsFacade declares
     * the same name with the same signature.
     */
    @CheckLogin
    @OperationType("mybank.ecmobile.index.get.loanproducts.v2")
    LoanProductsResult getLoanProducts();

    @CheckLogin
    @OperationType("mybank.ecmobile.index.get.loanproducts.v4")
    LoanProductsResult getLoanProductsV4();

    @CheckLogin
    @OperationType("mybank.ecmobile.index.get.loanproducts.v5")
    LoanProductsResult getLoanProductsV5();

    /**
     * 获取新版首页信息
     */
    @CheckLogin
    @OperationType("mybank.ecmobile.index.get.new.index")
    IndexResult getNewIndex();
}
