/*
 * Runs a long-lived SSL connection whose protocol work is done in the native libraries loaded when
 * the class initializes. In the outgoing direction, Java wrappers turn structured arguments into
 * byte payloads through Initialization, or into header string arrays through Http.convert, and
 * pass them to private native methods. In the incoming direction, native code calls the protected
 * final notice and error methods. These decode wire payloads where needed and forward the results
 * to abstract async callbacks that a subclass must implement. Decode failures are redirected to
 * asyncErrorMmtp instead of reaching the matching callback.
 */
package com.alipay.mobile.common.transportext.amnet;

import com.alipay.mobile.common.amnet.util.AmnetLibraryLoadUtils;
import com.alipay.mobile.common.transportext.mnet.Http;
import com.alipay.mobile.common.transportext.mnet.SslClient;

import java.util.List;
import java.util.Map;

/**
 * A concrete subclass supplies every async callback below, and those callbacks decide what each
 * native event means to the rest of the program.
 */
public abstract class LongLink extends SslClient {

    public static final String LL_KEY_ZSTD_SW      = "zstd_sw";
    public static final String LL_KEY_ZSTD_SUPPORT = "zstd_support";

    public static final String LL_VAL_TRUE  = "true";
    public static final String LL_VAL_FALSE = "false";

    static {
        // Loading happens once in the static initializer, so the native methods of this class can
        // be resolved before any instance exists.
        AmnetLibraryLoadUtils.loadLibrary("mnet-http", false);
        AmnetLibraryLoadUtils.loadLibrary("amnet-mmtp", false);
    }

    /**
     * These are the values the huawei() detection method is documented to return when the ability
     * is present.
     */
    private static final int HUAWEI_BASTET_CPP = 1;
    private static final int HUAWEI_BASTET_C   = 2;

    /**
     * An entry for compensating requests.
     */
    static public class Compensating {
        /**
         * The receipt and the sequence identify one earlier request to be compensated;
         * requestCompensate encodes a list of these into a single payload.
         */
        public long receipt;
        public long sequence;
    }

    //----------Methods of Connection.--------------------------------------------------------//
    /**
     * @return  Error code.
     */
    @Override
    public native int open(String host, String port);

    /**
     * @return  Error code.
     */
    public native int proxy(String host);

    /**
     * @return  Error code.
     */
    public native int requestHeartbeat();

    /**
     * Unlike the structured requests, the report body goes to native code unchanged.
     */
    public native int requestReport(boolean isShortcut, byte channel, byte[] body);
    //----------Methods of Connection.--------------------------------------------------------//

    //----------Methods of Strategy that must be implemented on JAVA level.-------------------//
    /**
     * Adds the HPACK version to header group 0 before encoding the init request.
     */
    public int requestInit(Map<Byte, Map<String, String>> groups, Map<Byte, byte[]> payloads) {
        // Header group 0 must already be present, or get returns null and this line throws a
        // NullPointerException. The caller's map is modified in place, and the version from the
        // native versionHpack is stored as a decimal string.
        groups.get((byte) 0).put("{HPACK-VERSION}", String.valueOf(versionHpack()));
        // The groups and payloads are encoded into one byte array and sent through the private
        // native overload of the same name.
        return requestInit(Initialization.encodeReqInit(groups, payloads));
    }

    public int requestCompensate(List<Compensating> list) {
        // The whole list becomes one payload; how an empty list is encoded is up to
        // encodeReqCompensate.
        return requestCompensate(Initialization.encodeReqCompensate(list));
    }

    public int requestData(long receipt, long sequence, boolean isPush, byte channel,
                           String method, Map<String, String> header, byte[] body, Map<String, String> trailer, int timeoutMs) {
        // The header and trailer maps are flattened to String arrays for JNI, and all other
        // arguments pass through unchanged.
        return requestData(receipt, sequence, isPush, channel, method, Http.convert(header), body, Http.convert(trailer), timeoutMs);
    }

    public int requestGroundStatus(boolean foreground) {
        byte[] payload = Initialization.encodeReqGroundStatus(foreground);
        // When encoding yields null, 0 is returned and the native side is never called. The caller
        // cannot tell this apart from a native result of 0, and the other status, command and
        // dictionary wrappers below follow the same rule.
        if (payload == null) {
            return 0;
        }
        return requestStatus(payload);
    }

