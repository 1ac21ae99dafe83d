/*
 * Carries a Wire protobuf message of four optional int32 timeouts, connnect_time_out,
 * handshake_time_out, init_time_out and status_time_out, at tags 1 to 4. Its fields come from the
 * copy constructor or from fillTagValue calls, and equals and hashCode combine them in tag order;
 * NetworkChannelTimeOutSetting holds one instance per network slot.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class NetTimeOutSetting extends Message {

    /**
     * Every default is 0, but no constructor assigns these constants, so the fields of a new
     * instance start and stay null until set.
     */
    public static final Integer DEFAULT_CONNNECT_TIME_OUT   = 0;
    public static final Integer DEFAULT_HANDSHAKE_TIME_OUT  = 0;
    public static final Integer DEFAULT_INIT_TIME_OUT       = 0;
    public static final Integer DEFAULT_STATUS_TIME_OUT     = 0;

    public static final int TAG_CONNNECT_TIME_OUT  = 1;
    public static final int TAG_HANDSHAKE_TIME_OUT = 2;
    public static final int TAG_INIT_TIME_OUT      = 3;
    public static final int TAG_STATUS_TIME_OUT    = 4;

    @ProtoField(tag = TAG_CONNNECT_TIME_OUT, type = Message.Datatype.INT32)
    public Integer connnect_time_out;

    @ProtoField(tag = TAG_HANDSHAKE_TIME_OUT, type = Message.Datatype.INT32)
    public Integer handshake_time_out;

    @ProtoField(tag = TAG_INIT_TIME_OUT, type = Message.Datatype.INT32)
    public Integer init_time_out;

    @ProtoField(tag = TAG_STATUS_TIME_OUT, type = Message.Datatype.INT32)
    public Integer status_time_out;

    /**
     * Copies the four Integer references; a null builder yields an instance whose four fields are
     * all null.
     */
    public NetTimeOutSetting(NetTimeOutSetting builder) {
        super();
        if (builder == null)
            return;
        this.connnect_time_out = builder.connnect_time_out;
        this.handshake_time_out = builder.handshake_time_out;
        this.init_time_out = builder.init_time_out;
        this.status_time_out = builder.status_time_out;
    }

    public NetTimeOutSetting() {

    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof NetTimeOutSetting))
            return false;
        NetTimeOutSetting o = (NetTimeOutSetting) other;
        return equals(this.connnect_time_out, o.connnect_time_out)
               && equals(this.handshake_time_out, o.handshake_time_out)
               && equals(this.init_time_out, o.init_time_out)
               && equals(this.status_time_out, o.status_time_out);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field and never reset, so a fillTagValue call after the
        // first hash leaves the old value in place. Example: connnect_time_out = 1 with the rest
        // null gives 1, then 37, then 1369, then 50653.
        int result = hashCode;
        if (result == 0) {
            result = connnect_time_out != null ? connnect_time_out.hashCode() : 0;
            result = result * 37 + (handshake_time_out != null ? handshake_time_out.hashCode() : 0);
            result = result * 37 + (init_time_out != null ? init_time_out.hashCode() : 0);
            result = result * 37 + (status_time_out != null ? status_time_out.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Assigns by tag and returns this; tags other than 1 to 4 fall through to default and change
     * nothing, and a value that is not an Integer fails at the cast.
     */
    public NetTimeOutSetting fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_CONNNECT_TIME_OUT:
                this.connnect_time_out = (Integer)value;
                break;
            case TAG_HANDSHAKE_TIME_OUT:
                this.handshake_time_out = (Integer)value;
                break;
            case TAG_INIT_TIME_OUT:
                this.init_time_out = (Integer)value;
                break;
            case TAG_STATUS_TIME_OUT:
                this.status_time_out = (Integer)value;
                break;
            default:
                break;
        }
        return this;
    }
}
