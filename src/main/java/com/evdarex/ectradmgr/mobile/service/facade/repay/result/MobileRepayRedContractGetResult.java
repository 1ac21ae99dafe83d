package com.evdarex.ectradmgr.mobile.service.facade.repay.result;

import com.evdarex.ectradmgr.mobile.service.facade.repay.vo.MobileRepayRedContractVO;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * 红包抵扣合同渲染请求处理结果
 * 
 *
 */
public class MobileRepayRedContractGetResult extends CommonResult implements Serializable {

    /**
     * 合同信息
     */
    public MobileRepayRedContractVO repayRedContract;

}
