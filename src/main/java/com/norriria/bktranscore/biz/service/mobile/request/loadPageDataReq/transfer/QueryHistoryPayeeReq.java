/*
 * Serializable history payee query; unset number defaults to 0 and limitNumber to false.
 */
package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer;

import java.io.Serializable;

/**
 * Query history payee request
 */
public class QueryHistoryPayeeReq implements Serializable {

    public int number;

    public boolean limitNumber;
}
