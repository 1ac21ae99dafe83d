package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer;

import java.io.Serializable;

/**
 * Query bank branch info request
 */
public class QueryBranchReq implements Serializable {

    /**
     * Both are independent strings; nothing here ties cityNo to bankCode.
     */
    public String bankCode;

    public String cityNo;
}
