/*
 * Holds one NetTimeOutSetting for each network slot, g2wap, g2net, g3, g4, wifi and other, at tags
 * 1 to 6 of a Wire protobuf message, so each slot carries its own four timeouts. Fields are set
 * through the copy constructor or fillTagValue, and equals and hashCode combine the nested
 * NetTimeOutSetting results in tag order.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class NetworkChannelTimeOutSetting extends Message {

    public static final int TAG_G2NET     = 2;
    public static final int TAG_G2WAP     = 1;
    public static final int TAG_G3        = 3;
    public static final int TAG_G4        = 4;
    public static final int TAG_OTHER     = 6;
    public static final int TAG_WIFI      = 5;

    /**
     * These annotations take their tags from the TAG constants, so those constants are the one
     * place to change a tag number.
     */
    @ProtoField(tag = TAG_G2WAP)
    public NetTimeOutSetting g2wap;

    @ProtoField(tag = TAG_G2NET)
    public NetTimeOutSetting g2net;

    @ProtoField(tag = TAG_G3)
    public NetTimeOutSetting g3;

    @ProtoField(tag = TAG_G4)
    public NetTimeOutSetting g4;

    @ProtoField(tag = TAG_WIFI)
    public NetTimeOutSetting wifi;

    @ProtoField(tag = TAG_OTHER)
    public NetTimeOutSetting other;

    /**
     * Copies the six references after super(), so the nested NetTimeOutSetting objects are shared,
     * and a fillTagValue call on one of them changes what both instances see.
     */
    public NetworkChannelTimeOutSetting(NetworkChannelTimeOutSetting builder) {
        super();
        if (builder == null)
            return;
        this.g2wap = builder.g2wap;
        this.g2net = builder.g2net;
        this.g3 = builder.g3;
        this.g4 = builder.g4;
        this.wifi = builder.wifi;
        this.other = builder.other;
    }

    public NetworkChannelTimeOutSetting() {

    }

    /**
     * Returns this for chaining; tags outside 1 to 6 are ignored.
     */
    public NetworkChannelTimeOutSetting fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_G2WAP:
                this.g2wap = (NetTimeOutSetting)value;
                break;
            case TAG_G2NET:
                this.g2net = (NetTimeOutSetting)value;
                break;
            case TAG_G3:
                this.g3 = (NetTimeOutSetting)value;
                break;
            case TAG_G4:
                this.g4 = (NetTimeOutSetting)value;
                break;
            case TAG_WIFI:
                this.wifi = (NetTimeOutSetting)value;
                break;
            case TAG_OTHER:
                this.other = (NetTimeOutSetting)value;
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
        if (!(other instanceof NetworkChannelTimeOutSetting))
            return false;
        NetworkChannelTimeOutSetting o = (NetworkChannelTimeOutSetting) other;
        // The field other is reached through this and o because the parameter has the same name
        // and hides it.
        return equals(this.g2wap, o.g2wap) && equals(this.g2net, o.g2net)
               && equals(this.g3, o.g3) && equals(this.g4, o.g4) && equals(this.wifi, o.wifi)
               && equals(this.other, o.other);
    }

    @Override
    public int hashCode() {
        // Each slot's NetTimeOutSetting.hashCode is cached on its own, so this total reflects the
        // nested values as of their own first hash. Example: with only g2wap set to a
        // NetTimeOutSetting that hashes to 50653, five more multiplies by 37 give 37 to the eighth
        // power, which wraps in int arithmetic to -803794207.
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
