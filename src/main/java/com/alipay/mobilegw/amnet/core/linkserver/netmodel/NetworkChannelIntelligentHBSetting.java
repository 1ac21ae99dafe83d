/*
 * Holds one IntelligentHBSetting for each network slot (g2wap, g2net, g3, g4, wifi, other) at tags
 * 1 to 6 of a Wire protobuf message, with the same layout as the plain heartbeat variant. Values
 * reach the fields through the copy constructor or fillTagValue, and equals and hashCode delegate
 * to the nested messages in tag order.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class NetworkChannelIntelligentHBSetting extends Message {

    public static final int TAG_G2NET = 2;
    public static final int TAG_G2WAP = 1;
    public static final int TAG_G3    = 3;
    public static final int TAG_G4    = 4;
    public static final int TAG_OTHER = 6;
    public static final int TAG_WIFI  = 5;

    /**
     * The tag numbers here are literals that must stay equal to the TAG constants that
     * fillTagValue switches on.
     */
    @ProtoField(tag = 1)
    public IntelligentHBSetting g2wap;

    @ProtoField(tag = 2)
    public IntelligentHBSetting g2net;

    @ProtoField(tag = 3)
    public IntelligentHBSetting g3;

    @ProtoField(tag = 4)
    public IntelligentHBSetting g4;

    @ProtoField(tag = 5)
    public IntelligentHBSetting wifi;

    @ProtoField(tag = 6)
    public IntelligentHBSetting other;

    /**
     * Assigns the six references from builder, so both instances share the nested
     * IntelligentHBSetting objects; a null builder leaves all six null after the super call.
     */
    public NetworkChannelIntelligentHBSetting(NetworkChannelIntelligentHBSetting builder) {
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

    public NetworkChannelIntelligentHBSetting() {

    }

    /**
     * Unknown tags fall to default and leave the slots alone; a value that is not an
     * IntelligentHBSetting throws ClassCastException.
     */
    public NetworkChannelIntelligentHBSetting fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_G2WAP:
                this.g2wap = (IntelligentHBSetting)value;
                break;
            case TAG_G2NET:
                this.g2net = (IntelligentHBSetting)value;
                break;
            case TAG_G3:
                this.g3 = (IntelligentHBSetting)value;
                break;
            case TAG_G4:
                this.g4 = (IntelligentHBSetting)value;
                break;
            case TAG_WIFI:
                this.wifi = (IntelligentHBSetting)value;
                break;
            case TAG_OTHER:
                this.other = (IntelligentHBSetting)value;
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
        if (!(other instanceof NetworkChannelIntelligentHBSetting))
            return false;
        NetworkChannelIntelligentHBSetting o = (NetworkChannelIntelligentHBSetting) other;
        // this.other and o.other name the field because the parameter other hides it.
        return equals(this.g2wap, o.g2wap) && equals(this.g2net, o.g2net)
               && equals(this.g3, o.g3) && equals(this.g4, o.g4) && equals(this.wifi, o.wifi)
               && equals(this.other, o.other);
    }

    @Override
    public int hashCode() {
        // Example: with only wifi set to a message whose hash is 2, the steps give 0, 0, 0, 0,
        // then 2, then 2*37 = 74, which is cached for later calls.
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
