// Stand-in for the mPaaS mrpc core (com.alipay.android.phone.mrpc.core): something that carries a Request
// and gives back its Response.
package com.alipay.android.phone.mrpc.core;

import java.util.concurrent.Future;

public interface Transport {
    Future<Response> execute(Request request);
}
