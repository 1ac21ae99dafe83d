package com.alipay.bid.common.service.q.facade.gw.model;

/**
 * The q facades' request base: the same device and client-version fields as the other facades' ServiceRequest.
 */
public class ServiceRequest extends com.alipay.bid.common.service.facade.gw.model.ServiceRequest {
}
