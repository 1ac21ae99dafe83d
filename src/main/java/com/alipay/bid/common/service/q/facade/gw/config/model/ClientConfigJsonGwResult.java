package com.alipay.bid.common.service.q.facade.gw.config.model;

/**
 * 客户端配置返回（json包装）: the same result as the other facades' ClientConfigJsonGwResult.
 */
public class ClientConfigJsonGwResult extends com.alipay.bid.common.service.facade.gw.config.model.ClientConfigJsonGwResult {
}
