/*
 * Top-level settings message that bundles eleven nested setting messages and an integer version,
 * each on its own protobuf tag (1 to 11, then 15). Decoding fills it one tag at a time through
 * fillTagValue, and the copy constructor duplicates it by sharing the nested objects. equals and
 * hashCode walk all twelve fields in tag order. hb_setting holds a SceneNetworkChannelHBSetting
 * and short_frequency_connect_setting a ShortFrequencyConnectSetting, and each of those nests
 * further messages, so equality and hashing recurse through that tree.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SettingMessage extends Message {

    /**
     * Tag numbers are sparse: no field here uses tags 12 to 14, so the version sits on 15 and
     * fillTagValue has no case for the gap.
     */
    public static final int TAG_CONNECT_TIMEOUT_SETTING = 1;
    public static final int TAG_HB_SETTING = 3;
    public static final int TAG_INTELLIGENT_HB_SETTING = 10;
    public static final int TAG_IP_LIST_SETTING = 4;
    public static final int TAG_LINK_MANAGER_SETTING = 11;
    public static final int TAG_MISC = 6;
    public static final int TAG_NETWORK_DETECTION_SETTING = 7;
    public static final int TAG_NETWORK_FLASH = 5;
    public static final int TAG_QUICK_RECONNECT_CONF = 8;
    public static final int TAG_RECONN_SETTING = 2;
    public static final int TAG_SETTING_VERSION = 15;
    public static final int TAG_SHORT_FREQUENCY_CONNECT_SETTING = 9;
    /**
     * The constructors never assign this default, so setting_version stays null until a value is
     * stored.
     */
    public static final Integer DEFAULT_SETTING_VERSION = Integer.valueOf(0);

    @ProtoField(tag = 1)
    public NetworkChannelTimeOutSetting connect_timeout_setting;
    @ProtoField(tag = 3)
    public SceneNetworkChannelHBSetting hb_setting;
    @ProtoField(tag = 10)
    public NetworkChannelIntelligentHBSetting intelligent_hb_setting;
    @ProtoField(tag = 4)
    public IpListSettingMessage ip_list_setting;
    @ProtoField(tag = 11)
    public LinkManagerSetting link_manager_setting;
    @ProtoField(tag = 6)
    public MiscSetting misc;
    @ProtoField(tag = 7)
    public NetWorkDetectionSetting network_detection_setting;
    @ProtoField(tag = 5)
    public NetworkFlashSetting network_flash;
    @ProtoField(tag = 8)
    public QuickReconnectTimeoutSetting quick_reconnect_conf;
    @ProtoField(tag = 2)
    public ReconnIntervalSetting reconn_setting;
    @ProtoField(tag = 15, type = Datatype.INT32)
    public Integer setting_version;
    @ProtoField(tag = 9)
    public ShortFrequencyConnectSetting short_frequency_connect_setting;

    public SettingMessage() {
    }

    /**
     * Shallow copy: all twelve fields are copied by reference in tag order, so a change made to a
     * nested setting through either message shows in both. The source is also handed to the
     * Message base constructor, and a null source yields an empty message.
     */
    public SettingMessage(SettingMessage settingMessage) {
        super(settingMessage);
        if (settingMessage != null) {
            this.connect_timeout_setting = settingMessage.connect_timeout_setting;
            this.reconn_setting = settingMessage.reconn_setting;
            this.hb_setting = settingMessage.hb_setting;
            this.ip_list_setting = settingMessage.ip_list_setting;
            this.network_flash = settingMessage.network_flash;
            this.misc = settingMessage.misc;
            this.network_detection_setting = settingMessage.network_detection_setting;
            this.quick_reconnect_conf = settingMessage.quick_reconnect_conf;
            this.short_frequency_connect_setting = settingMessage.short_frequency_connect_setting;
            this.intelligent_hb_setting = settingMessage.intelligent_hb_setting;
            this.link_manager_setting = settingMessage.link_manager_setting;
            this.setting_version = settingMessage.setting_version;
        }
    }

    /**
     * Maps a tag to its field with a cast to that field's type. Tags 12 to 14 and any other
     * unknown tag fall through and change nothing. Returning this lets calls be chained, as in
     * fillTagValue(15, 2).fillTagValue(3, hb).
     */
    public SettingMessage fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.connect_timeout_setting = (NetworkChannelTimeOutSetting) value;
                break;
            case 2:
                this.reconn_setting = (ReconnIntervalSetting) value;
                break;
            case 3:
                this.hb_setting = (SceneNetworkChannelHBSetting) value;
                break;
            case 4:
                this.ip_list_setting = (IpListSettingMessage) value;
                break;
            case 5:
                this.network_flash = (NetworkFlashSetting) value;
                break;
            case 6:
                this.misc = (MiscSetting) value;
                break;
            case 7:
                this.network_detection_setting = (NetWorkDetectionSetting) value;
                break;
            case 8:
                this.quick_reconnect_conf = (QuickReconnectTimeoutSetting) value;
                break;
            case 9:
                this.short_frequency_connect_setting = (ShortFrequencyConnectSetting) value;
                break;
            case 10:
                this.intelligent_hb_setting = (NetworkChannelIntelligentHBSetting) value;
                break;
            case 11:
                this.link_manager_setting = (LinkManagerSetting) value;
                break;
            case 15:
                this.setting_version = (Integer) value;
                break;
        }
        return this;
    }

    /**
     * Two messages are equal only when all twelve fields match pairwise through the inherited
     * two-argument equals helper. A null or foreign-typed argument fails the instanceof check and
     * returns false.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SettingMessage)) {
            return false;
        }
        SettingMessage settingMessage = (SettingMessage) obj;
        if (equals(this.connect_timeout_setting, settingMessage.connect_timeout_setting) && equals(this.reconn_setting, settingMessage.reconn_setting) && equals(this.hb_setting, settingMessage.hb_setting) && equals(this.ip_list_setting, settingMessage.ip_list_setting) && equals(this.network_flash, settingMessage.network_flash) && equals(this.misc, settingMessage.misc) && equals(this.network_detection_setting, settingMessage.network_detection_setting) && equals(this.quick_reconnect_conf, settingMessage.quick_reconnect_conf) && equals(this.short_frequency_connect_setting, settingMessage.short_frequency_connect_setting) && equals(this.intelligent_hb_setting, settingMessage.intelligent_hb_setting) && equals(this.link_manager_setting, settingMessage.link_manager_setting) && equals(this.setting_version, settingMessage.setting_version)) {
            return true;
        }
        return false;
    }

    /**
     * The sum is built in tag order, multiplying by 37 before each next field is added, and the
     * version term is added last. For example, with only setting_version set to 3 the result is 3,
     * and with only link_manager_setting set, hashing to h, it is 37*h. Int arithmetic may
     * overflow and wrap silently.
     */
    public int hashCode() {
        int i = 0;
        int i2 = this.hashCode;
        // Returns the cached value. Because 0 means not computed, a message that hashes to 0
        // recomputes on each call. Nothing here resets the cache, so fields should be set before
        // the first hashCode call.
        if (i2 != 0) {
            return i2;
        }
        int hashCode = (((((((((((((((((((((this.connect_timeout_setting != null ? this.connect_timeout_setting.hashCode() : 0) * 37) + (this.reconn_setting != null ? this.reconn_setting.hashCode() : 0)) * 37) + (this.hb_setting != null ? this.hb_setting.hashCode() : 0)) * 37) + (this.ip_list_setting != null ? this.ip_list_setting.hashCode() : 0)) * 37) + (this.network_flash != null ? this.network_flash.hashCode() : 0)) * 37) + (this.misc != null ? this.misc.hashCode() : 0)) * 37) + (this.network_detection_setting != null ? this.network_detection_setting.hashCode() : 0)) * 37) + (this.quick_reconnect_conf != null ? this.quick_reconnect_conf.hashCode() : 0)) * 37) + (this.short_frequency_connect_setting != null ? this.short_frequency_connect_setting.hashCode() : 0)) * 37) + (this.intelligent_hb_setting != null ? this.intelligent_hb_setting.hashCode() : 0)) * 37) + (this.link_manager_setting != null ? this.link_manager_setting.hashCode() : 0)) * 37;
        if (this.setting_version != null) {
            i = this.setting_version.hashCode();
        }
        this.hashCode = hashCode + i;
        return this.hashCode;
    }
}
