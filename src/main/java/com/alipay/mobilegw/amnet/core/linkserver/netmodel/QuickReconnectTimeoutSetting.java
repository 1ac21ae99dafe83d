/*
 * Holds eighteen optional unsigned 32-bit settings in a Wire protobuf message: a base value plus a
 * min and a max for each of six groups, named tg2wap, tg2net, tg3, tg4, twifi and tother. Fields
 * are set one by one through fillTagValue or copied as a whole by the copy constructor. equals and
 * hashCode visit all eighteen fields in tag order. hashCode stores its result in the inherited
 * hashCode field and returns that value on later calls, so every field should be set before the
 * first hash is taken.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class QuickReconnectTimeoutSetting extends Message {

    /**
     * Every default is 0, but none is assigned here, so a new message has all eighteen fields
     * null. equals treats null and 0 as different, although both add 0 to hashCode.
     */
    public static final Integer DEFAULT_TG2NET = Integer.valueOf(0);
    public static final Integer DEFAULT_TG2NET_MAX = Integer.valueOf(0);
    public static final Integer DEFAULT_TG2NET_MIN = Integer.valueOf(0);
    public static final Integer DEFAULT_TG2WAP = Integer.valueOf(0);
    public static final Integer DEFAULT_TG2WAP_MAX = Integer.valueOf(0);
    public static final Integer DEFAULT_TG2WAP_MIN = Integer.valueOf(0);
    public static final Integer DEFAULT_TG3 = Integer.valueOf(0);
    public static final Integer DEFAULT_TG3_MAX = Integer.valueOf(0);
    public static final Integer DEFAULT_TG3_MIN = Integer.valueOf(0);
    public static final Integer DEFAULT_TG4 = Integer.valueOf(0);
    public static final Integer DEFAULT_TG4_MAX = Integer.valueOf(0);
    public static final Integer DEFAULT_TG4_MIN = Integer.valueOf(0);
    public static final Integer DEFAULT_TOTHER = Integer.valueOf(0);
    public static final Integer DEFAULT_TOTHER_MAX = Integer.valueOf(0);
    public static final Integer DEFAULT_TOTHER_MIN = Integer.valueOf(0);
    public static final Integer DEFAULT_TWIFI = Integer.valueOf(0);
    public static final Integer DEFAULT_TWIFI_MAX = Integer.valueOf(0);
    public static final Integer DEFAULT_TWIFI_MIN = Integer.valueOf(0);
    /**
     * Tags come in three blocks of six: 1 to 6 for the base values, 7 to 12 for the minimums and
     * 13 to 18 for the maximums. Each block uses the order tg2wap, tg2net, tg3, tg4, twifi,
     * tother, so a group's min tag is its base tag plus 6 and its max tag is its base tag plus 12.
     * For example, twifi is 5, twifi_min is 11 and twifi_max is 17.
     */
    public static final int TAG_TG2NET = 2;
    public static final int TAG_TG2NET_MAX = 14;
    public static final int TAG_TG2NET_MIN = 8;
    public static final int TAG_TG2WAP = 1;
    public static final int TAG_TG2WAP_MAX = 13;
    public static final int TAG_TG2WAP_MIN = 7;
    public static final int TAG_TG3 = 3;
    public static final int TAG_TG3_MAX = 15;
    public static final int TAG_TG3_MIN = 9;
    public static final int TAG_TG4 = 4;
    public static final int TAG_TG4_MAX = 16;
    public static final int TAG_TG4_MIN = 10;
    public static final int TAG_TOTHER = 6;
    public static final int TAG_TOTHER_MAX = 18;
    public static final int TAG_TOTHER_MIN = 12;
    public static final int TAG_TWIFI = 5;
    public static final int TAG_TWIFI_MAX = 17;
    public static final int TAG_TWIFI_MIN = 11;
    /**
     * These fields are UINT32 on the wire but are held in a signed Integer, so a wire value above
     * 2147483647 reads back as negative; for example, 4294967295 appears as -1.
     */
    @ProtoField(tag = TAG_TG2NET, type = Datatype.UINT32)
    public Integer tg2net;
    @ProtoField(tag = TAG_TG2NET_MAX, type = Datatype.UINT32)
    public Integer tg2net_max;
    @ProtoField(tag = TAG_TG2NET_MIN, type = Datatype.UINT32)
    public Integer tg2net_min;
    @ProtoField(tag = TAG_TG2WAP, type = Datatype.UINT32)
    public Integer tg2wap;
    @ProtoField(tag = TAG_TG2WAP_MAX, type = Datatype.UINT32)
    public Integer tg2wap_max;
    @ProtoField(tag = TAG_TG2WAP_MIN, type = Datatype.UINT32)
    public Integer tg2wap_min;
    @ProtoField(tag = TAG_TG3, type = Datatype.UINT32)
    public Integer tg3;
    @ProtoField(tag = TAG_TG3_MAX, type = Datatype.UINT32)
    public Integer tg3_max;
    @ProtoField(tag = TAG_TG3_MIN, type = Datatype.UINT32)
    public Integer tg3_min;
    @ProtoField(tag = TAG_TG4, type = Datatype.UINT32)
    public Integer tg4;
    @ProtoField(tag = TAG_TG4_MAX, type = Datatype.UINT32)
    public Integer tg4_max;
    @ProtoField(tag = TAG_TG4_MIN, type = Datatype.UINT32)
    public Integer tg4_min;
    @ProtoField(tag = TAG_TOTHER, type = Datatype.UINT32)
    public Integer tother;
    @ProtoField(tag = TAG_TOTHER_MAX, type = Datatype.UINT32)
    public Integer tother_max;
    @ProtoField(tag = TAG_TOTHER_MIN, type = Datatype.UINT32)
    public Integer tother_min;
    @ProtoField(tag = TAG_TWIFI, type = Datatype.UINT32)
    public Integer twifi;
    @ProtoField(tag = TAG_TWIFI_MAX, type = Datatype.UINT32)
    public Integer twifi_max;
    @ProtoField(tag = TAG_TWIFI_MIN, type = Datatype.UINT32)
    public Integer twifi_min;

    /**
     * Copies all eighteen references from the source in tag order. Integer values are immutable,
     * so a later write to either object does not change the other; a null source leaves every
     * field null.
     */
    public QuickReconnectTimeoutSetting(QuickReconnectTimeoutSetting quickReconnectTimeoutSetting) {
        super();
        if (quickReconnectTimeoutSetting != null) {
            this.tg2wap = quickReconnectTimeoutSetting.tg2wap;
            this.tg2net = quickReconnectTimeoutSetting.tg2net;
            this.tg3 = quickReconnectTimeoutSetting.tg3;
            this.tg4 = quickReconnectTimeoutSetting.tg4;
            this.twifi = quickReconnectTimeoutSetting.twifi;
            this.tother = quickReconnectTimeoutSetting.tother;
            this.tg2wap_min = quickReconnectTimeoutSetting.tg2wap_min;
            this.tg2net_min = quickReconnectTimeoutSetting.tg2net_min;
            this.tg3_min = quickReconnectTimeoutSetting.tg3_min;
            this.tg4_min = quickReconnectTimeoutSetting.tg4_min;
            this.twifi_min = quickReconnectTimeoutSetting.twifi_min;
            this.tother_min = quickReconnectTimeoutSetting.tother_min;
            this.tg2wap_max = quickReconnectTimeoutSetting.tg2wap_max;
            this.tg2net_max = quickReconnectTimeoutSetting.tg2net_max;
            this.tg3_max = quickReconnectTimeoutSetting.tg3_max;
            this.tg4_max = quickReconnectTimeoutSetting.tg4_max;
            this.twifi_max = quickReconnectTimeoutSetting.twifi_max;
            this.tother_max = quickReconnectTimeoutSetting.tother_max;
        }
    }

    /**
     * Starts with every field null; fill it through fillTagValue or by writing the fields
     * directly.
     */
    public QuickReconnectTimeoutSetting() {
    }

    /**
     * Maps a tag number to its field and returns this, so calls can be chained. A tag outside 1 to
     * 18 matches no case and changes nothing, a null value clears the field, and a value that is
     * not an Integer throws ClassCastException.
     */
    public QuickReconnectTimeoutSetting fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_TG2WAP:
                this.tg2wap = (Integer) value;
                break;
            case TAG_TG2NET:
                this.tg2net = (Integer) value;
                break;
            case TAG_TG3:
                this.tg3 = (Integer) value;
                break;
            case TAG_TG4:
                this.tg4 = (Integer) value;
                break;
            case TAG_TWIFI:
                this.twifi = (Integer) value;
                break;
            case TAG_TOTHER:
                this.tother = (Integer) value;
                break;
            // The min cases start at tag 7, directly after the six base tags.
            case TAG_TG2WAP_MIN:
                this.tg2wap_min = (Integer) value;
                break;
            case TAG_TG2NET_MIN:
                this.tg2net_min = (Integer) value;
                break;
            case TAG_TG3_MIN:
                this.tg3_min = (Integer) value;
                break;
            case TAG_TG4_MIN:
                this.tg4_min = (Integer) value;
                break;
            case TAG_TWIFI_MIN:
                this.twifi_min = (Integer) value;
                break;
            case TAG_TOTHER_MIN:
                this.tother_min = (Integer) value;
                break;
            // The max cases start at tag 13; tother_max at 18 is the highest tag handled.
            case TAG_TG2WAP_MAX:
                this.tg2wap_max = (Integer) value;
                break;
            case TAG_TG2NET_MAX:
                this.tg2net_max = (Integer) value;
                break;
            case TAG_TG3_MAX:
                this.tg3_max = (Integer) value;
                break;
            case TAG_TG4_MAX:
                this.tg4_max = (Integer) value;
                break;
            case TAG_TWIFI_MAX:
                this.twifi_max = (Integer) value;
                break;
            case TAG_TOTHER_MAX:
                this.tother_max = (Integer) value;
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof QuickReconnectTimeoutSetting)) {
            return false;
        }
        QuickReconnectTimeoutSetting quickReconnectTimeoutSetting = (QuickReconnectTimeoutSetting) obj;
        // Each pair is compared with the inherited two-argument equals helper. Any pair that
        // differs makes the disjunction true, and the ternary then returns false; only when all
        // eighteen pairs match does it return true.
        return (!equals(this.tg2wap, quickReconnectTimeoutSetting.tg2wap) || !equals(this.tg2net, quickReconnectTimeoutSetting.tg2net) || !equals(this.tg3, quickReconnectTimeoutSetting.tg3) || !equals(this.tg4, quickReconnectTimeoutSetting.tg4) || !equals(this.twifi, quickReconnectTimeoutSetting.twifi) || !equals(this.tother, quickReconnectTimeoutSetting.tother) || !equals(this.tg2wap_min, quickReconnectTimeoutSetting.tg2wap_min) || !equals(this.tg2net_min, quickReconnectTimeoutSetting.tg2net_min) || !equals(this.tg3_min, quickReconnectTimeoutSetting.tg3_min) || !equals(this.tg4_min, quickReconnectTimeoutSetting.tg4_min) || !equals(this.twifi_min, quickReconnectTimeoutSetting.twifi_min) || !equals(this.tother_min, quickReconnectTimeoutSetting.tother_min) || !equals(this.tg2wap_max, quickReconnectTimeoutSetting.tg2wap_max) || !equals(this.tg2net_max, quickReconnectTimeoutSetting.tg2net_max) || !equals(this.tg3_max, quickReconnectTimeoutSetting.tg3_max) || !equals(this.tg4_max, quickReconnectTimeoutSetting.tg4_max) || !equals(this.twifi_max, quickReconnectTimeoutSetting.twifi_max) || !equals(this.tother_max, quickReconnectTimeoutSetting.tother_max)) ? false : true;
    }

    @Override
    public int hashCode() {
        // A cached nonzero value is returned at once. If the fields hash to 0, for example when
        // all are null or 0, nothing useful is cached and the sum is recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Each field adds its Integer hash, which is its own int value, or 0 for null; the running
        // total is multiplied by 37 before each field in tag order. Example: with only twifi_max =
        // 3 and tother_max = 4 set, the total stays 0 until twifi_max makes it 3, then tother_max
        // makes it 3*37+4 = 115.
        i = this.tg2wap != null ? this.tg2wap.hashCode() : 0;
        i = (i * 37) + (this.tg2net != null ? this.tg2net.hashCode() : 0);
        i = (i * 37) + (this.tg3 != null ? this.tg3.hashCode() : 0);
        i = (i * 37) + (this.tg4 != null ? this.tg4.hashCode() : 0);
        i = (i * 37) + (this.twifi != null ? this.twifi.hashCode() : 0);
        i = (i * 37) + (this.tother != null ? this.tother.hashCode() : 0);
        i = (i * 37) + (this.tg2wap_min != null ? this.tg2wap_min.hashCode() : 0);
        i = (i * 37) + (this.tg2net_min != null ? this.tg2net_min.hashCode() : 0);
        i = (i * 37) + (this.tg3_min != null ? this.tg3_min.hashCode() : 0);
        i = (i * 37) + (this.tg4_min != null ? this.tg4_min.hashCode() : 0);
        i = (i * 37) + (this.twifi_min != null ? this.twifi_min.hashCode() : 0);
        i = (i * 37) + (this.tother_min != null ? this.tother_min.hashCode() : 0);
        i = (i * 37) + (this.tg2wap_max != null ? this.tg2wap_max.hashCode() : 0);
        i = (i * 37) + (this.tg2net_max != null ? this.tg2net_max.hashCode() : 0);
        i = (i * 37) + (this.tg3_max != null ? this.tg3_max.hashCode() : 0);
        i = (i * 37) + (this.tg4_max != null ? this.tg4_max.hashCode() : 0);
        i = (i * 37) + (this.twifi_max != null ? this.twifi_max.hashCode() : 0);
        // Int multiplication wraps silently, so an early field such as tg2wap ends up scaled by 37
        // to the seventeenth power modulo 2^32. The result is still the same for objects that are
        // equal.
        i = (i * 37) + (this.tother_max != null ? this.tother_max.hashCode() : 0);
        // Writes the result into the inherited cache field that is checked at the top of this
        // method.
        this.hashCode = i;
        return i;
    }
}
