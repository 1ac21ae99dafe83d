/*
 * Serializable head bank search by likeBankName, paged by currentPageNo, which defaults to 0.
 */
package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer;

import java.io.Serializable;

/**
 * QueryMatchHeadBank request
 */
public class QueryMatchHeadBankReq implements Serializable {

    public String likeBankName;

    public int currentPageNo;
}