    public int requestUserStatus(boolean online, String userid, String ut, Map<Byte, byte[]> payloads) {
        byte[] payload = Initialization.encodeReqUserStatus(online, userid, ut, payloads);
        if (payload == null) {
            return 0;
        }
        return requestStatus(payload);
    }

    public int requestSessionidStatus(String session, String ut) {
        byte[] payload = Initialization.encodeReqSessionidStatus(session, ut);
        if (payload == null) {
            return 0;
        }
        return requestStatus(payload);
    }

    /**
     * This public int overload encodes the command value and hands it to the private byte-array
     * overload of the same name.
     */
    public int responseCmd(int value) {
        byte[] payload = Initialization.encodeReqCmd(value);
        if (payload == null) {
            return 0;
        }
        return responseCmd(payload);
    }

    public int requestDict(Initialization.DictMsg msg) {
        byte[] payload = Initialization.encodeReqDict(msg);
        if (payload == null) {
            return 0;
        }
        return requestDict(payload);
    }

    public int setZstdDict(String ext, byte[] dict) {
        // Setting and deleting share one native call: here del is false and the dictionary bytes
        // are sent.
        return setZstdDict(ext, dict, false);
    }

    public int delZstdDict(String ext) {
        // Deletion passes a null dictionary with del set to true, so only the ext key identifies
        // what to remove.
        return setZstdDict(ext, null, true);
    }
    //----------Methods of Strategy that must be implemented on JAVA level.-------------------//

    //----------Native methods that must be given by CPP level.-------------------------------//
    public native int startHuawei();

    public native int stopHuawei();

    public native int changeZipLimit(int limit);

    public native int changeBodyCode(int code);

    public native int setKeyValue(String key, String value);
    //----------Native methods that must be given by CPP level.-------------------------------//

    //----------Callbacks of Initialization that must be implemented on JAVA level.----------//
    protected abstract void asyncNoticeProxy(long receipt);

    /**
     * The parameter order here is ms then seq, so the arguments passed by callers are matched by
     * position against this order.
     */
    protected abstract void asyncNoticeAck(long receipt, long ms, long seq);

    protected abstract void asyncNoticeDictId(long receipt, byte[] dictId);

    protected abstract void asyncNoticeHuaweiOn(long receipt);

    protected abstract void asyncNoticeHuaweiOff(long receipt);

    protected abstract void asyncNoticeResponseInit(long receipt, Initialization.RspInit rspInit);

    protected abstract void asyncNoticeResponseData(long receipt, byte channel, Map<String, String> map, byte[] content, long sequence, int lenOut, int lenIn, long ms, int count);

    protected abstract void asyncNoticeResponseDict(long receipt, Initialization.DictMsg dict);

    protected abstract void asyncNoticeRequestStatus(long receipt, int status, boolean okSeq, boolean rstSeq, long numSeq);

    /**
     * gfd receives the fg field of the decoded status response.
     */
    protected abstract void asyncNoticeResponseStatus(long receipt, int status, boolean gfd);

    protected abstract void asyncNoticeRequestSetting(long receipt, Configuration configuration);

    protected abstract void asyncNoticeRequestReconnect(long receipt, boolean rstSeq);

    protected abstract void asyncNoticeRequestCmd(long receipt, int cmd, List<Linkage.Cmd> lcs);

    /**
     * Its arguments come from a payload decoded by decodeRspInit, as shown in noticeRequestSleep.
     */
    protected abstract void asyncNoticeRequestSleep(long receipt, int reconn, String becomeExpand);

    protected abstract void asyncNoticeRequestMissile(long receipt, long missile, boolean skipPurge, Configuration.Missile config);

    protected abstract void asyncNoticeMmtpAlert(long receipt, int errno, long errSeq, int zipType);

    protected abstract void asyncNoticeSecret(long receipt);

    protected abstract void asyncNoticeSize(long receipt, long sequence, byte channel, long so, long si, int po, int pi, int zi, long ms, long msa, long msb, long msc);

    protected abstract void asyncNoticeRtt(long receipt, long ms);

    protected abstract void asyncErrorProxy(long receipt);

    protected abstract void asyncErrorHeartbeat(long receipt);

    protected abstract void asyncErrorCompression(long receipt, int lenOut, int lenIn, String reason, boolean isEncoding);

