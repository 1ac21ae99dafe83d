package com.alipay.bid.common.service.q.facade.gw.config.model;

import com.norriria.android.hotspot.Hack;

/**
 * 获取识别配置。
 */
public class FaceClientConfigGwResult extends ClientConfigJsonGwResult {

    /**
     * Adds no fields. It exists so the face configuration call has its own result type.
     */
    public FaceClientConfigGwResult() {
        // 加载 Hack 类（热修复用）
        Class<Hack> hackClass = Hack.class;
    }
}
