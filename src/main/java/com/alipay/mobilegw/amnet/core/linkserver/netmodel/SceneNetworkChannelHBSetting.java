/*
 * Holds a heartbeat configuration split into a foreground setting, a background setting and an
 * integer model, as a Wire protobuf message on tags 1, 2 and 3. A decoder fills it one field at a
 * time through fillTagValue, and the copy constructor duplicates it shallowly. equals and hashCode
 * cover the same three fields, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SceneNetworkChannelHBSetting extends Message {

    public static final int TAG_BACK_GROUND = 2;
    public static final int TAG_FORE_GROUND = 1;
    public static final int TAG_HBMODEL = 3;
    public static final Integer DEFAULT_HBMODEL = Integer.valueOf(0);

    @ProtoField(tag = 1)
    public NetworkChannelHBSetting fore_ground;
    @ProtoField(tag = 2)
    public NetworkChannelHBSetting back_ground;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public Integer hbModel;

    public SceneNetworkChannelHBSetting() {
    }

    /**
     * Copies references only, so both messages share the same nested NetworkChannelHBSetting
     * objects; a null source leaves every field null.
     */
    public SceneNetworkChannelHBSetting(SceneNetworkChannelHBSetting sceneNetworkChannelHBSetting) {
        super(sceneNetworkChannelHBSetting);
        if (sceneNetworkChannelHBSetting != null) {
            this.fore_ground = sceneNetworkChannelHBSetting.fore_ground;
            this.back_ground = sceneNetworkChannelHBSetting.back_ground;
            this.hbModel = sceneNetworkChannelHBSetting.hbModel;
        }
    }

    /**
     * Stores value into the field for the given tag and returns this. Unknown tags are ignored,
     * null clears the field, and a value of the wrong type throws ClassCastException.
     */
    public SceneNetworkChannelHBSetting fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.fore_ground = (NetworkChannelHBSetting) value;
                break;
            case 2:
                this.back_ground = (NetworkChannelHBSetting) value;
                break;
            case 3:
                this.hbModel = (Integer) value;
                break;
        }
        return this;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SceneNetworkChannelHBSetting)) {
            return false;
        }
        SceneNetworkChannelHBSetting sceneNetworkChannelHBSetting = (SceneNetworkChannelHBSetting) obj;
        if (equals(this.fore_ground, sceneNetworkChannelHBSetting.fore_ground) && equals(this.back_ground, sceneNetworkChannelHBSetting.back_ground) && equals(this.hbModel, sceneNetworkChannelHBSetting.hbModel)) {
            return true;
        }
        return false;
    }

    /**
     * A cached 0 counts as not yet computed, so a message whose fields are all null rehashes on
     * each call. With only hbModel set to 5 the result is (0*37+0)*37+5 = 5.
     */
    public int hashCode() {
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        int hashCode = ((((this.fore_ground != null ? this.fore_ground.hashCode() : 0) * 37) + (this.back_ground != null ? this.back_ground.hashCode() : 0)) * 37) + (this.hbModel != null ? this.hbModel.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }
}
