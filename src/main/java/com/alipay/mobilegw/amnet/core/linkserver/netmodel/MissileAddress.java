/*
 * Wire protobuf message describing one address entry under tags 1 to 4: a required domain string
 * and port, plus an optional ssl flag and ticket number. It is filled through fillTagValue or the
 * copy constructor, and equals and hashCode cover all four fields.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MissileAddress extends Message {

    public static final String DEFAULT_DOMAIN = "";

    public static final Integer DEFAULT_PORT = 0;

    public static final Boolean DEFAULT_SSL = false;

    public static final Integer DEFAULT_TICKET = 0;

    public static final int TAG_DOMAIN = 1;

    public static final int TAG_PORT = 2;

    public static final int TAG_SSL = 3;

    public static final int TAG_TICKET = 4;

    /**
     * Marked REQUIRED in the annotation, but the field is still a plain nullable reference that
     * stays null until set.
     */
    @ProtoField(tag = TAG_DOMAIN, type = Datatype.STRING, label = Label.REQUIRED)
    public String domain;

    @ProtoField(tag = TAG_PORT, type = Datatype.INT32, label = Label.REQUIRED)
    public Integer port;

    @ProtoField(tag = TAG_SSL, type = Datatype.BOOL)
    public Boolean ssl;

    @ProtoField(tag = TAG_TICKET, type = Datatype.INT32)
    public Integer ticket;

    public MissileAddress(MissileAddress other) {
        super();
        if (other == null) {
            return;
        }

        this.domain = other.domain;
        this.port = other.port;
        this.ssl = other.ssl;
        this.ticket = other.ticket;
    }

    public MissileAddress() {
    }

    /**
     * A value of the wrong type throws ClassCastException. Tags outside 1 to 4 are skipped, and
     * the same instance is returned.
     */
    public MissileAddress fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_DOMAIN:
                domain = (String) value;
                break;
            case TAG_PORT:
                port = (Integer) value;
                break;
            case TAG_SSL:
                ssl = (Boolean) value;
                break;
            case TAG_TICKET:
                ticket = (Integer) value;
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MissileAddress)) {
            return false;
        }
        MissileAddress other = (MissileAddress) obj;
        return equals(domain, other.domain) && equals(port, other.port)
                && equals(ssl, other.ssl) && equals(ticket, other.ticket);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // With domain null, port 80, ssl false and ticket null, the hash is ((0 * 37 + 80) * 37 +
        // 1237) * 37 + 0 = 155289, where 1237 is the hash of Boolean.FALSE. The value is then
        // cached in the inherited field.
        if (result == 0) {
            result = domain != null ? domain.hashCode() : 0;
            result = result * 37 + (port != null ? port.hashCode() : 0);
            result = result * 37 + (ssl != null ? ssl.hashCode() : 0);
            result = result * 37 + (ticket != null ? ticket.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
