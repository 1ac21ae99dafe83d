/*
 * Filter for the paged trade query. It adds a status list, a product group key and an
 * application-date window to the ECTMMobilePageParam base.
 */
package com.evdarex.ectradmgr.mobile.service.facade.trade.param;

import com.evdarex.ectradmgr.mobile.service.ECTMMobilePageParam;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Unlike the other trade parameters, the date bounds here are Date objects rather than strings.
 */
public class MobileTradeQueryParam extends ECTMMobilePageParam implements Serializable {

    /**
    *  状态
    */
    public List<String> statusList;
    /**
     *  产品组
     */
    public String       prodGroupKey;

    /**
     * 发起时间:开始
     */
    public Date         applyDateBegin;
    /**
     * 发起时间:结束
     */
    public Date         applyDateEnd;

}
