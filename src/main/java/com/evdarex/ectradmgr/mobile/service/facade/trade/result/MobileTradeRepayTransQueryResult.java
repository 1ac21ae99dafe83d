/*
 * One page of repayment and compensation transactions, with a next-page flag that defaults to
 * false.
 */
package com.evdarex.ectradmgr.mobile.service.facade.trade.result;

import com.evdarex.ectradmgr.mobile.service.facade.trade.vo.MobileTradeRepayTransVO;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class MobileTradeRepayTransQueryResult extends CommonResult implements Serializable {


    /**
     * 是否还有下一页
     */
    public boolean hasNextPage = false;

    /**
     * 还款及代偿交易列表
     */
    public List<MobileTradeRepayTransVO> repayTransList;

}
