// Stand-in for the mPaaS mrpc core (com.alipay.android.phone.mrpc.core): posts one serialised call to
// Config.getUrl(operationType) through Config.getTransport(), with the RpcParams headers and an
// Operation-Type header; a call to the custom gateway goes where the gateway setting says (ReadSettingServerUrl).
// Transport failures become RpcException(code) (2 connection refused/unreachable, 4 timeout, 3 SSL, 6 other I/O,
// the HTTP status for a non-200 reply).
package com.alipay.android.phone.mrpc.core;

import android.text.TextUtils;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.zip.GZIPOutputStream;

public class HttpCaller implements RpcCaller {
    public static final String CONTENT_TYPE = "application/x-www-form-urlencoded; charset=utf-8";

    private final Config mConfig;
    private final Method mMethod;
    private final int mId;
    private final String mOperationType;
    private final byte[] mReqData;
    private final boolean mGzip;

    public HttpCaller(Config config, Method method, int id, String operationType, byte[] reqData, boolean gzip) {
        this.mConfig = config;
        this.mMethod = method;
        this.mId = id;
        this.mOperationType = operationType;
        this.mReqData = reqData;
        this.mGzip = gzip;
    }

    @Override
    public Object call() throws RpcException {
        // getUrl runs before getTransport: the app's Config decides the transport from what getUrl chose.
        String url = ReadSettingServerUrl.getInstance().getGwUrl(mConfig.getUrl(mOperationType));
        if (TextUtils.isEmpty(url)) {
            throw new RpcException(Integer.valueOf(HttpException.NETWORK_CONNECTION_EXCEPTION), "no gateway url for " + mOperationType);
        }
        Transport transport = mConfig.getTransport();
        List<Header> headers = new ArrayList<Header>();
        RpcParams params = mConfig.getRpcParams();
        if (params != null && params.getHeaders() != null) {
            headers.addAll(params.getHeaders());
        }
        headers.add(new BasicHeader("Operation-Type", mOperationType));
        headers.add(new BasicHeader("Request-Id", String.valueOf(mId)));
        byte[] body = mReqData;
        if (mGzip) {
            body = gzip(body);
            headers.add(new BasicHeader("Content-Encoding", "gzip"));
        }
        HttpUrlRequest request = new HttpUrlRequest(url, body, headers);
        request.setContentType(CONTENT_TYPE);
        Response response;
        try {
            response = transport.execute(request).get();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof HttpException) {
                HttpException he = (HttpException) cause;
                throw new RpcException(Integer.valueOf(he.getCode()), he.getMsg());
            }
            throw new RpcException(Integer.valueOf(HttpException.NETWORK_UNKNOWN_ERROR), String.valueOf(cause));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RpcException(Integer.valueOf(HttpException.NETWORK_SCHEDULE_ERROR), "interrupted");
        }
        if (response instanceof HttpUrlResponse) {
            RpcThreadParamsHelper.setResponseHeaders(((HttpUrlResponse) response).getHeader());
        }
        return response.getResData();
    }

    private static byte[] gzip(byte[] data) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream out = new GZIPOutputStream(bos);
            out.write(data);
            out.close();
            return bos.toByteArray();
        } catch (IOException e) {
            throw new RpcException(Integer.valueOf(HttpException.NETWORK_IO_EXCEPTION), String.valueOf(e));
        }
    }
}
