package com.alipay.bid.common.service.q.facade.gw.config.model;

import com.alipay.bid.common.service.q.facade.gw.model.ServiceRequest;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

/**
 * 客户端配置请求
 */
public class ClientConfigGwRequest extends ServiceRequest implements Serializable {

	/**
	 * Has the same name as the paramVersion field in the config result. Defaults to null.
	 */
	public String paramVersion;

    public ClientConfigGwRequest() {
        // 加载 Hack 类（热修复用）
        Class<Hack> hackClass = Hack.class;
    }
}
