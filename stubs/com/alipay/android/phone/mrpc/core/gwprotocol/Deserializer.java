// Stand-in for the mPaaS mrpc core (com.alipay.android.phone.mrpc.core.gwprotocol): turns a gateway reply
// into the facade method's return value.
package com.alipay.android.phone.mrpc.core.gwprotocol;

public interface Deserializer {
    Object parser();
}
