package com.alipay.mobile.nebulacore.api;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.config.H5PluginConfig;

import java.util.Stack;

/**
 * The container service: the root node of the plugin tree, holding the sessions.
 */
public interface NebulaService extends H5CoreNode {
    H5Page createPage(H5Context context, H5Bundle bundle);

    boolean startPage(H5Context context, H5Bundle bundle);

    boolean addSession(H5Session session);

    H5Session getSession(String sessionId);

    boolean removeSession(String sessionId);

    H5Session getTopSession();

    Stack<H5Session> getSessions();

    boolean exitService();

    void addPluginConfig(H5PluginConfig config);
}
