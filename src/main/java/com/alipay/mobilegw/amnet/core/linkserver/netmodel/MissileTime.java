/*
 * Wire protobuf message holding an absolute flag and six INT32 time components, year through
 * second, under tags 1 to 7. Only second is marked REQUIRED; the rest are optional, and all seven
 * start null. It is the type of the moment field in MissileCfg. Values are set through
 * fillTagValue or copied by the copy constructor, and equals and hashCode cover all seven fields
 * in tag order.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MissileTime extends Message {

    /**
     * No code here applies the DEFAULT_ constants, so a new instance reports null, not 0 or false,
     * for a field that was never set.
     */
    public static final Boolean DEFAULT_ABSOLUTE = false;

    public static final Integer DEFAULT_YEAR = 0;

    public static final Integer DEFAULT_MONTH = 0;

    public static final Integer DEFAULT_DAY = 0;

    public static final Integer DEFAULT_HOUR = 0;

    public static final Integer DEFAULT_MINUTE = 0;

    public static final Integer DEFAULT_SECOND = 0;

    public static final int TAG_ABSOLUTE = 1;

    public static final int TAG_YEAR = 2;

    public static final int TAG_MONTH = 3;

    public static final int TAG_DAY = 4;

    public static final int TAG_HOUR = 5;

    public static final int TAG_MINUTE = 6;

    public static final int TAG_SECOND = 7;

    @ProtoField(tag = TAG_ABSOLUTE, type = Datatype.BOOL)
    public Boolean absolute;

    @ProtoField(tag = TAG_YEAR, type = Datatype.INT32)
    public Integer year;

    @ProtoField(tag = TAG_MONTH, type = Datatype.INT32)
    public Integer month;

    @ProtoField(tag = TAG_DAY, type = Datatype.INT32)
    public Integer day;

    @ProtoField(tag = TAG_HOUR, type = Datatype.INT32)
    public Integer hour;

    @ProtoField(tag = TAG_MINUTE, type = Datatype.INT32)
    public Integer minute;

    @ProtoField(tag = TAG_SECOND, type = Datatype.INT32, label = Label.REQUIRED)
    public Integer second;

    /**
     * A null source leaves all fields null. Otherwise every field is copied, and since each is an
     * immutable boxed value, the copy shares nothing that can change.
     */
    public MissileTime(MissileTime other) {
        super();
        if (other == null) {
            return;
        }

        this.absolute = other.absolute;
        this.year = other.year;
        this.month = other.month;
        this.day = other.day;
        this.hour = other.hour;
        this.minute = other.minute;
        this.second = other.second;
    }

    public MissileTime() {
    }

    /**
     * Each known tag does a direct cast to Boolean or Integer, and an unknown tag is ignored.
     * Values are stored with no range check on month, hour or the other parts.
     */
    public MissileTime fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_ABSOLUTE:
                absolute = (Boolean) value;
                break;
            case TAG_YEAR:
                year = (Integer) value;
                break;
            case TAG_MONTH:
                month = (Integer) value;
                break;
            case TAG_DAY:
                day = (Integer) value;
                break;
            case TAG_HOUR:
                hour = (Integer) value;
                break;
            case TAG_MINUTE:
                minute = (Integer) value;
                break;
            case TAG_SECOND:
                second = (Integer) value;
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MissileTime)) {
            return false;
        }
        MissileTime other = (MissileTime) obj;
        return equals(absolute, other.absolute) && equals(year, other.year)
                && equals(month, other.month) && equals(day, other.day)
                && equals(hour, other.hour) && equals(minute, other.minute)
                && equals(second, other.second);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // If only second is set, say to 30, the first six steps stay 0 and the hash is 0 * 37 + 30
        // = 30. With every field null the hash is 0, which is never cached.
        if (result == 0) {
            result = absolute != null ? absolute.hashCode() : 0;
            result = result * 37 + (year != null ? year.hashCode() : 0);
            result = result * 37 + (month != null ? month.hashCode() : 0);
            result = result * 37 + (day != null ? day.hashCode() : 0);
            result = result * 37 + (hour != null ? hour.hashCode() : 0);
            result = result * 37 + (minute != null ? minute.hashCode() : 0);
            result = result * 37 + (second != null ? second.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
