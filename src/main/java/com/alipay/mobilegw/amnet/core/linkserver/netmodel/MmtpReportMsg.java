/*
 * Carries a Wire protobuf message that pairs a MmtpReportMsgType at tag 1 with a repeated list of
 * string ids at tag 2. The copy constructor and fillTagValue are the two ways the fields get set,
 * and equals and hashCode both cover the type and the list.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MmtpReportMsg extends Message {

    public static final MmtpReportMsgType DEFAULT_TYPE      = MmtpReportMsgType.REPORT_RECEIVED_MSG_ID;
    public static final List<String>         DEFAULT_RECEIVED_MSG_ID = Collections.emptyList();

    public static final int TAG_RECEIVED_MSG_ID = 2;
    public static final int TAG_TYPE            = 1;

    /** MMTP report msg type */
    @ProtoField(tag = TAG_TYPE, type = Message.Datatype.ENUM)
    public MmtpReportMsgType type;

    /** Received msg ids */
    @ProtoField(tag = TAG_RECEIVED_MSG_ID, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public List<String>         received_msg_id;

    /**
     * A null builder leaves both fields null; otherwise the list goes through copyOf, while
     * fillTagValue uses immutableCopyOf instead.
     */
    public MmtpReportMsg(MmtpReportMsg builder) {
        super();
        if (builder == null)
            return;
        this.type = builder.type;
        this.received_msg_id = copyOf(builder.received_msg_id);
    }

    public MmtpReportMsg() {

    }

    public MmtpReportMsg fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_TYPE:
                this.type = (MmtpReportMsgType) value;
                break;
            case TAG_RECEIVED_MSG_ID:
                // The cast to a raw List checks only that value is a list, not the type of its
                // elements.
                this.received_msg_id = immutableCopyOf((List) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof MmtpReportMsg))
            return false;
        MmtpReportMsg o = (MmtpReportMsg) other;
        return equals(this.type, o.type) && equals(this.received_msg_id, o.received_msg_id);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = type != null ? type.hashCode() : 0;
            // A null list adds 1 rather than 0, the same value List.hashCode gives for an empty
            // list, so a null list and an empty one hash alike. Example: a null type with an empty
            // list gives 0*37+1 = 1.
            result = result * 37 + (received_msg_id != null ? received_msg_id.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }
}
