/*
 * Performs a blocking HTTP fetch of a page resource through the shared H5 network manager and
 * turns the reply into a SimpleWebResourceResponse. innerSync builds an H5HttpUrlRequest from the
 * url, method and headers gathered at construction, and enqueues it. It then waits on syncLock
 * until a transport callback calls releaseLock or the timeout runs out. The callback thread runs
 * handleResponse, which fills the webResourceResponse field that innerSync returns, so the two
 * threads share that field and the released flag. Subclasses supply the headers and convert the
 * result to their own type in sync(long).
 */
package com.alipay.mobile.nebulacore.network;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallbackAdapter;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.h5.H5HttpUrlRequest;
import com.alipay.mobile.common.transport.h5.H5HttpUrlResponse;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.uc.webview.export.MimeTypeMap;
import com.uc.webview.export.internal.interfaces.EventHandler;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public abstract class AlipayRequest<T> implements IBankRequestSync<T> {

    protected int requestType; // 资源类型
    protected int loadType; // 请求

    /**
     * Soft reference, so a pending request does not keep the page reachable; callers must check
     * get() for null before using the page.
     */
    protected final SoftReference<H5Page> mH5PageRef;
    protected String url;
    protected String mOriginalUrl;
    protected String method;
    protected Map<String, String> headers;

    private EventHandler eventHandler;

    private final Object syncLock = new Object();

    // Guarded by syncLock; set once a terminal callback has run for the current request.
    private boolean released = false;

    /**
     * 默认的等待超时时间
     */
    protected long DEAULT_TIMEOUT = 60 * 1000;
    private boolean checkCrossOrigin;

    /**
     * Defaults to 200 until a reply arrives, then holds the code of the latest reply.
     */
    private int statusCode = 200;
    private String TAG = "AlipayRequest";

    /**
     * 是否capture响应
     */
    protected boolean capture;

    private boolean mUrlConnectSwitch = false;
    private boolean mNeedPendingResponse = true;

    /**
     * Cached result of allowTransport, which is recomputed only on every hundredth call.
     */
    public static boolean openHttpdnsCache = false; // 是否打开httpdns
    public static int counter = 0;
    /**
     * Chosen once per process in 0..100 inclusive and compared against the config's gray value, so
     * a gray of 100 turns httpdns on for every process.
     */
    public static int grayValue = new Random().nextInt(101); // 0-100

    /**
     * The headers come from the subclass's getHeaders while this constructor is still running, so
     * overrides must not depend on subclass fields; a null map is replaced by an empty one so
     * innerSync can iterate it.
     */
    public AlipayRequest(H5Page page, String url, String method) {
        this.url = url;
        this.mOriginalUrl = url;
        this.method = method;
        this.mH5PageRef = new SoftReference<H5Page>(page);
        this.headers = getHeaders(this.url, page);

        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        this.requestType = requestType;
        this.loadType = loadType;

        this.capture = false;
        this.checkCrossOrigin = false;
        this.mUrlConnectSwitch = MiscUtils.grayscaleUtdidForABTest(TransportConfigureItem.GO_URLCONNECTION_SWITCH);
    }

    protected abstract Map<String, String> getHeaders(String url, H5Page page);

    /**
     * Waits up to DEAULT_TIMEOUT, which is 60 * 1000 ms, i.e. one minute.
     */
    @Override
    public T sync() {
        return sync(DEAULT_TIMEOUT);
    }

    @Nullable
    protected SimpleWebResourceResponse innerSync(H5Page page, long timeout) {
        final H5HttpUrlRequest request = new H5HttpUrlRequest(url);
        request.setCapture(capture);
        setSocketTimeout(request);
        request.setRequestMethod(method);
        request.setTransportCallback(new H5RequestAdapter());
        request.linkType = 2;
        request.addTags("linkType", "http");
        request.addTags("spdyRetry", "NO");
        for (String key : headers.keySet()) {
            request.addHeader(key, headers.get(key));
        }

        // The flag is reset before enqueueing, so a callback that finishes quickly still leaves
        // released true when the wait begins, and the loop is then skipped.
        synchronized (syncLock) {
            released = false;
        }

        H5NetworkManagerInstance.getInstance(page.getContext().getContext()).enqueue(request);

        // Block until the transport callback releases the lock, or at most timeout milliseconds
        try {
            // Waiting in a loop against a fixed deadline absorbs early wakeups. For example, with
            // a timeout of 60000 and a wakeup after 20000 ms while released is still false, it
            // waits again for about 40000 ms.
            synchronized (syncLock) {
                long deadline = System.currentTimeMillis() + timeout;
                long remaining = timeout;
                while (!released && remaining > 0) {
                    syncLock.wait(remaining);
                    remaining = deadline - System.currentTimeMillis();
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "" + e.getMessage(), e);
        }

        // Returns the shared field as the callback left it; after a cancel, failure, redirect,
        // non-gzip reply or timeout, this call has not set it.
        return webResourceResponse;
    }

    /**
     * The transport timeout is always DEAULT_TIMEOUT, independent of the timeout passed to
     * innerSync.
     */
    private void setSocketTimeout(H5HttpUrlRequest request) {
        request.setTimeout(DEAULT_TIMEOUT);
    }

    /**
     * Runs on the transport callback thread and builds a response only for a non-redirect,
     * gzip-encoded reply. Every path, exceptions included, reaches releaseLock through finally, so
     * the waiting thread wakes.
     */
    private void handleResponse(H5HttpUrlResponse response) {
        statusCode = response.getCode();

        try {
            final List<String> contentTypes = new ArrayList<String>();
            Map<String, List<String>> headers = response.getHeader().toMultimap();
            Set<String> keys = headers.keySet();
            // Header names are compared case-insensitively, and a gzip value anywhere in
            // Content-Encoding turns on decompression.
            boolean isGzipEncoding = false;
            for (String key : keys) {
                List<String> values = headers.get(key);
                boolean isKeyContentEncoding = "Content-Encoding".equalsIgnoreCase(key);
                boolean isKeyTransferEncoding = "Transfer-Encoding".equalsIgnoreCase(key);
                boolean isKeyDowngrade = "x-alipay-downgrade".equalsIgnoreCase(key);
                if ("content-type".equalsIgnoreCase(key)) {
                    contentTypes.addAll(values);
                }
                for (String value : values) {
                    H5Log.d(TAG,"handleResponse headers "+key+" "+value);
                    if ("content-length".equalsIgnoreCase(key)) {
                    }
                    if (isKeyContentEncoding && "gzip".equalsIgnoreCase(value)) {
                        isGzipEncoding = true;
                    }
                    if (isKeyTransferEncoding && "chunked".equalsIgnoreCase(value)) {
                    }
                }
            }

            GZIPInputStream inputStream = null;
            if (isGzipEncoding) {
                // The GZIPInputStream constructor reads the gzip header at once, so a body that is
                // not gzip throws here and ends in the catch.
                inputStream = new GZIPInputStream(response.getInputStream());
            }

            // Redirects are checked after the stream is wrapped; they produce no response object.
            if (isRedirect(statusCode)) {
                H5Log.d(TAG,"handleResponse isRedirect return");
                return;
            }

            if (inputStream == null) {
                H5Log.d(TAG,"handleResponse inputStream null return");
                return;
            }
            webResourceResponse = new SimpleWebResourceResponse();
            // The body stays a live stream over the connection, and decompression happens as the
            // consumer reads it.
            webResourceResponse.setData(inputStream);
            // The reason phrase is "OK" whatever the status code is.
            webResourceResponse.setStatusCodeAndReasonPhrase(statusCode, "OK");

            response.getHttpResponse();
            Map<String, String> headerFields = response.getHeader().getHeaders();
            // The mime type comes from the URL's extension, not from the Content-Type header.
            String mimeType = getMimeType(url);
            // Encoding is the charset parameter after the only ';' in Content-Type; with no ';' or
            // several, or no charset there, it stays "utf-8".
            String values[] = headerFields.get("Content-Type").split(";");
            String encoding = "utf-8";
            // For example, "text/html; charset=GBK" gives "GBK", while "text/html" keeps "utf-8".
            if (values.length == 2) {
                String param = values[1].trim();
                int eq = param.indexOf('=');
                if (eq >= 0 && "charset".equalsIgnoreCase(param.substring(0, eq).trim())) {
                    encoding = param.substring(eq + 1).trim();
                }
            }

            webResourceResponse.setMimeType(mimeType);
            webResourceResponse.setEncoding(encoding);
            webResourceResponse.setResponseHeaders(headerFields);

        } catch (Throwable e) {
            H5Log.e(TAG,"handleResponse exception.",e);
        } finally {
            releaseLock();
        }
    }

    /**
     * Returns false below Android 5.0 (API 21) without advancing the counter. Otherwise it parses
     * h5_httpdns on calls where counter is a multiple of 100 (the 1st, the 101st, and so on) and
     * returns the cached flag in between. For example, {"open":true,"gray":40} gives true when
     * grayValue is 25 and false when it is 55.
     */
    public static boolean allowTransport(Context context) {
        int osVersionCode = Build.VERSION.SDK_INT;
        boolean hasValidOSVersion =
                (osVersionCode >= Build.VERSION_CODES.LOLLIPOP);
        if (!hasValidOSVersion) {
            return false;
        }
        String resposneStr = H5Environment.getConfig("h5_httpdns");
        // Re-read the config only every 100 calls
        if (counter % 100 == 0) {
            try {
                if (null != resposneStr) {
                    // The flag is cleared before parsing, so malformed JSON or a missing "open",
                    // which throws into the empty catch, leaves httpdns off; a null config keeps
                    // the previous value.
                    openHttpdnsCache = false;

                    JSONObject httpdnsConfig = JSON.parseObject(resposneStr);

                    boolean isOpen = httpdnsConfig.getBoolean("open");
                    int gray = httpdnsConfig.getIntValue("gray");
                    if (isOpen && gray >= grayValue) {
                        openHttpdnsCache = true;
                    }
                }
            } catch (Throwable th) {
            }
        }

        counter++;
        return openHttpdnsCache;
    }

    /**
     * Maps a URL by its file extension: js, woff, woff2, ttf, eot and svg are fixed here, and
     * others go to the UC MimeTypeMap table. For example, a URL ending in font.woff2 gives
     * application/font-woff2; with no extension the result is null.
     */
    public String getMimeType(String url) {
        String parsedMimeType = null;
        String type = MimeTypeMap.getFileExtensionFromUrl(url);
        if (type != null) {

            if (type.equals("js")) {
                return "text/javascript";

            }

            if (type.equals("woff")) {
                return "application/font-woff";

            }

            if (type.equals("woff2")) {
                return "application/font-woff2";

            }

            if (type.equals("ttf")) {
                return "application/x-font-ttf";

            }

            if (type.equals("eot")) {
                return "application/vnd.ms-fontobject";

            }

            if (type.equals("svg")) {
                return "image/svg+xml";

            }

            parsedMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
        }
        return parsedMimeType;

    }

    /**
     * Only 301, 302, 303 and 307 count as redirects here.
     */
    private boolean isRedirect(int statusCode) {
        switch (statusCode) {
            case 301:
            case 302:
            case 303:
            case 307:
                return true;

            default:
                return false;
        }
    }

    /**
     * Sets released before notifyAll under the same lock, so the wakeup is not lost even if the
     * waiter has not started waiting yet.
     */
    private void releaseLock() {
        try {
            synchronized (syncLock) {
                released = true;
                syncLock.notifyAll();
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage(), e);
        }
    }

    /**
     * Written by handleResponse on the callback thread and read by innerSync once the wait ends.
     */
    SimpleWebResourceResponse webResourceResponse = null;

    /**
     * Cancel and failure call releaseLock directly, and post-execute reaches it through
     * handleResponse's finally, so innerSync can stop waiting before its timeout.
     */
    private class H5RequestAdapter extends TransportCallbackAdapter {
        @Override
        public void onCancelled(Request reqeust) {
            super.onCancelled(reqeust);
            releaseLock();
        }

        @Override
        public void onPreExecute(Request request) {
            super.onPreExecute(request);
        }

        @Override
        public void onPostExecute(Request request, Response response) {
            final H5HttpUrlResponse h5HttpUrlResponse = (H5HttpUrlResponse) response;
            handleResponse(h5HttpUrlResponse);
        }

        @Override
        public void onFailed(Request request, int errorCode, String msg) {
            releaseLock();
        }
    }


}
