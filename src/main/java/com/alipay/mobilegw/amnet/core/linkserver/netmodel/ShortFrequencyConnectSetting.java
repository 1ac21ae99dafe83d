/*
 * Groups three ShortFrequencyConnectChannelIntervalSetting messages under normal, fast and slow on
 * tags 1, 2 and 3, and is itself carried in SettingMessage on tag 9. fillTagValue sets the slots
 * by tag, and equals and hashCode delegate to the nested messages in tag order.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ShortFrequencyConnectSetting extends Message {

    public static final int TAG_FAST = 2;
    public static final int TAG_NORMAL = 1;
    public static final int TAG_SLOW = 3;

    /**
     * Fields are declared fast, normal, slow, but every method here works in tag order: normal,
     * fast, slow.
     */
    @ProtoField(tag = TAG_FAST)
    public ShortFrequencyConnectChannelIntervalSetting fast;
    @ProtoField(tag = TAG_NORMAL)
    public ShortFrequencyConnectChannelIntervalSetting normal;
    @ProtoField(tag = TAG_SLOW)
    public ShortFrequencyConnectChannelIntervalSetting slow;

    public ShortFrequencyConnectSetting() {
    }

    /**
     * Shares the three nested messages with the source rather than cloning them; a null source
     * leaves all three null.
     */
    public ShortFrequencyConnectSetting(ShortFrequencyConnectSetting shortFrequencyConnectSetting) {
        super();
        if (shortFrequencyConnectSetting != null) {
            this.normal = shortFrequencyConnectSetting.normal;
            this.fast = shortFrequencyConnectSetting.fast;
            this.slow = shortFrequencyConnectSetting.slow;
        }
    }

    /**
     * Unknown tags are ignored, and a value that is not a
     * ShortFrequencyConnectChannelIntervalSetting throws ClassCastException.
     */
    public ShortFrequencyConnectSetting fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_NORMAL:
                this.normal = (ShortFrequencyConnectChannelIntervalSetting) value;
                break;
            case TAG_FAST:
                this.fast = (ShortFrequencyConnectChannelIntervalSetting) value;
                break;
            case TAG_SLOW:
                this.slow = (ShortFrequencyConnectChannelIntervalSetting) value;
                break;
        }
        return this;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ShortFrequencyConnectSetting)) {
            return false;
        }
        ShortFrequencyConnectSetting shortFrequencyConnectSetting = (ShortFrequencyConnectSetting) obj;
        if (equals(this.normal, shortFrequencyConnectSetting.normal) && equals(this.fast, shortFrequencyConnectSetting.fast) && equals(this.slow, shortFrequencyConnectSetting.slow)) {
            return true;
        }
        return false;
    }

    /**
     * Combines normal*37*37 + fast*37 + slow, using each nested hash or 0 for null, and caches the
     * result unless it is 0.
     */
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int hashCode = ((((this.normal != null ? this.normal.hashCode() : 0) * 37) + (this.fast != null ? this.fast.hashCode() : 0)) * 37) + (this.slow != null ? this.slow.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }
}
