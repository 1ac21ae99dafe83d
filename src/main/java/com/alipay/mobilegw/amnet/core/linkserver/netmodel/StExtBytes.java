/*
 * Pairs an integer channel id on tag 1 with an opaque byte payload on tag 2 as a Wire message. It
 * is filled by tag through fillTagValue, and equals and hashCode cover both fields.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class StExtBytes extends Message {

    public static final Integer DEFAULT_CHANNEL_ID = Integer.valueOf(0);
    /**
     * The constructors never assign ByteString.EMPTY, so ext_params stays null until a value is
     * stored.
     */
    public static final ByteString DEFAULT_EXT_PARAMS = ByteString.EMPTY;
    public static final int TAG_CHANNEL_ID = 1;
    public static final int TAG_EXT_PARAMS = 2;

    @ProtoField(tag = TAG_CHANNEL_ID, type = Datatype.INT32)
    public Integer channel_id;
    @ProtoField(tag = TAG_EXT_PARAMS, type = Datatype.BYTES)
    public ByteString ext_params;

    public StExtBytes() {
    }

    /**
     * The ByteString is immutable, so the reference shared with the source cannot change under
     * either message.
     */
    public StExtBytes(StExtBytes stExtBytes) {
        super();
        if (stExtBytes != null) {
            this.channel_id = stExtBytes.channel_id;
            this.ext_params = stExtBytes.ext_params;
        }
    }

    /**
     * Unknown tags are ignored, and a value of the wrong type throws ClassCastException.
     */
    public StExtBytes fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_CHANNEL_ID:
                this.channel_id = (Integer) value;
                break;
            case TAG_EXT_PARAMS:
                this.ext_params = (ByteString) value;
                break;
        }
        return this;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StExtBytes)) {
            return false;
        }
        StExtBytes stExtBytes = (StExtBytes) obj;
        if (equals(this.channel_id, stExtBytes.channel_id) && equals(this.ext_params, stExtBytes.ext_params)) {
            return true;
        }
        return false;
    }

    /**
     * The hash is channel_id*37 plus the ext_params hash, with nulls counted as 0. For example,
     * channel_id 2 with no payload gives 74. ByteString hashes by content, so equal payloads hash
     * alike.
     */
    public int hashCode() {
        int i = 0;
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int hashCode = (this.channel_id != null ? this.channel_id.hashCode() : 0) * 37;
        if (this.ext_params != null) {
            i = this.ext_params.hashCode();
        }
        this.hashCode = hashCode + i;
        return this.hashCode;
    }
}
