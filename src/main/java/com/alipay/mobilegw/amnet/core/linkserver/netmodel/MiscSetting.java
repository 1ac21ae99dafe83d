/*
 * Wire protobuf message gathering seven optional settings under tags 1 to 7: a logger level and a
 * compression method as enums, four integer values and a zstd flag. A fresh instance holds null in
 * all seven fields. The DEFAULT_ constants hold DEBUG, PLAIN, 0, 1, 256, 0 and true, but no code
 * here assigns them to the fields. Fields are set by fillTagValue or copied by the copy
 * constructor, and equals and hashCode cover all seven in tag order.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MiscSetting extends Message {

    public static final LoggerLevelEnum DEFAULT_LOGGER_LEVEL = LoggerLevelEnum.DEBUG;

    public static final CompressMethodEnum DEFAULT_COMPRESS_METHOD = CompressMethodEnum.PLAIN;

    public static final Integer DEFAULT_AMNET_MESSAGE_CACHE_TIME = 0;

    public static final Integer DEFAULT_QUICK_RECONNECT_SWITCH = 1;

    public static final Integer DEFAULT_CLIENT_ZIP_MIN_LENGTH = 256;

    public static final Integer DEFAULT_SHORT_CONNECT_DURATION = 0;

    public static final Boolean DEFAULT_ENABLE_ZSTD = true;

    public static final int TAG_LOGGER_LEVEL = 1;

    public static final int TAG_COMPRESS_METHOD = 2;

    public static final int TAG_AMNET_MESSAGE_CACHE_TIME = 3;

    public static final int TAG_QUICK_RECONNECT_SWITCH = 4;

    public static final int TAG_CLIENT_ZIP_MIN_LENGTH = 5;

    public static final int TAG_SHORT_CONNECT_DURATION = 6;

    public static final int TAG_ENABLE_ZSTD = 7;

    @ProtoField(tag = TAG_LOGGER_LEVEL, type = Datatype.ENUM)
    public LoggerLevelEnum logger_level;

    @ProtoField(tag = TAG_COMPRESS_METHOD, type = Datatype.ENUM)
    public CompressMethodEnum compress_method;

    @ProtoField(tag = TAG_AMNET_MESSAGE_CACHE_TIME, type = Datatype.INT32)
    public Integer amnet_message_cache_time;

    /**
     * Declared UINT32 on the wire but stored in a signed Integer, so a wire value above
     * Integer.MAX_VALUE appears negative in Java.
     */
    @ProtoField(tag = TAG_QUICK_RECONNECT_SWITCH, type = Datatype.UINT32)
    public Integer quick_reconnect_switch;

    @ProtoField(tag = TAG_CLIENT_ZIP_MIN_LENGTH, type = Datatype.INT32)
    public Integer client_zip_min_length;

    @ProtoField(tag = TAG_SHORT_CONNECT_DURATION, type = Datatype.INT32)
    public Integer short_connect_duration;

    @ProtoField(tag = TAG_ENABLE_ZSTD, type = Datatype.BOOL)
    public Boolean enable_zstd;

    /**
     * A null source leaves every field null. Otherwise all seven references are copied one by one,
     * so a new field must be added here as well as to fillTagValue, equals and hashCode.
     */
    public MiscSetting(MiscSetting other) {
        super(other);
        if (other == null) {
            return;
        }

        this.logger_level = other.logger_level;
        this.compress_method = other.compress_method;
        this.amnet_message_cache_time = other.amnet_message_cache_time;
        this.quick_reconnect_switch = other.quick_reconnect_switch;
        this.client_zip_min_length = other.client_zip_min_length;
        this.short_connect_duration = other.short_connect_duration;
        this.enable_zstd = other.enable_zstd;
    }

    public MiscSetting() {
    }

    /**
     * The case labels are the literal numbers of the TAG_ constants, so changing a TAG_ value also
     * needs the matching case changed. An unknown tag is ignored, and this is returned for
     * chaining.
     */
    public MiscSetting fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                logger_level = (LoggerLevelEnum) value;
                break;
            case 2:
                compress_method = (CompressMethodEnum) value;
                break;
            case 3:
                amnet_message_cache_time = (Integer) value;
                break;
            case 4:
                quick_reconnect_switch = (Integer) value;
                break;
            case 5:
                client_zip_min_length = (Integer) value;
                break;
            case 6:
                short_connect_duration = (Integer) value;
                break;
            case 7:
                enable_zstd = (Boolean) value;
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MiscSetting)) {
            return false;
        }
        MiscSetting other = (MiscSetting) obj;
        // Fields are compared in tag order, and the chain stops at the first difference.
        return equals(logger_level, other.logger_level)
                && equals(compress_method, other.compress_method)
                && equals(amnet_message_cache_time, other.amnet_message_cache_time)
                && equals(quick_reconnect_switch, other.quick_reconnect_switch)
                && equals(client_zip_min_length, other.client_zip_min_length)
                && equals(short_connect_duration, other.short_connect_duration)
                && equals(enable_zstd, other.enable_zstd);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Each step multiplies by 37 and adds the next field's hash, with null counting as 0 and
        // int overflow wrapping silently. If only enable_zstd is set to true, the result is the
        // hash of Boolean.TRUE, 1231, because every earlier step is 0 * 37 + 0.
        if (result == 0) {
            result = logger_level != null ? logger_level.hashCode() : 0;
            result = result * 37 + (compress_method != null ? compress_method.hashCode() : 0);
            result = result * 37
                    + (amnet_message_cache_time != null ? amnet_message_cache_time.hashCode() : 0);
            result = result * 37
                    + (quick_reconnect_switch != null ? quick_reconnect_switch.hashCode() : 0);
            result = result * 37
                    + (client_zip_min_length != null ? client_zip_min_length.hashCode() : 0);
            result = result * 37
                    + (short_connect_duration != null ? short_connect_duration.hashCode() : 0);
            result = result * 37 + (enable_zstd != null ? enable_zstd.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
