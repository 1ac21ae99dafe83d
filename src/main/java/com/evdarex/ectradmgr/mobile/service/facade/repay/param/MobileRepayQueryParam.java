/*
 * Paged repay-list query that adds a product group key to the inherited pageSize and pageIndex.
 */
package com.evdarex.ectradmgr.mobile.service.facade.repay.param;

import com.evdarex.ectradmgr.mobile.service.ECTMMobilePageParam;

import java.io.Serializable;

public class MobileRepayQueryParam extends ECTMMobilePageParam implements Serializable {
    
    /**
     * 商品组的产品key
     */
    public String prodGroupKey;
    
}
