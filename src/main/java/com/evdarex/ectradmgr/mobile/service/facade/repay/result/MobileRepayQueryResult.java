package com.evdarex.ectradmgr.mobile.service.facade.repay.result;

import com.evdarex.ectradmgr.mobile.service.MobileProdGroupQueryVO;
import com.evdarex.ectradmgr.mobile.service.facade.repay.vo.MobileRepayTradeVO;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * 查询借款请求处理结果
 * 
 *
 */
public class MobileRepayQueryResult extends CommonResult implements Serializable {

    /**
     * 待还笔数
     */
    public int                              repayCount            = 0;

    /**
     * 待还款总额
     */
    public String                           prinBalTotal;

    /**
     * 待还标题
     */
    public String                           notRepayCode;

    /**
     * 待还描述
     */
    public String                           notRepayDesc;

    /**
     * 是否可以还款
     */
    public boolean                          canRepay              = true;

    /**
     * 是否有下一页
     */
    public boolean                          hasNextPage           = false;

    /**
     * 可以查询的产品组
     */
    public List<MobileProdGroupQueryVO>     canQueryProdGroupList;

    /**
     * 借款信息列表
     */
    public List<MobileRepayTradeVO>         repayTradeList;

}
