/*
 * Base TCP client over the mnet-tcp native library. open, send and barrier are native here, and
 * close is inherited. Events for a request id reach the subclass through the protected final error
 * and notice methods, which forward unchanged to abstract async hooks. Address, link, receive and
 * send errors each carry a request id, an int code and a text. Notices cover address resolution,
 * linking, data, sent sizes, activity and breakage.
 */
package com.alipay.mobile.common.transportext.mnet;

import com.alipay.mobile.common.utils.load.LibraryLoadUtils;

public abstract class TcpClient extends Client
{
    public native int barrier (
        boolean writeOnly);
    /**
     * SslClient and HttpsClient redeclare open as native, so the version that runs depends on the
     * object's runtime class.
     */
    public native int open (
        String domain,
        String service);
    public native int send (
        byte[] buffer);
    /**
     * Each error hook takes the request id, an int error code and a text. errorAddress, errorLink,
     * errorReceive and errorSend map to these hooks one to one.
     */
    protected abstract void asyncErrorAddress (
        long requestId,
        int errorCode,
        String format);
    protected abstract void asyncErrorLink (
        long requestId,
        int errorCode,
        String format);
    protected abstract void asyncErrorReceive (
        long requestId,
        int errorCode,
        String format);
    protected abstract void asyncErrorSend (
        long requestId,
        int errorCode,
        String format);
    protected abstract void asyncNoticeActivity (
        long requestId);
    protected abstract void asyncNoticeAddr (
        long requestId,
        long cost,
        String host,
        String addr);
    protected abstract void asyncNoticeBroken (
        long requestId);
    protected abstract void asyncNoticeData (
        long requestId,
        byte[] buffer);
    protected abstract void asyncNoticeLinked (
        long requestId,
        long cost,
        String local,
        String localAddr,
        String remote,
        String remoteAddr,
        int crypt);
    protected abstract void asyncNoticeSent (
        long requestId,
        int size);
    protected final void errorAddress (
        long requestId,
        int errorCode,
        String discription)
    {
        this.asyncErrorAddress(requestId, errorCode, discription);
    }
    protected final void errorLink (
        long requestId,
        int errorCode,
        String discription)
    {
        this.asyncErrorLink(requestId, errorCode, discription);
    }
    protected final void errorReceive (
        long requestId,
        int errorCode,
        String discription)
    {
        this.asyncErrorReceive(requestId, errorCode, discription);
    }
    protected final void errorSend (
        long requestId,
        int errorCode,
        String discription)
    {
        this.asyncErrorSend(requestId, errorCode, discription);
    }
    protected final void noticeActivity (
        long requestId)
    {
        this.asyncNoticeActivity(requestId);
    }
    /**
     * Arguments go by position, so begin arrives as the hook's cost and ips as its addr.
     */
    protected final void noticeAddr (
        long requestId,
        long begin,
        String host,
        String ips)
    {
        this.asyncNoticeAddr(requestId, begin, host, ips);
    }
    protected final void noticeBroken (
        long requestId)
    {
        this.asyncNoticeBroken(requestId);
    }
    protected final void noticeData (
        long requestId,
        byte[] buffer)
    {
        this.asyncNoticeData(requestId, buffer);
    }
    /**
     * All seven arguments pass straight through, and crypt stays a raw int.
     */
    protected final void noticeLinked (
        long requestId,
        long cost,
        String local,
        String localAddr,
        String remote,
        String remoteAddr,
        int crypt)
    {
        this.asyncNoticeLinked(requestId, cost, local, localAddr, remote, remoteAddr, crypt);
    }
    protected final void noticeSent (
        long requestId,
        int size)
    {
        this.asyncNoticeSent(requestId, size);
    }
    /**
     * Client's static block runs first, so mnet is loaded before mnet-tcp.
     */
    static
    {
        LibraryLoadUtils.loadLibrary("mnet-tcp", false);
    }
}
