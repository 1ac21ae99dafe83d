/*
 * Wire protobuf message with ten fields under tags 1 to 10: a MissileTime moment, an INT64
 * duration, a repeated list of MissileAddress entries, a repeated list of raw byte strings and six
 * scalar settings. Seven fields are marked REQUIRED; wifi and the two lists are not. It nests
 * MissileTime and MissileAddress, and MissileMessage holds it under its own tag 3. Values reach it
 * through fillTagValue or the copy constructor, and equals and hashCode cover all ten fields.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

public final class MissileCfg extends Message {

    public static final Long DEFAULT_DURATION = 0L;

    public static final List<MissileAddress> DEFAULT_ADDRESS = Collections.emptyList();

    public static final List<ByteString> DEFAULT_STATIC_DATA = Collections.emptyList();

    public static final Integer DEFAULT_DYNAMIC_MIN = 0;

    public static final Integer DEFAULT_DYNAMIC_MAX = 0;

    public static final Integer DEFAULT_TPS = 0;

    public static final Integer DEFAULT_LINK = 0;

    public static final Integer DEFAULT_DELAY = 0;

    public static final Boolean DEFAULT_WIFI = true;

    /**
     * TAG_MOMENT has no matching DEFAULT_ constant, and the nested moment field simply starts
     * null.
     */
    public static final int TAG_MOMENT = 1;

    public static final int TAG_DURATION = 2;

    public static final int TAG_ADDRESS = 3;

    public static final int TAG_STATIC_DATA = 4;

    public static final int TAG_DYNAMIC_MIN = 5;

    public static final int TAG_DYNAMIC_MAX = 6;

    public static final int TAG_TPS = 7;

    public static final int TAG_LINK = 8;

    public static final int TAG_DELAY = 9;

    public static final int TAG_WIFI = 10;

    @ProtoField(tag = TAG_MOMENT, label = Label.REQUIRED)
    public MissileTime moment;

    /**
     * duration is the only INT64 field here and is boxed as Long, so fillTagValue expects a Long;
     * an Integer value throws ClassCastException.
     */
    @ProtoField(tag = TAG_DURATION, type = Datatype.INT64, label = Label.REQUIRED)
    public Long duration;

    @ProtoField(tag = TAG_ADDRESS, label = Label.REPEATED)
    public List<MissileAddress> address;

    @ProtoField(tag = TAG_STATIC_DATA, type = Datatype.BYTES, label = Label.REPEATED)
    public List<ByteString> static_data;

    @ProtoField(tag = TAG_DYNAMIC_MIN, type = Datatype.INT32, label = Label.REQUIRED)
    public Integer dynamic_min;

    @ProtoField(tag = TAG_DYNAMIC_MAX, type = Datatype.INT32, label = Label.REQUIRED)
    public Integer dynamic_max;

    @ProtoField(tag = TAG_TPS, type = Datatype.INT32, label = Label.REQUIRED)
    public Integer tps;

    @ProtoField(tag = TAG_LINK, type = Datatype.INT32, label = Label.REQUIRED)
    public Integer link;

    @ProtoField(tag = TAG_DELAY, type = Datatype.INT32, label = Label.REQUIRED)
    public Integer delay;

    @ProtoField(tag = TAG_WIFI, type = Datatype.BOOL)
    public Boolean wifi;

    /**
     * Scalars and moment are copied by reference, so the copy shares the same MissileTime instance
     * as the source. The two lists go through copyOf instead.
     */
    public MissileCfg(MissileCfg other) {
        super();
        if (other == null) {
            return;
        }

        this.moment = other.moment;
        this.duration = other.duration;
        this.address = copyOf(other.address);
        this.static_data = copyOf(other.static_data);
        this.dynamic_min = other.dynamic_min;
        this.dynamic_max = other.dynamic_max;
        this.tps = other.tps;
        this.link = other.link;
        this.delay = other.delay;
        this.wifi = other.wifi;
    }

    public MissileCfg() {
    }

    /**
     * The two list tags take a raw List and pass it through immutableCopyOf. Every other known tag
     * is a direct cast, and an unknown tag is ignored.
     */
    public MissileCfg fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_MOMENT:
                moment = (MissileTime) value;
                break;
            case TAG_DURATION:
                duration = (Long) value;
                break;
            case TAG_ADDRESS:
                address = immutableCopyOf((List) value);
                break;
            case TAG_STATIC_DATA:
                static_data = immutableCopyOf((List) value);
                break;
            case TAG_DYNAMIC_MIN:
                dynamic_min = (Integer) value;
                break;
            case TAG_DYNAMIC_MAX:
                dynamic_max = (Integer) value;
                break;
            case TAG_TPS:
                tps = (Integer) value;
                break;
            case TAG_LINK:
                link = (Integer) value;
                break;
            case TAG_DELAY:
                delay = (Integer) value;
                break;
            case TAG_WIFI:
                wifi = (Boolean) value;
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MissileCfg)) {
            return false;
        }
        MissileCfg other = (MissileCfg) obj;
        // Fields are compared in tag order, with nested messages and lists going through the
        // inherited equals helpers. The chain stops at the first mismatch.
        return equals(moment, other.moment) && equals(duration, other.duration)
                && equals(address, other.address) && equals(static_data, other.static_data)
                && equals(dynamic_min, other.dynamic_min)
                && equals(dynamic_max, other.dynamic_max) && equals(tps, other.tps)
                && equals(link, other.link) && equals(delay, other.delay)
                && equals(wifi, other.wifi);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // With every field null, the first four steps give 0, 0, 1 and 1 * 37 + 1 = 38. Each
            // of the remaining six null fields then multiplies by 37, with int overflow wrapping.
            result = moment != null ? moment.hashCode() : 0;
            result = result * 37 + (duration != null ? duration.hashCode() : 0);
            // A null list contributes 1 rather than 0, matching what an empty List hashes to, so
            // null and empty lists give the same hash.
            result = result * 37 + (address != null ? address.hashCode() : 1);
            result = result * 37 + (static_data != null ? static_data.hashCode() : 1);
            result = result * 37 + (dynamic_min != null ? dynamic_min.hashCode() : 0);
            result = result * 37 + (dynamic_max != null ? dynamic_max.hashCode() : 0);
            result = result * 37 + (tps != null ? tps.hashCode() : 0);
            result = result * 37 + (link != null ? link.hashCode() : 0);
            result = result * 37 + (delay != null ? delay.hashCode() : 0);
            result = result * 37 + (wifi != null ? wifi.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
