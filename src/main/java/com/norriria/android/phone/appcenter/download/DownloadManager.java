/*
 * Downloads a URL through a shared HTTP manager and passes the outcome to a DownloadCallback.
 * addDownload builds a request and attaches a transport callback. That callback turns a finished
 * response into a success call carrying the response bytes, and a failure into a failure call
 * carrying the code and message. The request is then handed to the manager to run. One instance is
 * kept in a static field and created on the first getInstance call.
 */
package com.norriria.android.phone.appcenter.download;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.HttpManager;
import com.alipay.android.phone.mrpc.core.HttpUrlRequest;
import com.alipay.android.phone.mrpc.core.Request;
import com.alipay.android.phone.mrpc.core.Response;
import com.alipay.android.phone.mrpc.core.TransportCallback;
import com.norriria.android.phone.appcenter.util.AppCenterLog;

public class DownloadManager {
    static final String TAG = "DownloadManager";
    private static DownloadManager mDownloader;
    private HttpManager mHttpManager;

    /**
     * Creates the instance on the first call; later calls return it and ignore the context passed
     * in.
     */
    public static DownloadManager getInstance(Context context) {
        if (mDownloader == null) {
            mDownloader = new DownloadManager(context);
        }
        return mDownloader;
    }

    public DownloadManager(Context context) {
        mHttpManager = HttpManager.getInstance(context);
    }

    public void addDownload(String url, final DownloadCallback callback) {
        HttpUrlRequest request = new HttpUrlRequest(url);
        request.setTransportCallback(new TransportCallback() {

            @Override
            public void onPreExecute(Request request) {
            }

            @Override
            public void onPostExecute(Request request, Response response) {
                if (callback != null) {
                    // Success carries the raw response body and no info text.
                    callback.onAppDownloaded(true, response.getResData(), null);
                }
            }

            @Override
            public void onProgressUpdate(Request request, double progress) {
            }

            @Override
            public void onFailed(Request request, int code, String msg) {
                AppCenterLog.i("onAppDownloaded onFailed code:" + code + ", msg:" + msg);
                if (callback != null) {
                    callback.onAppDownloaded(false, null, " code:" + code + ", msg" + msg);
                }
            }

            @Override
            public void onCancelled(Request request) {
            }
        });
        mHttpManager.execute(request);
    }
}
