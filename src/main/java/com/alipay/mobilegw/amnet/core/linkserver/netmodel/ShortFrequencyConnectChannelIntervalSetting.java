/*
 * Holds short-frequency connection settings as one optional Integer each for g2wap, g2net, g3, g4,
 * wifi and other, on tags 1 to 6. fillTagValue stores decoded values by tag, equals compares all
 * six fields, and hashCode combines them and caches the result. ShortFrequencyConnectSetting
 * carries three instances of this message.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ShortFrequencyConnectChannelIntervalSetting extends Message {

    /**
     * The constructors apply none of these defaults, so an unset field stays null.
     */
    public static final Integer DEFAULT_G2NET = Integer.valueOf(0);
    public static final Integer DEFAULT_G2WAP = Integer.valueOf(0);
    public static final Integer DEFAULT_G3 = Integer.valueOf(0);
    public static final Integer DEFAULT_G4 = Integer.valueOf(0);
    public static final Integer DEFAULT_OTHER = Integer.valueOf(0);
    public static final Integer DEFAULT_WIFI = Integer.valueOf(0);
    /**
     * Tag order differs from declaration order: wifi is 5 and other is 6, and equals, hashCode and
     * the copy constructor all follow tag order.
     */
    public static final int TAG_G2NET = 2;
    public static final int TAG_G2WAP = 1;
    public static final int TAG_G3 = 3;
    public static final int TAG_G4 = 4;
    public static final int TAG_OTHER = 6;
    public static final int TAG_WIFI = 5;

    @ProtoField(tag = TAG_G2WAP, type = Datatype.INT32)
    public Integer g2wap;
    @ProtoField(tag = TAG_G2NET, type = Datatype.INT32)
    public Integer g2net;
    @ProtoField(tag = TAG_G3, type = Datatype.INT32)
    public Integer g3;
    @ProtoField(tag = TAG_G4, type = Datatype.INT32)
    public Integer g4;
    @ProtoField(tag = TAG_OTHER, type = Datatype.INT32)
    public Integer other;
    @ProtoField(tag = TAG_WIFI, type = Datatype.INT32)
    public Integer wifi;

    public ShortFrequencyConnectChannelIntervalSetting() {
    }

    /**
     * Copies the six Integer references from the source after calling the no-argument base
     * constructor. A null source yields an empty message.
     */
    public ShortFrequencyConnectChannelIntervalSetting(ShortFrequencyConnectChannelIntervalSetting shortFrequencyConnectChannelIntervalSetting) {
        super();
        if (shortFrequencyConnectChannelIntervalSetting != null) {
            this.g2wap = shortFrequencyConnectChannelIntervalSetting.g2wap;
            this.g2net = shortFrequencyConnectChannelIntervalSetting.g2net;
            this.g3 = shortFrequencyConnectChannelIntervalSetting.g3;
            this.g4 = shortFrequencyConnectChannelIntervalSetting.g4;
            this.wifi = shortFrequencyConnectChannelIntervalSetting.wifi;
            this.other = shortFrequencyConnectChannelIntervalSetting.other;
        }
    }

    /**
     * Unknown tags are ignored, a non-Integer value throws ClassCastException, and null clears the
     * field. Returns this for chaining.
     */
    public ShortFrequencyConnectChannelIntervalSetting fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_G2WAP:
                this.g2wap = (Integer) value;
                break;
            case TAG_G2NET:
                this.g2net = (Integer) value;
                break;
            case TAG_G3:
                this.g3 = (Integer) value;
                break;
            case TAG_G4:
                this.g4 = (Integer) value;
                break;
            case TAG_WIFI:
                this.wifi = (Integer) value;
                break;
            case TAG_OTHER:
                this.other = (Integer) value;
                break;
        }
        return this;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ShortFrequencyConnectChannelIntervalSetting)) {
            return false;
        }
        ShortFrequencyConnectChannelIntervalSetting shortFrequencyConnectChannelIntervalSetting = (ShortFrequencyConnectChannelIntervalSetting) obj;
        if (equals(this.g2wap, shortFrequencyConnectChannelIntervalSetting.g2wap) && equals(this.g2net, shortFrequencyConnectChannelIntervalSetting.g2net) && equals(this.g3, shortFrequencyConnectChannelIntervalSetting.g3) && equals(this.g4, shortFrequencyConnectChannelIntervalSetting.g4) && equals(this.wifi, shortFrequencyConnectChannelIntervalSetting.wifi) && equals(this.other, shortFrequencyConnectChannelIntervalSetting.other)) {
            return true;
        }
        return false;
    }

    /**
     * The hash is (((((g2wap*37+g2net)*37+g3)*37+g4)*37+wifi)*37+other, with null counted as 0.
     * For example, g2wap=1 alone gives 37^5 = 69343957. The result is cached in the inherited
     * field, but a result of 0, such as from an all-null message, is recomputed on every call.
     */
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int hashCode = ((((((((((this.g2wap != null ? this.g2wap.hashCode() : 0) * 37) + (this.g2net != null ? this.g2net.hashCode() : 0)) * 37) + (this.g3 != null ? this.g3.hashCode() : 0)) * 37) + (this.g4 != null ? this.g4.hashCode() : 0)) * 37) + (this.wifi != null ? this.wifi.hashCode() : 0)) * 37) + (this.other != null ? this.other.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }
}
