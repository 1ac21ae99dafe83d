/*
 * Sends one HTTP request at a time over an HTTPS connection, with native code building the request
 * and parsing the reply. open creates a native context, connects through the superclass, records
 * the Host value and the ip:port address, and marks the context. request builds a native payload
 * with generate and sends it as POST / carrying those two values as headers. Native code then
 * stores a reply through the three-argument putResponse, and getResponse hands that reply out
 * once. close undoes open in reverse order.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.alipay.mobile.common.amnet.util.AmnetLibraryLoadUtils;
import com.alipay.mobile.common.transportext.mnet.Client;
import com.alipay.mobile.common.transportext.mnet.Http;
import com.alipay.mobile.common.transportext.mnet.HttpsClient;

import java.util.Map;
import java.util.TreeMap;

public abstract class ShortLink extends HttpsClient {

    static {
        AmnetLibraryLoadUtils.loadLibrary("amnet-http", false);
    }

    //---------------JNI-INIT------------------------------------------------------------------//
    private        long           pointer   = 0;
    /**
     * This is set just before each POST is sent and read by putResponse to compute msConfirm.
     */
    private        long           timestamp = 0L;
    /**
     * Holds "ip:port" from open, sent on each request as the x-host-online header.
     */
    private        String         address   = null;
    /**
     * This is a single slot: each putResponse overwrites it, and getResponse clears it.
     */
    private        Channel.Obtaining result    = null;
    //---------------JNI-INIT------------------------------------------------------------------//

    /**
     * @param ip        IP address as for TCP's connection.
     * @param port      Port address as for TCP's connection.
     * @param host      Domain name of the server.
     * @param hostPort  Port appended to the Host header unless it is "80".
     * @return          Error code.
     */
    public int open(String ip, String port, String host, String hostPort) {
        // The native context is created before connecting, and a failure here returns before any
        // socket is opened.
        int error = this.create();
        if (error != 0) {
            return error;
        }
        error = super.open(ip, port);
        if (error != 0) {
            return error;
        }
        // For host "h" and hostPort "80", Host is "h"; with hostPort "8443", Host becomes
        // "h:8443".
        if ("80".equals(hostPort)) {
            this.host = host;
        } else {
            this.host = host + ":" + hostPort;
        }
        this.address = ip + ":" + port;
        // The result of marking the native context with the superclass identification becomes
        // open's return code.
        return this.mark(this.identification());
    }

    @Override
    public int close() {
        int error = super.close();
        if (error != 0) {
            return error;
        }
        // The native context is destroyed only when super.close returned 0; otherwise that error
        // is returned and the context stays.
        return this.destroy();
    }

    /**
     * @param   host    <ip/domain>:<port>
     * @return  Error code.
     */
    public int proxy(String host) {
        Map<String, String> headers = new TreeMap<String, String>();
        headers.put("Proxy-Connection", "keep-alive");
        headers.put("Connection", "keep-alive");
        headers.put("Host", host);
        // The CONNECT request puts the target both on the request line and in the Host header, and
        // the TreeMap keeps the header names sorted.
        return this.requestHead("CONNECT", host, headers, 0L);
    }

    /**
     * Stays null until open gets past the connection step, and it is then sent as the Host header
     * of every request.
     */
    private String host   = null;

    private native int create();

    private native int mark(long context);

    private native int destroy();

    /**
     * Builds the native request and returns its handle, negative on failure.
     */
    private native long generate(String method, String host, byte[] ucu, byte[] ucs, long ucq,
                                 boolean isPriority, boolean hasSafeUrl, byte channel, String urlr,
                                 String[] header, byte[] content, String[] trailer);

    public int request(String method, String host, byte[] ucu, byte[] ucs, long ucq, boolean isPriority, boolean hasSafeUrl,byte channel,String urlr,
                       Map<String, String> header, byte[] body, Map<String, String> trailer) {
        // pointer is not written anywhere in this Java code, so only native code can make it
        // non-zero. While it is 0 the method returns 4 without doing any work.
        if (this.pointer == 0) {
            return 4;
        }
        long generated = generate(method, host, ucu, ucs, ucq, isPriority, hasSafeUrl, channel, urlr, Http.convert(header), body, Http.convert(trailer));
        // A negative handle from generate means nothing was built, so 2 is returned before any
        // header is sent.
        if (generated < 0) {
            return 2;
        }
        Map<String, String> headers = new TreeMap<String, String>();
        headers.put("Host", this.host);
        headers.put("x-host-online", this.address);
        // The timestamp is taken just before the head goes out, so msConfirm covers the span from
        // sending to storing the reply.
        this.timestamp = Client.timestamp();
        int error = this.requestHead("POST", "/", headers, generated);
        if (error != 0) {
            return error;
        }
        // The native request step runs only after the head was accepted.
        return this.request();
    }

    private native int request();

    public native int putResponse(byte[] bytes);

    public Channel.Obtaining getResponse() {
        // Reading the slot clears it, so a second call returns null until native code stores the
        // next reply.
        Channel.Obtaining response = this.result;
        this.result = null;
        return response;
    }

    protected final void putResponse(byte channel, String[] header, byte[] body) {
        // Fields this path does not measure are filled with marker values: NaN for timings, -1 for
        // the receipt and lengths, false for retried and true for oneshot.
        result = new Channel.Obtaining();
        result.channel          = channel;
        result.header           = Http.convert(header);
        result.retried          = false;
        result.body             = body;
        result.receipt          = -1L;
        result.oneshot          = true;
        result.msCall           = Double.NaN;
        result.msCalling        = Double.NaN;
        result.msPassToNative   = Double.NaN;
        result.msSend           = Double.NaN;
        result.msPassFromNative = Double.NaN;
        result.msCaller         = Double.NaN;
        result.msRead           = Double.NaN;
        // The elapsed time since the POST is converted by AmnetUtil.nsToMs; this is the only
        // timing filled in.
        result.msConfirm        = AmnetUtil.nsToMs(Client.timestamp() - this.timestamp);
        result.lenPkg           = -1;
        result.lenRaw           = -1;
    }
}