    protected abstract void asyncErrorMmtp(long receipt, String reason);
    //----------Callbacks of Initialization that must be implemented on JAVA level.----------//

    //----------JNI methods ready for calling by CPP level.----------------------------------//
    protected final void noticeProxy(long receipt) {
        // These notice and error methods are final, so a subclass can change behaviour only
        // through the async callbacks they forward to.
        this.asyncNoticeProxy(receipt);
    }

    protected final void noticeHuaweiOn(long receipt) {
        this.asyncNoticeHuaweiOn(receipt);
    }

    protected final void noticeHuaweiOff(long receipt) {
        this.asyncNoticeHuaweiOff(receipt);
    }

    protected final void noticeRtt(long receipt, long ms) {
        this.asyncNoticeRtt(receipt, ms);
    }

    protected final void noticeSize(long receipt, long sequence, byte channel, long so, long si, int po, int pi, int zi, long ms, long msa, long msb, long msc) {
        this.asyncNoticeSize(receipt, sequence, channel, so, si, po, pi, zi, ms, msa, msb, msc);
    }

    protected final void noticeAck(long receipt, long seq, long ms) {
        this.asyncNoticeAck(receipt, seq, ms);
    }

    protected final void noticeSecret(long receipt) {
        this.asyncNoticeSecret(receipt);
    }

    protected final void noticeResponseInit(long receipt, byte[] payload) {
        // Decoding and the callback share one try block. An exception thrown inside
        // asyncNoticeResponseInit is therefore also reported as a failure to parse the init
        // response.
        try {
            Initialization.RspInit rspInit = Initialization.decodeRspInit(payload);
            this.asyncNoticeResponseInit(receipt, rspInit);
        } catch (Throwable throwable) {
            // A caught Throwable is turned into an asyncErrorMmtp report that carries its text, so
            // no exception propagates back into the native caller. Each decoding notice method
            // below does the same.
            this.asyncErrorMmtp(receipt, "Fail to parse init-response from WIRE. (" + throwable.toString() + ")");
        }
    }

    protected final void noticeResponseData(long receipt, byte channel, String[] header, byte[] body, long sequence, int lenOut, int lenIn, long ms, int count) {
        // Headers arrive from native code as a String array and are rebuilt into a map before
        // reaching the subclass.
        this.asyncNoticeResponseData(receipt, channel, Http.convert(header), body, sequence, lenOut, lenIn, ms, count);
    }

    protected final void noticeRequestStatus(long receipt, byte[] payload) {
        try {
            Initialization.ReqStatus stat = Initialization.decodeReqStatus(payload);
            // Only the status fields are unpacked, and they are passed to the callback as separate
            // arguments.
            this.asyncNoticeRequestStatus(receipt, stat.status, stat.okSeq, stat.rstSeq, stat.numSeq);
        } catch (Throwable throwable) {
            this.asyncErrorMmtp(receipt, "Fail to parse status-request from WIRE. (" + throwable.toString() + ")");
        }
    }

    protected final void noticeResponseStatus(long receipt, byte[] payload) {
        try {
            Initialization.RspStatus stat = Initialization.decodeRspStatus(payload);
            this.asyncNoticeResponseStatus(receipt, stat.status, stat.fg);
        } catch (Throwable throwable) {
            this.asyncErrorMmtp(receipt, "Fail to parse status-response from WIRE. (" + throwable.toString() + ")");
        }
    }

    protected final void noticeRequestSetting(long receipt, byte[] payload) {
        try {
            Initialization.ReqSetting msg = Initialization.decodeReqSetting(payload);
            this.asyncNoticeRequestSetting(receipt, msg.cfg);
        } catch (Throwable throwable) {
            this.asyncErrorMmtp(receipt, "Fail to parse setting-request from WIRE. (" + throwable.toString() + ")");
        }
    }

    protected final void noticeRequestReconnect(long receipt, byte[] payload) {
        try {
            Initialization.ReqReconnect req = Initialization.decodeReqReconnect(payload);
            // The reconnect callback receives only the rst_seq flag of the decoded request.
            this.asyncNoticeRequestReconnect(receipt, req.rst_seq);
        } catch (Throwable throwable) {
            this.asyncErrorMmtp(receipt, "Fail to parse reconnect-request from WIRE. (" + throwable.toString() + ")");
        }
    }

