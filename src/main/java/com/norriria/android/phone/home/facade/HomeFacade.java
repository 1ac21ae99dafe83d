package com.norriria.android.phone.home.facade;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkmportal.result.gw.IndexQueryRequest;

/**
 * Portal queries of the older home pages (single-list home and the assets / loan / financing
 * tabs). Each page has a logged-in query and a public one, named as in HomeFacadeV320.
 */
public interface HomeFacade {

    @OperationType("mybank.bkmportal.app.index")
    @CheckLogin
    HomeResult getIndex(IndexQueryRequest indexQueryRequest);

    @OperationType("mybank.bkmportal.app.index.pubilc")
    HomeResult getPublicIndex(IndexQueryRequest indexQueryRequest);

    @OperationType("mybank.bkmportal.app.assets")
    @CheckLogin
    HomeResult getAssetsIndex(IndexQueryRequest indexQueryRequest);

    @OperationType("mybank.bkmportal.app.assets.pubilc")
    HomeResult getPublicAssetsIndex(IndexQueryRequest indexQueryRequest);

    @OperationType("mybank.bkmportal.app.loan")
    @CheckLogin
    HomeResult getLoanIndex(IndexQueryRequest indexQueryRequest);

    @OperationType("mybank.bkmportal.app.loan.pubilc")
    HomeResult getPublicLoanIndex(IndexQueryRequest indexQueryRequest);

    @OperationType("mybank.bkmportal.app.financing")
    @CheckLogin
    HomeResult getFinancingIndex(IndexQueryRequest indexQueryRequest);

    @OperationType("mybank.bkmportal.app.financing.pubilc")
    HomeResult getPublicFinancingIndex(IndexQueryRequest indexQueryRequest);
}
