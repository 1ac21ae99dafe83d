/*
 * Native-backed timer object. open takes a timeout value and a relative flag, start takes a
 * request id, and stop and close are native too. timeOut passes a request id to the subclass hook
 * asyncTimeOut. A zero handle, never written by this Java code, means closed.
 */
package com.alipay.mobile.common.transportext.mnet;

import com.alipay.mobile.common.utils.load.LibraryLoadUtils;

public abstract class Plan
{
    public native int close ();
    public native int open (
        long timeout,
        boolean relative);
    public native int start (
        long requestId);
    public native int stop ();
    protected abstract void asyncTimeOut (
        long requestId);
    public final boolean closed ()
    {
        return this.handle == 0;
    }
    protected final void timeOut (
        long requestId)
    {
        this.asyncTimeOut(requestId);
    }
    public final long identification ()
    {
        return this.handle;
    }
    private long handle = 0;
    static
    {
        LibraryLoadUtils.loadLibrary("mnet", false);
    }
}
