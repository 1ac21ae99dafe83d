/*
 * Carries a Wire protobuf message with a Boolean detec_switch at tag 1, an int32
 * detection_intervalue at tag 2 and a repeated list of NetWorkDetecItem messages at tag 3. The
 * copy constructor and fillTagValue set the fields, and equals and hashCode compare the list
 * through the items' own equals and hashCode.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class NetWorkDetectionSetting extends Message {

    public static final Boolean                    DEFAULT_DETEC_SWITCH              = false;
    public static final Integer                    DEFAULT_DETECTION_INTERVALUE      = 0;
    public static final List<NetWorkDetecItem> DEFAULT_NETWORK_DETEC_ITEM = Collections.emptyList();

    public static final int TAG_DETECTION_INTERVALUE = 2;
    public static final int TAG_DETEC_SWITCH         = 1;
    public static final int TAG_NETWORK_DETEC_ITEM   = 3;

    @ProtoField(tag = TAG_DETEC_SWITCH, type = Message.Datatype.BOOL)
    public Boolean  detec_switch;

    @ProtoField(tag = TAG_DETECTION_INTERVALUE, type = Message.Datatype.INT32)
    public Integer  detection_intervalue;

    @ProtoField(tag = TAG_NETWORK_DETEC_ITEM, label = Message.Label.REPEATED)
    public List<NetWorkDetecItem> network_detec_item;

    /**
     * The scalar fields are shared by reference and the list goes through copyOf; a null builder
     * leaves all three fields null.
     */
    public NetWorkDetectionSetting(NetWorkDetectionSetting builder) {
        super();
        if (builder == null)
            return;
        this.detec_switch = builder.detec_switch;
        this.detection_intervalue = builder.detection_intervalue;
        this.network_detec_item = copyOf(builder.network_detec_item);
    }

    public NetWorkDetectionSetting() {

    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof NetWorkDetectionSetting))
            return false;
        NetWorkDetectionSetting o = (NetWorkDetectionSetting) other;
        return equals(this.detec_switch, o.detec_switch)
               && equals(this.detection_intervalue, o.detection_intervalue)
               && equals(this.network_detec_item, o.network_detec_item);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = detec_switch != null ? detec_switch.hashCode() : 0;
            result = result * 37 + (detection_intervalue != null ? detection_intervalue.hashCode() : 0);
            // A null list adds 1, which is also the List.hashCode of an empty list, so both hash
            // the same. Example: detec_switch = true (Boolean hash 1231), a null interval and an
            // empty list give 1231, then 45547, then 1685240.
            result = result * 37 + (network_detec_item != null ? network_detec_item.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    /**
     * Returns this for chaining; an unknown tag leaves the message unchanged.
     */
    public NetWorkDetectionSetting fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_DETEC_SWITCH:
                this.detec_switch = (Boolean)value;
                break;
            case TAG_DETECTION_INTERVALUE:
                this.detection_intervalue = (Integer)value;
                break;
            case  TAG_NETWORK_DETEC_ITEM:
                // The raw cast accepts any List without checking element types, and this path uses
                // immutableCopyOf where the copy constructor uses copyOf.
                this.network_detec_item = immutableCopyOf((List) value);
                break;
            default:
                break;
        }
        return this;
    }
}
