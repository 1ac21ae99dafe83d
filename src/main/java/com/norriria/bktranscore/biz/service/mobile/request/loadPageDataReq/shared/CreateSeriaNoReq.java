package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.shared;

/**
 * CreateSeriaNo request data
 */
public class CreateSeriaNoReq {
}
