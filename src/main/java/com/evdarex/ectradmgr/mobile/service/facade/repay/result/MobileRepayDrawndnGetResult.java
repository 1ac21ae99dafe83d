package com.evdarex.ectradmgr.mobile.service.facade.repay.result;

import com.evdarex.ectradmgr.mobile.service.facade.repay.vo.MobileRepayDrawndnVO;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * 提用单查询请求处理结果
 * 
 *
 */
public class MobileRepayDrawndnGetResult extends CommonResult implements Serializable {

    /**
     * 订单详细查询结果
     */
    public MobileRepayDrawndnVO repayDrawndn;

}
