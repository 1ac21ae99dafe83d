/*
 * Serializable request data carrying the bank code whose provinces are listed.
 */
package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer;

import java.io.Serializable;

/*
 * Query province list request
 */
public class QueryProvinceReq implements Serializable {

    public String bankCode;
}
