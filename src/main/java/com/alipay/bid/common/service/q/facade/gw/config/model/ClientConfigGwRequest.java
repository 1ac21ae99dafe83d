package com.alipay.bid.common.service.q.facade.gw.config.model;

/**
 * 客户端配置请求: the same request as the other facades' ClientConfigGwRequest.
 */
public class ClientConfigGwRequest extends com.alipay.bid.common.service.facade.gw.config.model.ClientConfigGwRequest {
}
