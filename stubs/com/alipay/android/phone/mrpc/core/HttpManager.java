// Stand-in for the mPaaS mrpc core (com.alipay.android.phone.mrpc.core): the HTTP transport. Runs each
// request on a small thread pool over java.net.HttpURLConnection and reports through the request's
// TransportCallback; failures come back as HttpException (as the cause of the Future's ExecutionException).
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLException;

public class HttpManager implements Transport {
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    private static HttpManager sInstance;

    protected final Context mContext;
    private final ExecutorService mExecutor;

    protected HttpManager(Context context) {
        this.mContext = context;
        final AtomicInteger count = new AtomicInteger();
        this.mExecutor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "mrpc-http-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static synchronized HttpManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HttpManager(context == null ? null : context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public Future<Response> execute(final Request request) {
        return mExecutor.submit(new Callable<Response>() {
            @Override
            public Response call() throws Exception {
                return perform(request);
            }
        });
    }

    /** Runs one request on the calling thread. */
    protected Response perform(Request request) throws HttpException {
        TransportCallback callback = request.getCallback();
        if (!(request instanceof HttpUrlRequest)) {
            throw new HttpException(HttpException.NETWORK_UNKNOWN_ERROR, "unsupported request " + request);
        }
        HttpUrlRequest req = (HttpUrlRequest) request;
        if (callback != null) {
            callback.onPreExecute(request);
        }
        if (request.isCanceled()) {
            if (callback != null) {
                callback.onCancelled(request);
            }
            throw new HttpException(HttpException.NETWORK_SCHEDULE_ERROR, "request cancelled");
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(req.getUrl()).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setUseCaches(false);
            for (Header header : req.getHeaders()) {
                if (header != null && header.getName() != null && header.getValue() != null) {
                    conn.setRequestProperty(header.getName(), header.getValue());
                }
            }
            byte[] body = req.getReqData();
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                if (req.getContentType() != null) {
                    conn.setRequestProperty("Content-Type", req.getContentType());
                }
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            } else {
                conn.setRequestMethod("GET");
            }
            int code = conn.getResponseCode();
            HttpUrlHeader header = new HttpUrlHeader();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                if (e.getKey() != null && e.getValue() != null && !e.getValue().isEmpty()) {
                    header.setHead(e.getKey(), e.getValue().get(0));
                }
            }
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] data = readAll(in, conn.getContentLength(), request);
            String msg = conn.getResponseMessage();
            if (code != HttpURLConnection.HTTP_OK) {
                if (callback != null) {
                    callback.onFailed(request, code, msg);
                }
                throw new HttpException(code, msg);
            }
            HttpUrlResponse response = new HttpUrlResponse(header, code, msg, data);
            if (callback != null) {
                callback.onPostExecute(request, response);
            }
            return response;
        } catch (IOException e) {
            int code;
            if (e instanceof ConnectException || e instanceof NoRouteToHostException
                    || e instanceof UnknownHostException) {
                code = HttpException.NETWORK_CONNECTION_EXCEPTION;
            } else if (e instanceof SocketTimeoutException) {
                code = HttpException.NETWORK_SOCKET_TIMEOUT;
            } else if (e instanceof SSLException) {
                code = HttpException.NETWORK_SSL_EXCEPTION;
            } else {
                code = HttpException.NETWORK_IO_EXCEPTION;
            }
            String msg = String.valueOf(e);
            if (callback != null) {
                callback.onFailed(request, code, msg);
            }
            throw new HttpException(code, msg);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in, int length, Request request) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        TransportCallback callback = request.getCallback();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            int n;
            long total = 0;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
                total += n;
                if (callback != null && length > 0) {
                    callback.onProgressUpdate(request, (double) total / length);
                }
            }
        } finally {
            in.close();
        }
        return bos.toByteArray();
    }
}
