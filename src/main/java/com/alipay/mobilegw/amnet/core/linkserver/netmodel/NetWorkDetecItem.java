/*
 * Carries a Wire protobuf message of eight optional fields at tags 1 to 8: the strings
 * domain_name, ip, send_request and valid_response and the int32 values port, protocol,
 * rtt_timeout and detec_times. NetWorkDetectionSetting keeps a repeated list of these items.
 * Fields are set by the copy constructor or by fillTagValue, and equals and hashCode walk all
 * eight in tag order.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class NetWorkDetecItem extends Message {

    /**
     * Numeric defaults are 0; no constructor applies these constants, so the fields of a new item
     * stay null until set.
     */
    public static final String  DEFAULT_DOMAIN_NAME    = "";
    public static final String  DEFAULT_IP             = "";
    public static final Integer DEFAULT_PORT           = 0;
    public static final Integer DEFAULT_PROTOCOL       = 0;
    public static final String  DEFAULT_SEND_REQUEST   = "";
    public static final String  DEFAULT_VALID_RESPONSE = "";
    public static final Integer DEFAULT_RTT_TIMEOUT    = 0;
    public static final Integer DEFAULT_DETEC_TIMES    = 0;

    /**
     * The constants are declared out of numeric order; the tag numbers, not the order of
     * declaration, identify each field, and rtt_timeout (7) and detec_times (8) come after the two
     * strings at 5 and 6.
     */
    public static final int TAG_DETEC_TIMES    = 8;
    public static final int TAG_DOMAIN_NAME    = 1;
    public static final int TAG_IP             = 2;
    public static final int TAG_PORT           = 3;
    public static final int TAG_PROTOCOL       = 4;
    public static final int TAG_RTT_TIMEOUT    = 7;
    public static final int TAG_SEND_REQUEST   = 5;
    public static final int TAG_VALID_RESPONSE = 6;

    @ProtoField(tag = TAG_DOMAIN_NAME, type = Message.Datatype.STRING)
    public String  domain_name;

    @ProtoField(tag = TAG_IP, type = Message.Datatype.STRING)
    public String  ip;

    @ProtoField(tag = TAG_PORT, type = Message.Datatype.INT32)
    public Integer port;

    @ProtoField(tag = TAG_PROTOCOL, type = Message.Datatype.INT32)
    public Integer protocol;

    @ProtoField(tag = TAG_SEND_REQUEST, type = Message.Datatype.STRING)
    public String  send_request;

    @ProtoField(tag = TAG_VALID_RESPONSE, type = Message.Datatype.STRING)
    public String  valid_response;

    @ProtoField(tag = TAG_RTT_TIMEOUT, type = Message.Datatype.INT32)
    public Integer rtt_timeout;

    @ProtoField(tag = TAG_DETEC_TIMES, type = Message.Datatype.INT32)
    public Integer detec_times;

    /**
     * Copies all eight references in tag order; a null builder returns an item with every field
     * null.
     */
    public NetWorkDetecItem(NetWorkDetecItem builder) {
        super();
        if (builder == null)
            return;
        this.domain_name = builder.domain_name;
        this.ip = builder.ip;
        this.port = builder.port;
        this.protocol = builder.protocol;
        this.send_request = builder.send_request;
        this.valid_response = builder.valid_response;
        this.rtt_timeout = builder.rtt_timeout;
        this.detec_times = builder.detec_times;
    }

    public NetWorkDetecItem() {

    }

    /**
     * Each case assigns one field by its tag constant and returns this for chaining; an unknown
     * tag is ignored, and a value of the wrong type throws ClassCastException.
     */
    public NetWorkDetecItem fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_DOMAIN_NAME:
                this.domain_name = (String)value;
                break;
            case TAG_IP:
                this.ip = (String)value;
                break;
            case TAG_PORT:
                this.port = (Integer)value;
                break;
            case TAG_PROTOCOL:
                this.protocol = (Integer)value;
                break;
            case TAG_SEND_REQUEST:
                this.send_request = (String)value;
                break;
            case TAG_VALID_RESPONSE:
                this.valid_response = (String)value;
                break;
            case TAG_RTT_TIMEOUT:
                this.rtt_timeout = (Integer)value;
                break;
            case TAG_DETEC_TIMES:
                this.detec_times = (Integer)value;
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
        if (!(other instanceof NetWorkDetecItem))
            return false;
        // Checks the eight fields in tag order and stops at the first one that differs.
        NetWorkDetecItem o = (NetWorkDetecItem) other;
        return equals(this.domain_name, o.domain_name) && equals(this.ip, o.ip)
               && equals(this.port, o.port) && equals(this.protocol, o.protocol)
               && equals(this.send_request, o.send_request)
               && equals(this.valid_response, o.valid_response)
               && equals(this.rtt_timeout, o.rtt_timeout) && equals(this.detec_times, o.detec_times);
    }

    @Override
    public int hashCode() {
        // Folds the eight fields with multiplier 37, a null field counting as 0, and caches the
        // total in the inherited hashCode field; a total that comes out as exactly 0 is recomputed
        // on every call. Example: with only port = 80 the steps give 0, 0, 80, 2960, 109520,
        // 4052240 and 149932880, and the last multiply by 37 wraps in int arithmetic to
        // 1252549264.
        int result = hashCode;
        if (result == 0) {
            result = domain_name != null ? domain_name.hashCode() : 0;
            result = result * 37 + (ip != null ? ip.hashCode() : 0);
            result = result * 37 + (port != null ? port.hashCode() : 0);
            result = result * 37 + (protocol != null ? protocol.hashCode() : 0);
            result = result * 37 + (send_request != null ? send_request.hashCode() : 0);
            result = result * 37 + (valid_response != null ? valid_response.hashCode() : 0);
            result = result * 37 + (rtt_timeout != null ? rtt_timeout.hashCode() : 0);
            result = result * 37 + (detec_times != null ? detec_times.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
