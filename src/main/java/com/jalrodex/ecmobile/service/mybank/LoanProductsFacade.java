/*
 * Repeats the three loan-product operations of IndexFacade, with the same method signatures,
 * operation names, @CheckLogin marks and LoanProductsResult return type.
 */
package com.jalrodex.ecmobile.service.mybank;

import com.jalrodex.ecmobile.result.mybank.LoanProductsResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface LoanProductsFacade {
    @CheckLogin
    @OperationType("mybank.ecmobile.index.get.loanproducts.v2")
    LoanProductsResult getLoanProducts();
    @CheckLogin
    @OperationType("mybank.ecmobile.index.get.loanproducts.v4")
    LoanProductsResult getLoanProductsV4();
    @CheckLogin
    @OperationType("mybank.ecmobile.index.get.loanproducts.v5")
    LoanProductsResult getLoanProductsV5();
}
