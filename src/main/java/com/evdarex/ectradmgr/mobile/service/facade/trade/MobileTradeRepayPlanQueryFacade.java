/*
 * Declares the mobile entry points for repayment plans and bills. Each method takes one parameter
 * object and returns its own result type. Each carries an operation type string and the CheckLogin
 * marker, so a call is addressed by that name and needs a logged-in session. The current-period
 * and future-period queries share MobileTradeRepayPlanSummaryQueryParam, so a field added there
 * reaches both. The overdue, recent-bill and summary parameter classes declare no fields of their
 * own.
 */
package com.evdarex.ectradmgr.mobile.service.facade.trade;

import com.evdarex.ectradmgr.mobile.service.facade.trade.param.MobileTradeNormalBillQueryCondParam;
import com.evdarex.ectradmgr.mobile.service.facade.trade.param.MobileTradeRecentBillQueryParam;
import com.evdarex.ectradmgr.mobile.service.facade.trade.param.MobileTradeRepayPlanDetailQueryParam;
import com.evdarex.ectradmgr.mobile.service.facade.trade.param.MobileTradeRepayPlanOvdQueryParam;
import com.evdarex.ectradmgr.mobile.service.facade.trade.param.MobileTradeRepayPlanQueryParam;
import com.evdarex.ectradmgr.mobile.service.facade.trade.param.MobileTradeRepayPlanSummaryQueryParam;
import com.evdarex.ectradmgr.mobile.service.facade.trade.result.MobileTradeCurrentRepayPlanQueryResult;
import com.evdarex.ectradmgr.mobile.service.facade.trade.result.MobileTradeFutureRepayPlanQueryResult;
import com.evdarex.ectradmgr.mobile.service.facade.trade.result.MobileTradeNormalBillQueryResult;
import com.evdarex.ectradmgr.mobile.service.facade.trade.result.MobileTradeRecentBillQueryResult;
import com.evdarex.ectradmgr.mobile.service.facade.trade.result.MobileTradeRepayPlanDetailQueryResult;
import com.evdarex.ectradmgr.mobile.service.facade.trade.result.MobileTradeRepayPlanOvdQueryResult;
import com.evdarex.ectradmgr.mobile.service.facade.trade.result.MobileTradeRepayPlanQueryResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * Each operation type string here is distinct, one per method, and each is the trade repayplan
 * prefix followed by a query kind. Bills are looked up two ways. queryNormalBillByCondition
 * narrows them by a time-period string and a repayment account. getTradeRepayPlanDetail takes an
 * account plus a single repayment date.
 */
public interface MobileTradeRepayPlanQueryFacade {

    /**
     * 还款计划查询
     */
    @OperationType("alipay.ectradmgr.trade.repayplan.query")
    @CheckLogin
    MobileTradeRepayPlanQueryResult queryTradeRepayPlan(MobileTradeRepayPlanQueryParam param);

    /**
     * 逾期还款计划查询
     */
    @OperationType("alipay.ectradmgr.trade.repayplan.ovd.query")
    @CheckLogin
    MobileTradeRepayPlanOvdQueryResult queryOvdTradeRepayPlan(MobileTradeRepayPlanOvdQueryParam param);

    /**
     * 本期还款计划查询
     */
    @OperationType("alipay.ectradmgr.trade.repayplan.current.query")
    @CheckLogin
    MobileTradeCurrentRepayPlanQueryResult queryCurrTradeRepayPlan(MobileTradeRepayPlanSummaryQueryParam param);

    /**
     * 未来还款计划查询
     */
    @OperationType("alipay.ectradmgr.trade.repayplan.future.query")
    @CheckLogin
    MobileTradeFutureRepayPlanQueryResult queryFutureTradeRepayPlan(MobileTradeRepayPlanSummaryQueryParam param);

    /**
     * 根据查询条件查询非逾期的账单
     */
    @OperationType("alipay.ectradmgr.trade.repayplan.normal.query")
    @CheckLogin
    MobileTradeNormalBillQueryResult queryNormalBillByCondition(MobileTradeNormalBillQueryCondParam param);

    /**
     * 近期账单查询
     */
    @OperationType("alipay.ectradmgr.trade.repayplan.recent.query")
    @CheckLogin
    MobileTradeRecentBillQueryResult queryRecentBill(MobileTradeRecentBillQueryParam param);

    /**
     * 获取交易还款明细
     */
    @OperationType("alipay.ectradmgr.trade.repayplan.detail.query")
    @CheckLogin
    MobileTradeRepayPlanDetailQueryResult getTradeRepayPlanDetail(MobileTradeRepayPlanDetailQueryParam param);
}
