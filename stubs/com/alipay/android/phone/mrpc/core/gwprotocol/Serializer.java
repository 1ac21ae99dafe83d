// Stand-in for the mPaaS mrpc core (com.alipay.android.phone.mrpc.core.gwprotocol): turns one facade call
// into the request body sent to the gateway.
package com.alipay.android.phone.mrpc.core.gwprotocol;

import java.util.Map;

public interface Serializer {
    byte[] packet();

    void setExtParam(Map<String, Object> extParam);
}
