/*
 * Serializable request data selecting cities by bank code and province number.
 */
package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer;

import java.io.Serializable;

/**
 * Query city list request
 */
public class QueryCityReq implements Serializable {

    public String bankCode;

    public String provinceNo;
}
