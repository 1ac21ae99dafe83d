/*
 * Wire protobuf message carrying a single repeated list of IpAddress entries under tag 1. It is
 * filled through the copy constructor or through fillTagValue. Its equals and hashCode depend only
 * on that list, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class IpListSettingMessage extends Message {

    public static final List<IpAddress> DEFAULT_IP_ADDRESS = Collections.emptyList();

    public static final int TAG_IP_ADDRESS = 1;

    @ProtoField(tag = TAG_IP_ADDRESS, label = Label.REPEATED)
    public List<IpAddress> ip_address;

    public IpListSettingMessage(IpListSettingMessage other) {
        super(other);
        if (other == null) {
            return;
        }

        this.ip_address = copyOf(other.ip_address);
    }

    public IpListSettingMessage() {
    }

    /**
     * Only tag 1 is handled, and the raw List is passed through immutableCopyOf before it is
     * stored. Other tags are ignored, and this is returned so calls can be chained.
     */
    public IpListSettingMessage fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                ip_address = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IpListSettingMessage)) {
            return false;
        }
        IpListSettingMessage other = (IpListSettingMessage) obj;
        return equals(ip_address, other.ip_address);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result != 0) {
            return result;
        }
        // A null list hashes to 1, the same value an empty List gives, so null and empty lists
        // hash alike.
        result = ip_address != null ? ip_address.hashCode() : 1;
        hashCode = result;
        return result;
    }
}
