/*
 * Wire protobuf message pairing a required INT64 id with an optional on flag and an optional
 * nested MissileCfg, under tags 1 to 3. It is built through fillTagValue or the copy constructor.
 * Its equals and hashCode cover all three fields, delegating to the equals and hashCode of
 * MissileCfg for cfg.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MissileMessage extends Message {

    public static final Long DEFAULT_ID = 0L;

    public static final Boolean DEFAULT_ON = false;

    public static final int TAG_ID = 1;

    public static final int TAG_ON = 2;

    public static final int TAG_CFG = 3;

    @ProtoField(tag = TAG_ID, type = Datatype.INT64, label = Label.REQUIRED)
    public Long id;

    @ProtoField(tag = TAG_ON, type = Datatype.BOOL)
    public Boolean on;

    @ProtoField(tag = TAG_CFG)
    public MissileCfg cfg;

    /**
     * cfg is copied by reference, so both messages share one MissileCfg instance.
     */
    public MissileMessage(MissileMessage other) {
        super();
        if (other == null) {
            return;
        }

        this.id = other.id;
        this.on = other.on;
        this.cfg = other.cfg;
    }

    public MissileMessage() {
    }

    public MissileMessage fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_ID:
                id = (Long) value;
                break;
            case TAG_ON:
                on = (Boolean) value;
                break;
            case TAG_CFG:
                cfg = (MissileCfg) value;
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MissileMessage)) {
            return false;
        }
        MissileMessage other = (MissileMessage) obj;
        return equals(id, other.id) && equals(on, other.on) && equals(cfg, other.cfg);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // With id 5, on true and cfg null, the hash is (5 * 37 + 1231) * 37 + 0 = 52392. This uses
        // the Long hash of 5 and the Boolean.TRUE hash of 1231.
        if (result == 0) {
            result = id != null ? id.hashCode() : 0;
            result = result * 37 + (on != null ? on.hashCode() : 0);
            result = result * 37 + (cfg != null ? cfg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
