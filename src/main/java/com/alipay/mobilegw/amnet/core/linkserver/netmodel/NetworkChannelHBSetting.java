/*
 * Groups six HeartBeatSetting messages, one for each network slot g2wap, g2net, g3, g4, wifi and
 * other, into a Wire protobuf message at tags 1 to 6. Fields are filled by the copy constructor or
 * by fillTagValue, and equals and hashCode delegate to each nested HeartBeatSetting in tag order.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class NetworkChannelHBSetting extends Message {

    public static final int TAG_G2NET = 2;
    public static final int TAG_G2WAP = 1;
    public static final int TAG_G3    = 3;
    public static final int TAG_G4    = 4;
    public static final int TAG_OTHER = 6;
    public static final int TAG_WIFI  = 5;

    /**
     * These annotations use literal tag numbers, so a change to a TAG constant above must be made
     * here as well, or fillTagValue and the annotation will disagree.
     */
    @ProtoField(tag = 1)
    public HeartBeatSetting g2wap;

    @ProtoField(tag = 2)
    public HeartBeatSetting g2net;

    @ProtoField(tag = 3)
    public HeartBeatSetting g3;

    @ProtoField(tag = 4)
    public HeartBeatSetting g4;

    @ProtoField(tag = 5)
    public HeartBeatSetting wifi;

    @ProtoField(tag = 6)
    public HeartBeatSetting other;

    /**
     * The six nested messages are shared with builder, not cloned, so a change to a shared
     * HeartBeatSetting shows through both instances.
     */
    public NetworkChannelHBSetting(NetworkChannelHBSetting builder) {
        super(builder);
        if (builder == null)
            return;
        this.g2wap = builder.g2wap;
        this.g2net = builder.g2net;
        this.g3 = builder.g3;
        this.g4 = builder.g4;
        this.wifi = builder.wifi;
        this.other = builder.other;
    }

    public NetworkChannelHBSetting() {

    }

    public NetworkChannelHBSetting fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_G2WAP:
                this.g2wap = (HeartBeatSetting)value;
                break;
            case TAG_G2NET:
                this.g2net = (HeartBeatSetting)value;
                break;
            case TAG_G3:
                this.g3 = (HeartBeatSetting)value;
                break;
            case TAG_G4:
                this.g4 = (HeartBeatSetting)value;
                break;
            case TAG_WIFI:
                this.wifi = (HeartBeatSetting)value;
                break;
            case TAG_OTHER:
                this.other = (HeartBeatSetting)value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof NetworkChannelHBSetting))
            return false;
        NetworkChannelHBSetting o = (NetworkChannelHBSetting) other;
        // The parameter named other hides the field of the same name, which is why the field is
        // reached as this.other and o.other.
        return equals(this.g2wap, o.g2wap) && equals(this.g2net, o.g2net)
               && equals(this.g3, o.g3) && equals(this.g4, o.g4) && equals(this.wifi, o.wifi)
               && equals(this.other, o.other);
    }

    @Override
    public int hashCode() {
        // Each nested hashCode is folded in with multiplier 37 and the total is cached; a nested
        // message that changes later does not clear this cache, so the value reflects the state at
        // the first call.
        int result = hashCode;
        if (result == 0) {
            result = g2wap != null ? g2wap.hashCode() : 0;
            result = result * 37 + (g2net != null ? g2net.hashCode() : 0);
            result = result * 37 + (g3 != null ? g3.hashCode() : 0);
            result = result * 37 + (g4 != null ? g4.hashCode() : 0);
            result = result * 37 + (wifi != null ? wifi.hashCode() : 0);
            result = result * 37 + (other != null ? other.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
