/*
 * Holds three optional 32-bit integer settings as a Wire protobuf message, addressed by tag
 * number. Callers fill the fields one at a time through fillTagValue. equals and hashCode compare
 * and hash the same three fields, and hashCode caches its result in the inherited hashCode field.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class NetworkFlashSetting extends Message {

    /**
     * These defaults of 15, 10 and 1000 are only published here; no constructor assigns them, so
     * unset fields stay null.
     */
    public static final Integer DEFAULT_DURATION = Integer.valueOf(15);
    public static final Integer DEFAULT_LOOP = Integer.valueOf(10);
    public static final Integer DEFAULT_CONN_ALIVE_TIME = Integer.valueOf(1000);
    public static final int TAG_CONN_ALIVE_TIME = 3;
    public static final int TAG_DURATION = 1;
    public static final int TAG_LOOP = 2;
    @ProtoField(tag = TAG_CONN_ALIVE_TIME, type = Datatype.INT32)
    public Integer conn_alive_time;
    @ProtoField(tag = TAG_DURATION, type = Datatype.INT32)
    public Integer duration;
    @ProtoField(tag = TAG_LOOP, type = Datatype.INT32)
    public Integer loop;

    /**
     * Takes the three field references from the source; a null source leaves every field null.
     */
    public NetworkFlashSetting(NetworkFlashSetting networkFlashSetting) {
        super();
        if (networkFlashSetting != null) {
            this.duration = networkFlashSetting.duration;
            this.loop = networkFlashSetting.loop;
            this.conn_alive_time = networkFlashSetting.conn_alive_time;
        }
    }

    public NetworkFlashSetting() {
    }

    /**
     * Stores value in the field for tag and returns this, so calls can be chained. An unknown tag
     * is ignored, a null value clears the field, and a non-Integer value throws
     * ClassCastException.
     */
    public NetworkFlashSetting fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_DURATION:
                this.duration = (Integer) value;
                break;
            case TAG_LOOP:
                this.loop = (Integer) value;
                break;
            case TAG_CONN_ALIVE_TIME:
                this.conn_alive_time = (Integer) value;
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NetworkFlashSetting)) {
            return false;
        }
        NetworkFlashSetting networkFlashSetting = (NetworkFlashSetting) obj;
        return equals(this.duration, networkFlashSetting.duration) && equals(this.loop, networkFlashSetting.loop) && equals(this.conn_alive_time, networkFlashSetting.conn_alive_time);
    }

    @Override
    public int hashCode() {
        // Later field writes do not update the cache, so set the fields before the first hash is
        // taken.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Example with 15, 10 and 1000 set: (15*37+10)*37+1000 = 21905. A result of 0 looks the
        // same as "not cached", so it is recomputed on each call.
        i = (((this.duration != null ? this.duration.hashCode() : 0) * 37) + (this.loop != null ? this.loop.hashCode() : 0)) * 37;
        i += this.conn_alive_time != null ? this.conn_alive_time.hashCode() : 0;
        this.hashCode = i;
        return i;
    }
}
