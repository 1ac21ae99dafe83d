/*
 * Wraps one repeated 32-bit integer list in a Wire protobuf message. The list is set through
 * fillTagValue, and equals and hashCode rely on the list itself.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ReconnIntervalSetting extends Message {

    public static final List<Integer> DEFAULT_INTERVAL = Collections.emptyList();
    public static final int TAG_INTERVAL = 1;
    @ProtoField(label = Label.REPEATED, tag = 1, type = Datatype.INT32)
    public List<Integer> interval;

    public ReconnIntervalSetting(ReconnIntervalSetting reconnIntervalSetting) {
        super();
        if (reconnIntervalSetting != null) {
            this.interval = copyOf(reconnIntervalSetting.interval);
        }
    }

    public ReconnIntervalSetting() {
    }

    public ReconnIntervalSetting fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_INTERVAL:
                // A value that is not a List throws ClassCastException; any other tag is ignored
                // and this is returned unchanged.
                this.interval = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReconnIntervalSetting)) {
            return false;
        }
        return equals(this.interval, ((ReconnIntervalSetting) obj).interval);
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // A null list hashes to 1, the same value List.hashCode gives an empty list, but equals
        // still tells null and empty apart. For [1, 2] the hash is 31*(31*1+1)+2 = 994.
        i = this.interval != null ? this.interval.hashCode() : 1;
        this.hashCode = i;
        return i;
    }
}
