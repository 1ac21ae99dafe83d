/*
 * Two-field Wire protobuf message holding one string key (tag 1) and one string value (tag 2).
 * Both fields start null, and no code here assigns the DEFAULT_ constants to them.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class KeyValuePairs extends Message {

    public static final String DEFAULT_KEY = "";

    public static final String DEFAULT_VALUE = "";

    public static final int TAG_KEY = 1;

    public static final int TAG_VALUE = 2;

    @ProtoField(tag = TAG_KEY, type = Datatype.STRING)
    public String key;

    @ProtoField(tag = TAG_VALUE, type = Datatype.STRING)
    public String value;

    public KeyValuePairs(KeyValuePairs other) {
        super();
        if (other == null) {
            return;
        }

        this.key = other.key;
        this.value = other.value;
    }

    public KeyValuePairs() {
    }

    /**
     * An unknown tag is ignored, and a value that is not a String throws ClassCastException. The
     * method returns this for chaining.
     */
    public KeyValuePairs fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_KEY:
                key = (String) value;
                break;
            case TAG_VALUE:
                // The "this." prefix is needed because the parameter named value shadows the
                // field.
                this.value = (String) value;
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof KeyValuePairs)) {
            return false;
        }
        KeyValuePairs other = (KeyValuePairs) obj;
        return equals(key, other.key) && equals(value, other.value);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero marks a hash not yet computed, so a pair with both fields null hashes to 0 on every
        // call and is never cached. Key "a" with a null value gives 97 * 37 + 0 = 3589.
        if (result == 0) {
            result = key != null ? key.hashCode() : 0;
            result = result * 37 + (value != null ? value.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
