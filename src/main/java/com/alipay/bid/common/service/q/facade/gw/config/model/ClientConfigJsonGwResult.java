package com.alipay.bid.common.service.q.facade.gw.config.model;

import com.alipay.bid.common.service.q.facade.gw.model.ServiceResult;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

/**
 * 客户端配置返回（json包装）
 */
public class ClientConfigJsonGwResult extends ServiceResult implements Serializable {

	/**
     * 参数信息的版本
     */
    public String paramVersion;

    /**
     * The configuration payload as raw JSON text. Parsing is left to the caller, and the value may
     * be null.
     */
    public String json;

    public ClientConfigJsonGwResult() {
        // 加载 Hack 类（热修复用）
        Class<Hack> hackClass = Hack.class;
    }
}
