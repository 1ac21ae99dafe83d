// Stand-in for the mPaaS mrpc core (com.alipay.android.phone.mrpc.core, outside SDK, no registry serves it):
// what a gateway client needs to know (URL per operation type, transport, headers, signing).
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

public interface Config {
    String getAppKey();

    Context getApplicationContext();

    RpcParams getRpcParams();

    Transport getTransport();

    String getUrl(String operationType);

    boolean isGzip();

    String sign(Context context, String appKey, String content);
}
