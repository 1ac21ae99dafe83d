/*
 * Adds HTTP requests and responses on top of the TLS client. Outgoing headers come in as a Map,
 * and Http.convert flattens them into alternating name and value strings for the native
 * requestHead. Incoming header arrays from noticeResponseHead and noticeResponseMore are rebuilt
 * into sorted maps before they reach the subclass hooks. The other notice and error methods
 * forward their arguments unchanged.
 */
package com.alipay.mobile.common.transportext.mnet;

import com.alipay.mobile.common.utils.load.LibraryLoadUtils;

import java.util.Map;

public abstract class HttpsClient extends SslClient
{
    @Override
    public native int open (
        String domain,
        String service);
    public native int requestBody (
        byte[] buffer);
    private native int requestHead (
        String method,
        String uri,
        String[] head,
        long requestId);
    protected abstract void asyncErrorHttp (
        long requestId,
        String status);
    protected abstract void asyncNoticeReqBodySent (
        long requestId,
        int current);
    protected abstract void asyncNoticeResponseBody (
        long requestId,
        byte[] buffer,
        boolean finish);
    protected abstract void asyncNoticeResponseHead (
        long requestId,
        int statusCode,
        String status,
        Map<String, String> head,
        boolean persist);
    protected abstract void asyncNoticeResponseMore (
        long requestId,
        Map<String, String> head);
    protected final void errorHttp (
        long requestId,
        String status)
    {
        this.asyncErrorHttp(requestId, status);
    }
    protected final void noticeReqBodySent (
        long requestId,
        int size)
    {
        this.asyncNoticeReqBodySent(requestId, size);
    }
    protected final void noticeResponseBody (
        long requestId,
        byte[] buffer,
        boolean finish)
    {
        this.asyncNoticeResponseBody(requestId, buffer, finish);
    }
    protected final void noticeResponseHead (
        long requestId,
        int statusCode,
        String status,
        String[] head,
        boolean persist)
    {
        // Http.convert folds repeated names into one entry: {"Set-Cookie","a","Set-Cookie","b"}
        // becomes Set-Cookie=a, b. A null value becomes an empty string, and a null name empties
        // the whole map.
        this.asyncNoticeResponseHead(requestId, statusCode, status, Http.convert(head), persist);
    }
    protected final void noticeResponseMore (
        long requestId,
        String[] head)
    {
        this.asyncNoticeResponseMore(requestId, Http.convert(head));
    }
    public int requestHead (
        String method,
        String uri,
        Map<String, String> head,
        long requestId)
    {
        // A null map becomes an empty array, so the native side gets zero header pairs.
        return this.requestHead(method, uri, Http.convert(head), requestId);
    }
    /**
     * Java initializes superclasses first, so mnet, mnet-tcp, openssl and mnet-ssl are already
     * loaded, in that order, before mnet-http.
     */
    static
    {
        LibraryLoadUtils.loadLibrary("mnet-http", false);
    }
}
