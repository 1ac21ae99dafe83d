package android.taobao.apirequest;

/**
 * Answer of an asynchronous API call.
 */
public interface AsyncDataListener {
    void onDataArrive(ApiResult result);

    void onProgress(String requestApiUrl, int progress, int total);
}
