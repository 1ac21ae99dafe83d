/*
 * Declares an empty request type with no fields or methods, so every instance carries no data.
 */
package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transferBind;

public class QueryBindDescReq {
}
