/* Stand-in for the network SDK's config-service adapter (com.alipay.mobile.common.netsdkextdependapi.configservice, not
   served by any registry): the base the app's config manager fills in. */
package com.alipay.mobile.common.netsdkextdependapi.configservice;

public abstract class NwConfigServiceAdapter {
    public abstract String getConfig(String key);
}
