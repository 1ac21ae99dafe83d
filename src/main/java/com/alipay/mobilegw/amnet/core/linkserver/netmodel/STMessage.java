/*
 * Carries seven optional fields as a Wire protobuf message: an Actions enum, user and
 * cache-session id strings, a ShakeResult enum, a 64-bit server sequence, a boolean seqRemake and
 * a repeated list of StExtBytes messages. fillTagValue sets the fields by tag and the copy
 * constructor takes them from another instance. equals and hashCode compare and hash all seven
 * fields in tag order, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class STMessage extends Message {

    /**
     * None of these defaults is assigned here, so a new instance has every field null; equals
     * treats null as different from the default value.
     */
    public static final Actions DEFAULT_ACTION = Actions.BACKGROUND;
    public static final List<StExtBytes> DEFAULT_CHANNEL_EXT_BYTES = Collections.emptyList();
    public static final String DEFAULT_CACHE_SESSION_ID = "";
    public static final ShakeResult DEFAULT_RESULT = ShakeResult.CORRECT;
    public static final Long DEFAULT_SERVER_SEQ = Long.valueOf(0);
    public static final Boolean DEFAULT_SEQREMAKE = Boolean.valueOf(false);
    public static final String DEFAULT_USER_ID = "";
    public static final int TAG_ACTION = 1;
    public static final int TAG_CACHE_SESSION_ID = 3;
    public static final int TAG_CHANNEL_EXT_BYTES = 7;
    public static final int TAG_RESULT = 4;
    public static final int TAG_SEQREMAKE = 6;
    public static final int TAG_SERVER_SEQ = 5;
    public static final int TAG_USER_ID = 2;
    /**
     * No datatype is given, so the annotation's default is used for the StExtBytes elements.
     */
    @ProtoField(label = Label.REPEATED, tag = 7)
    public List<StExtBytes> channel_ext_bytes;
    /**
     * These annotations use literal tags equal to the TAG_ constants above; if a tag changes,
     * change both.
     */
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String cache_session_id;
    @ProtoField(tag = 1, type = Datatype.ENUM)
    public Actions action;
    @ProtoField(tag = 4, type = Datatype.ENUM)
    public ShakeResult result;
    @ProtoField(tag = 6, type = Datatype.BOOL)
    public Boolean seqRemake;
    @ProtoField(tag = 5, type = Datatype.INT64)
    public Long server_seq;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String user_id;

    /**
     * Passes the source to the Message superclass constructor as well as taking its field values.
     * Only the list goes through copyOf; the other fields share immutable values.
     */
    public STMessage(STMessage message) {
        super(message);
        if (message != null) {
            this.action = message.action;
            this.user_id = message.user_id;
            this.cache_session_id = message.cache_session_id;
            this.result = message.result;
            this.server_seq = message.server_seq;
            this.seqRemake = message.seqRemake;
            this.channel_ext_bytes = copyOf(message.channel_ext_bytes);
        }
    }

    public STMessage() {
    }

    /**
     * The cases use the literal tag numbers 1 to 7, which match the TAG_ constants. Unknown tags
     * are ignored, null clears a field, and a value of the wrong type throws ClassCastException.
     */
    public STMessage fillTagValue(int i, Object obj) {
        switch (i) {
            case 1:
                this.action = (Actions) obj;
                break;
            case 2:
                this.user_id = (String) obj;
                break;
            case 3:
                this.cache_session_id = (String) obj;
                break;
            case 4:
                this.result = (ShakeResult) obj;
                break;
            case 5:
                this.server_seq = (Long) obj;
                break;
            case 6:
                this.seqRemake = (Boolean) obj;
                break;
            case 7:
                this.channel_ext_bytes = immutableCopyOf((List) obj);
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof STMessage)) {
            return false;
        }
        STMessage message = (STMessage) obj;
        return equals(this.action, message.action) && equals(this.user_id, message.user_id) && equals(this.cache_session_id, message.cache_session_id) && equals(this.result, message.result) && equals(this.server_seq, message.server_seq) && equals(this.seqRemake, message.seqRemake) && equals(this.channel_ext_bytes, message.channel_ext_bytes);
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        i = this.action != null ? this.action.hashCode() : 0;
        i = (i * 37) + (this.user_id != null ? this.user_id.hashCode() : 0);
        i = (i * 37) + (this.cache_session_id != null ? this.cache_session_id.hashCode() : 0);
        i = (i * 37) + (this.result != null ? this.result.hashCode() : 0);
        i = (i * 37) + (this.server_seq != null ? this.server_seq.hashCode() : 0);
        i = (i * 37) + (this.seqRemake != null ? this.seqRemake.hashCode() : 0);
        // A null list adds 1 rather than 0, the same as an empty list's hash. Example with only
        // seqRemake = false set: Boolean.FALSE hashes to 1237, giving 1237*37 + 1 = 45770.
        i = (i * 37) + (this.channel_ext_bytes != null ? this.channel_ext_bytes.hashCode() : 1);
        this.hashCode = i;
        return i;
    }
}
