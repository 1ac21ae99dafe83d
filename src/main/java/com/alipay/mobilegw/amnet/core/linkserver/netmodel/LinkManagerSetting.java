/*
 * Wire protobuf message holding two optional INT32 limits, shortLinkMaxNum under tag 1 and
 * shortLinkRpcMaxSendNum under tag 2. Values arrive through fillTagValue or the copy constructor.
 * Its equals and hashCode compare and combine exactly those two fields.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class LinkManagerSetting extends Message {

    public static final Integer DEFAULT_SHORTLINKMAXNUM = 0;

    public static final Integer DEFAULT_SHORTLINKRPCMAXSENDNUM = 0;

    public static final int TAG_SHORTLINKMAXNUM = 1;

    public static final int TAG_SHORTLINKRPCMAXSENDNUM = 2;

    @ProtoField(tag = TAG_SHORTLINKMAXNUM, type = Datatype.INT32)
    public Integer shortLinkMaxNum;

    @ProtoField(tag = TAG_SHORTLINKRPCMAXSENDNUM, type = Datatype.INT32)
    public Integer shortLinkRpcMaxSendNum;

    /**
     * A null source leaves both fields null. Otherwise the two Integer references are copied as
     * they are.
     */
    public LinkManagerSetting(LinkManagerSetting other) {
        super();
        if (other == null) {
            return;
        }

        this.shortLinkMaxNum = other.shortLinkMaxNum;
        this.shortLinkRpcMaxSendNum = other.shortLinkRpcMaxSendNum;
    }

    public LinkManagerSetting() {
    }

    /**
     * Any tag other than TAG_SHORTLINKMAXNUM and TAG_SHORTLINKRPCMAXSENDNUM is ignored.
     */
    public LinkManagerSetting fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SHORTLINKMAXNUM:
                // A value of another boxed type, such as Long, throws ClassCastException here
                // rather than being converted.
                shortLinkMaxNum = (Integer) value;
                break;
            case TAG_SHORTLINKRPCMAXSENDNUM:
                shortLinkRpcMaxSendNum = (Integer) value;
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LinkManagerSetting)) {
            return false;
        }
        LinkManagerSetting other = (LinkManagerSetting) obj;
        return equals(shortLinkMaxNum, other.shortLinkMaxNum)
                && equals(shortLinkRpcMaxSendNum, other.shortLinkRpcMaxSendNum);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // The hash is computed once and kept in the inherited hashCode field. With shortLinkMaxNum
        // 2 and shortLinkRpcMaxSendNum 3 it is 2 * 37 + 3 = 77. Two null fields give 0, which is
        // recomputed on every call.
        if (result == 0) {
            result = shortLinkMaxNum != null ? shortLinkMaxNum.hashCode() : 0;
            result = result * 37 + (shortLinkRpcMaxSendNum != null ? shortLinkRpcMaxSendNum.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
