/*
 * Serializable request data holding the single account whose routes are queried.
 */
package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer;

import java.io.Serializable;

/**
 * QueryAccountRoute request
 */
public class QueryAccountRouteReq implements Serializable {

    public String account;
}
