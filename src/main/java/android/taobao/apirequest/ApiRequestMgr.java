package android.taobao.apirequest;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs API calls over HTTP: asynchronously (answer on the main thread through an
 * AsyncDataListener) or synchronously through a ConnectorHelper.
 */
public class ApiRequestMgr {
    private static final ApiRequestMgr INSTANCE = new ApiRequestMgr();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int connectTimeout = 10000;
    private int retryInterval = 1000;
    private int readTimeout = 10000;

    public static ApiRequestMgr getInstance() {
        return INSTANCE;
    }

    public void setTimeout(int connectTimeout, int retryInterval, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.retryInterval = retryInterval;
        this.readTimeout = readTimeout;
    }

    public ApiID asyncConnect(String url, AsyncDataListener listener) {
        return asyncConnect(url, listener, new ApiProperty());
    }

    public ApiID asyncConnect(final String url, final AsyncDataListener listener, final ApiProperty property) {
        final ApiID id = new ApiID();
        id.m_apiProperty = property;
        id.future = executor.submit(new Runnable() {
            @Override
            public void run() {
                final ApiResult result = connect(url, property);
                if (id.cancelled || listener == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!id.cancelled) {
                            listener.onDataArrive(result);
                        }
                    }
                });
            }
        });
        return id;
    }

    /** Calls the helper's URL and hands the answer bytes (null on failure) to its parser. */
    public Object syncConnect(ConnectorHelper helper, ApiProperty property) {
        ApiResult result = connect(helper.getApiUrl(), property);
        return helper.syncPaser(result.isSuccess() ? result.bytedata : null);
    }

    private ApiResult connect(String url, ApiProperty property) {
        ApiProperty p = property == null ? new ApiProperty() : property;
        ApiResult result = null;
        for (int i = 0; i <= p.getRetryTimes(); i++) {
            result = connectOnce(url, p);
            if (result.resultCode > 0) {
                break;
            }
            try {
                Thread.sleep(retryInterval);
            } catch (InterruptedException e) {
                break;
            }
        }
        return result;
    }

    private ApiResult connectOnce(String url, ApiProperty property) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            Map<String, String> headers = property.getConnectionHeader();
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (property.isPost()) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                if (property.getPostData() != null) {
                    os.write(property.getPostData());
                }
                os.close();
            }
            int code = conn.getResponseCode();
            InputStream is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            if (is != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = is.read(buf)) > 0) {
                    bos.write(buf, 0, n);
                }
                is.close();
            }
            return new ApiResult(code, code == HttpURLConnection.HTTP_OK ? null : conn.getResponseMessage(), bos.toByteArray());
        } catch (Exception e) {
            return new ApiResult(-4, e.getMessage(), null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
