package com.evdarex.ectradmgr.mobile.service.facade.repay;

import com.evdarex.ectradmgr.mobile.service.facade.repay.param.MobileRepayApplySubmitParam;
import com.evdarex.ectradmgr.mobile.service.facade.repay.param.MobileRepayBudgetGetParam;
import com.evdarex.ectradmgr.mobile.service.facade.repay.param.MobileRepayParam;
import com.evdarex.ectradmgr.mobile.service.facade.repay.param.MobileRepayQueryParam;
import com.evdarex.ectradmgr.mobile.service.facade.repay.param.MobileRepayRedContractGetParam;
import com.evdarex.ectradmgr.mobile.service.facade.repay.param.MobileRepaySummaryInfoQueryParam;
import com.evdarex.ectradmgr.mobile.service.facade.repay.result.MobileRepayApplySubmitResult;
import com.evdarex.ectradmgr.mobile.service.facade.repay.result.MobileRepayBudgetGetResult;
import com.evdarex.ectradmgr.mobile.service.facade.repay.result.MobileRepayDrawndnGetResult;
import com.evdarex.ectradmgr.mobile.service.facade.repay.result.MobileRepayQueryResult;
import com.evdarex.ectradmgr.mobile.service.facade.repay.result.MobileRepayRedContractGetResult;
import com.evdarex.ectradmgr.mobile.service.facade.repay.result.MobileRepaySummaryInfoQueryResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * 
 * 还款模块面向前端定义的服务结构
 *
 */
public interface MobileRepayFacade {
    
    /**
     * 查询还款列表
     * @param param
     * @return
     */
    @CheckLogin
    @OperationType("alipay.ectradmgr.repay.query")
    public MobileRepayQueryResult queryRepayList(MobileRepayQueryParam param);
    
    /**
     * 查询提前还款申请提交前的预算
     * @param param
     * @return
     */
    @CheckLogin
    @OperationType("alipay.ectradmgr.repay.budget.get")
    public MobileRepayBudgetGetResult getRepayBudget(MobileRepayBudgetGetParam param);
    
    /**
     * 查询合同金额
     * @param param
     * @return
     */
    @CheckLogin
    @OperationType("alipay.ectradmgr.repay.redcontract.get")
    public MobileRepayRedContractGetResult getRepayRedContract(MobileRepayRedContractGetParam param);
    
    /**
     * 对单笔提前还款申请进行提交
     * @param param
     * @return
     */
    @CheckLogin
    @OperationType("alipay.ectradmgr.repay.apply.submit")
    public MobileRepayApplySubmitResult submitRepayApply(MobileRepayApplySubmitParam param);
    
    /**
     * 查询动支信息
     * @param param
     * @return
     */
    @CheckLogin
    @OperationType("alipay.ectradmgr.repay.drawndn.get")
    public MobileRepayDrawndnGetResult getRepayDrawndn(MobileRepayParam param);
    
    /**
     * 查询提前还款汇总信息
     * @param param
     * @return
     */
    @CheckLogin
    @OperationType("alipay.ectradmgr.repay.summary.query")
    public MobileRepaySummaryInfoQueryResult queryRepaySummaryInfo(MobileRepaySummaryInfoQueryParam param);
}
