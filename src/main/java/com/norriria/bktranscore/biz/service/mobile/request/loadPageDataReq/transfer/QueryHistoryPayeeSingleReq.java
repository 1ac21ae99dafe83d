package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer;

import java.io.Serializable;

/**
 * Query single history payee request
 */
public class QueryHistoryPayeeSingleReq implements Serializable {

    /**
     * Null when unset; the only key identifying the payee here.
     */
    public String contactAccountId;
}
