/*
 * Serializable keyword search for branches within a bank code; currentPageNo defaults to 0 when
 * unset.
 */
package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer;

import java.io.Serializable;

/**
 * QueryMatchBranch request
 */
public class QueryMatchBranchReq implements Serializable {

    public String bankCode;

    public String likeBankName;

    public int currentPageNo;
}
