/*
 * One page of a trade query. It holds the trades on the page, the product groups the caller may
 * query by, and a next-page flag that stays false unless it is set.
 */
package com.evdarex.ectradmgr.mobile.service.facade.trade.result;

import com.evdarex.ectradmgr.mobile.service.MobileProdGroupQueryVO;
import com.evdarex.ectradmgr.mobile.service.facade.trade.vo.MobileTradeVO;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class MobileTradeQueryResult extends CommonResult implements Serializable {


    /**
     * 是否还有下一页
     */
    public boolean hasNextPage = false;

    /**
     * 可查询得产品信息列表
     */
    public List<MobileProdGroupQueryVO> canQueryProdGroupList;

    /**
     * 交易信息列表
     */
    public List<MobileTradeVO> tradeList;

}
