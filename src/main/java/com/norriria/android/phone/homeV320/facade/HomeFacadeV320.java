/*
 * Declares the remote operations for the home screen, the finance, loan and transfer screens, the
 * settings screen and a supply-list session. Each method is tied to one operation name by its
 * @OperationType value and maps its request object to a result. The index, finance, loan and
 * transfer calls each come as a pair: a public variant without @CheckLogin and a variant that
 * carries it. Every method that takes an IndexQueryRequest carries the same @Cache policy string,
 * while the two supply-list methods carry no @Cache.
 */
package com.norriria.android.phone.homeV320.facade;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.android.phone.common.component.rpc.Cache;
import com.norriria.android.phone.home.facade.GetTimeRequest;
import com.norriria.android.phone.home.facade.GetTimeResult;
import com.norriria.android.phone.home.facade.HomeResult;
import com.norriria.bkmportal.result.gw.IndexQueryRequest;

public interface HomeFacadeV320 {
    /**
     * Not referenced by any method here; it is paired with the wait-time code below.
     */
    public static final int ClearSupplyListQueryProcessorCode = 4;
    /**
     * Holds the same text as the getWaitSupplyListTime method name.
     */
    public static final String getWaitSupplyListTime = "getWaitSupplyListTime";
    public static final int waitForSupplyListTimeQueryProcessorCode = 3;

    /**
     * Returns a GetTimeResult like the wait-time query, even though the operation it names is a
     * session clear.
     */
    @OperationType("mybank.bkloanportal.supplybankstmt.clearsession")
    GetTimeResult clearSupplyList(GetTimeRequest getTimeRequest);

    @OperationType("mybank.bkmportal.app.finance.pubilc.v320")
    @Cache(cachePolicy = "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE")
    HomeResult financePublicV320(IndexQueryRequest indexQueryRequest);

    @OperationType("mybank.bkmportal.app.finance.v320")
    @Cache(cachePolicy = "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE")
    @CheckLogin
    HomeResult financeV320(IndexQueryRequest indexQueryRequest);

    @OperationType("mybank.bkloanportal.supplybankstmt.querywaittime")
    GetTimeResult getWaitSupplyListTime(GetTimeRequest getTimeRequest);

    @OperationType("mybank.bkmportal.app.index.pubilc.v320")
    @Cache(cachePolicy = "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE")
    HomeResult indexPublicV320(IndexQueryRequest indexQueryRequest);

    @OperationType("mybank.bkmportal.app.index.v320")
    @Cache(cachePolicy = "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE")
    @CheckLogin
    HomeResult indexV320(IndexQueryRequest indexQueryRequest);

    @OperationType("mybank.bkmportal.app.loan.pubilc.v320")
    @Cache(cachePolicy = "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE")
    HomeResult loanPublicV320(IndexQueryRequest indexQueryRequest);

    @OperationType("mybank.bkmportal.app.loan.v320")
    @Cache(cachePolicy = "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE")
    @CheckLogin
    HomeResult loanV320(IndexQueryRequest indexQueryRequest);

    /**
     * Takes the same request type and cache policy as the others, but has no public or
     * login-checked twin.
     */
    @OperationType("mybank.bkmportal.app.setting.v320")
    @Cache(cachePolicy = "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE")
    HomeResult settingV320(IndexQueryRequest indexQueryRequest);

    @OperationType("mybank.bkmportal.app.transfer.pubilc.v320")
    @Cache(cachePolicy = "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE")
    HomeResult transferPublicV320(IndexQueryRequest indexQueryRequest);

    @OperationType("mybank.bkmportal.app.transfer.v320")
    @Cache(cachePolicy = "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE")
    @CheckLogin
    HomeResult transferV320(IndexQueryRequest indexQueryRequest);
}
