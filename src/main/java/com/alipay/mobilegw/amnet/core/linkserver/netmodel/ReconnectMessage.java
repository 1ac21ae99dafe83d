/*
 * Carries a single optional ReconnActions enum value as a Wire protobuf message; equals and
 * hashCode are based on that one field.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ReconnectMessage extends Message {

    /**
     * REINIT is only published as the default; action starts null.
     */
    public static final ReconnActions DEFAULT_ACTION = ReconnActions.REINIT;
    public static final int TAG_ACTION = 1;
    @ProtoField(tag = TAG_ACTION, type = Datatype.ENUM)
    public ReconnActions action;

    public ReconnectMessage(ReconnectMessage reconnectMessage) {
        super();
        if (reconnectMessage != null) {
            this.action = reconnectMessage.action;
        }
    }

    public ReconnectMessage() {
    }

    /**
     * Only tag 1 is handled; other tags return this unchanged, and a value that is not a
     * ReconnActions throws ClassCastException.
     */
    public ReconnectMessage fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_ACTION:
                this.action = (ReconnActions) value;
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReconnectMessage)) {
            return false;
        }
        return equals(this.action, ((ReconnectMessage) obj).action);
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Enum hashCode is identity-based, so the cached hash can differ between runs of the
        // program but stays fixed within one run.
        i = this.action != null ? this.action.hashCode() : 0;
        this.hashCode = i;
        return i;
    }
}
