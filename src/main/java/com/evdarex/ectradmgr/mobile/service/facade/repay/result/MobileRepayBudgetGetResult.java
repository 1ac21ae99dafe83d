package com.evdarex.ectradmgr.mobile.service.facade.repay.result;

import com.evdarex.ectradmgr.mobile.service.facade.repay.vo.MobileRepayBudgetVO;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * 试算请求处理结果
 * 
 *
 */
public class MobileRepayBudgetGetResult extends CommonResult implements Serializable {

    /**
     * 试算结果
     */
    public MobileRepayBudgetVO  repayBudget;

}
