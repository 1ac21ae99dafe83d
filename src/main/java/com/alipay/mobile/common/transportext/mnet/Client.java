/*
 * Base for native-backed connection clients; loading the class loads the mnet native library. A
 * private handle decides closed() and identification(). Subclasses implement the async error
 * hooks, and the final errorMemory and errorSystem methods pass their arguments to them unchanged.
 */
package com.alipay.mobile.common.transportext.mnet;

import com.alipay.mobile.common.utils.load.LibraryLoadUtils;

public abstract class Client
{
    public static native long timestamp ();
    public native int close ();
    protected abstract void asyncErrorMemory (
        long requestId,
        String format);
    protected abstract void asyncErrorSystem (
        long requestId,
        int errorCode,
        String format);
    public final boolean closed ()
    {
        return this.handle == 0;
    }
    protected final void errorMemory (
        long requestId,
        String discription)
    {
        this.asyncErrorMemory(requestId, discription);
    }
    protected final void errorSystem (
        long requestId,
        int errorCode,
        String discription)
    {
        this.asyncErrorSystem(requestId, errorCode, discription);
    }
    public final long identification ()
    {
        return this.handle;
    }
    /**
     * Never written by the Java code here; zero means closed, and identification() returns it as
     * is.
     */
    private long handle = 0;
    static
    {
        LibraryLoadUtils.loadLibrary("mnet", false);
    }
}
