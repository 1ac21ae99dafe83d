package com.alipay.bid.common.service.q.facade.gw.config.model;

/**
 * 获取识别配置: the same result as the other facades' FaceClientConfigGwResult.
 */
public class FaceClientConfigGwResult extends com.alipay.bid.common.service.facade.gw.config.model.FaceClientConfigGwResult {
}
