// Stand-in for the mPaaS mrpc core (com.alipay.android.phone.mrpc.core): progress callbacks of one Request.
package com.alipay.android.phone.mrpc.core;

public interface TransportCallback {
    void onPreExecute(Request request);

    void onPostExecute(Request request, Response response);

    void onProgressUpdate(Request request, double percent);

    void onFailed(Request request, int code, String msg);

    void onCancelled(Request request);
}
