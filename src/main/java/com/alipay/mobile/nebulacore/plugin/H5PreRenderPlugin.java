package com.alipay.mobile.nebulacore.plugin;

import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebulacore.prerender.H5PreRenderPool;

/**
 * Session plugin of the pre-render pool: a session that ends drops the pages rendered ahead for it.
 */
public class H5PreRenderPlugin extends H5SimplePlugin {
    private H5Session session;

    public H5PreRenderPlugin(H5Session session) {
        this.session = session;
    }

    public void onRelease() {
        if (session != null) {
            H5PreRenderPool.getInstance().release();
        }
        session = null;
    }
}
