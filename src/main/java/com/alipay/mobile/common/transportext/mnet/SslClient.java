/*
 * Adds TLS on top of the TCP client, with native open and handshake methods and hooks for
 * handshake, I/O, posting and shutdown events. Loading it loads openssl and then mnet-ssl, after
 * the superclasses have loaded mnet and mnet-tcp. Each protected final method forwards its
 * arguments unchanged to the matching abstract async hook that the subclass implements.
 */
package com.alipay.mobile.common.transportext.mnet;

import com.alipay.mobile.common.utils.load.LibraryLoadUtils;

public abstract class SslClient extends TcpClient
{
    /**
     * Values for the ctx argument of handshake.
     */
    public static final int CTX_MTLS = 0x00000001;
    public static final int CTX_STD = 0x00000000;
    @Override
    public native int open (
        String domain,
        String service);
    /**
     * Session and ALPN data go in as raw byte arrays, and the cert and cn strings are passed
     * alongside them.
     */
    public native int handshake (
        int ctx,
        String cert,
        String cn,
        byte[] session,
        byte[] alpn);
    protected abstract void asyncErrorHandshake (
        long requestId,
        String format,
        String alpn);
    protected abstract void asyncErrorIo (
        long requestId,
        String format);
    protected abstract void asyncErrorShutdown (
        long requestId,
        String format);
    protected abstract void asyncNoticeHandshaked (
        long requestId,
        long begin,
        boolean resume,
        byte[] session,
        byte[] cert);
    protected abstract void asyncNoticePosted (
        long requestId,
        int size);
    protected abstract void asyncNoticeShutdown (
        long requestId);
    protected final void errorHandshake (
        long requestId,
        String discription,
        String alpn)
    {
        this.asyncErrorHandshake(requestId, discription, alpn);
    }
    protected final void errorIo (
        long requestId,
        String discription)
    {
        this.asyncErrorIo(requestId, discription);
    }
    protected final void errorShutdown (
        long requestId,
        String discription)
    {
        this.asyncErrorShutdown(requestId, discription);
    }
    /**
     * Arguments go by position, so cost arrives as the hook's begin and type as its cert.
     */
    protected final void noticeHandshaked (
        long requestId,
        long cost,
        boolean resume,
        byte[] session,
        byte[] type)
    {
        this.asyncNoticeHandshaked(requestId, cost, resume, session, type);
    }
    /**
     * drop is handed on as the hook's size argument.
     */
    protected final void noticePosted (
        long requestId,
        int drop)
    {
        this.asyncNoticePosted(requestId, drop);
    }
    protected final void noticeShutdown (
        long requestId)
    {
        this.asyncNoticeShutdown(requestId);
    }
    static
    {
        LibraryLoadUtils.loadLibrary("openssl", false);
        LibraryLoadUtils.loadLibrary("mnet-ssl", false);
    }
}