    protected final void noticeRequestCmd(long receipt, byte[] payload) {
        try {
            Initialization.ReqCmd req = Initialization.decodeReqCmd(payload);
            // The command sequence and its list of Linkage.Cmd entries are forwarded; any other
            // fields of the decoded request are dropped.
            this.asyncNoticeRequestCmd(receipt, req.seq, req.lst);
        } catch (Throwable throwable) {
            this.asyncErrorMmtp(receipt, "Fail to parse command-request from WIRE. (" + throwable.toString() + ")");
        }
    }

    protected final void noticeRequestSleep(long receipt, byte[] payload) {
        try {
            // The sleep payload is decoded with the init-response decoder, and only its reconn and
            // expand fields are forwarded.
            Initialization.RspInit req = Initialization.decodeRspInit(payload);
            this.asyncNoticeRequestSleep(receipt, req.reconn, req.expand);
        } catch (Throwable throwable) {
            this.asyncErrorMmtp(receipt, "Fail to parse sleep-request from WIRE. (" + throwable.toString() + ")");
        }
    }

    protected final void noticeRequestMissile(long receipt, byte[] payload) {
        try {
            Initialization.ReqMissile req = Initialization.decodeReqMissile(payload);
            // The id, the on flag and the missile configuration are forwarded as the missile,
            // skipPurge and config arguments.
            this.asyncNoticeRequestMissile(receipt, req.id, req.on, req.cfg);
        } catch (Throwable throwable) {
            this.asyncErrorMmtp(receipt, "Fail to parse missile-request from WIRE. (" + throwable.toString() + ")");
        }
    }

    protected final void noticeMmtpAlert(long receipt, byte[] payload) {
        try {
            Initialization.ReqMmtpAlert req = Initialization.decodeReqMmtpAlert(payload);
            this.asyncNoticeMmtpAlert(receipt, req.errno, req.errSeq, req.zipType);
        } catch (Throwable throwable) {
            this.asyncErrorMmtp(receipt, "Fail to parse mmtp-alert from WIRE. (" + throwable.toString() + ")");
        }
    }

    protected final void noticeDictId(long receipt, byte[] message) {
        // The dictionary id bytes are forwarded raw with no decoding step, so this path has no
        // parse-error branch.
        this.asyncNoticeDictId(receipt, message);
    }

    protected final void noticeResponseDict(long receipt, byte[] payload) {
        try {
            Initialization.DictMsg msg = Initialization.decodeRspDict(payload);
            this.asyncNoticeResponseDict(receipt, msg);
        } catch (Throwable throwable) {
            this.asyncErrorMmtp(receipt, "Fail to parse dict-response from WIRE. (" + throwable.toString() + ")");
        }
    }

    protected final void errorProxy(long receipt) {
        // The error methods forward directly, with no decoding and no exception handling.
        this.asyncErrorProxy(receipt);
    }

    protected final void errorHeartbeat(long receipt) {
        this.asyncErrorHeartbeat(receipt);
    }

    protected final void errorMmtp(long receipt, String message) {
        this.asyncErrorMmtp(receipt, message);
    }

    protected final void errorCompression(long receipt, int lenOut, int lenIn, String message, boolean isEncoding) {
        this.asyncErrorCompression(receipt, lenOut, lenIn, message, isEncoding);
    }
    //----------JNI methods ready for calling by CPP level.----------------------------------//

    //----------Native methods for JNI calling, grouped.-------------------------------------//
    private native int requestInit(byte[] payload);

    private native int requestCompensate(byte[] payload);

    private native int requestData(long receipt, long sequence, boolean isPush, byte channel, String method, String[] header, byte[] body, String[] trailer, int timeoutMs);

    private native int requestStatus(byte[] payload);

    private native int responseCmd(byte[] payload);

    private native int requestDict(byte[] payload);

    private native int setZstdDict(String ext, byte[] dict, boolean del);

    /**
     * This is used only by requestInit to fill in the HPACK version entry.
     */
    private native int versionHpack();

    /**
     * HuaWei ability detection.
     * @return {@link LongLink#HUAWEI_BASTET_CPP} or {@link LongLink#HUAWEI_BASTET_C} if available.
     */
    private static native int huawei();
}
