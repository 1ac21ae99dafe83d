/*
 * Defines a Wire protocol-buffer message of sixty-four fields: mostly strings, plus integers,
 * longs, booleans, three enums and two repeated message lists, each bound to a wire tag by its
 * @ProtoField annotation. A decoder or builder can set fields one at a time through fillTagValue,
 * which maps a tag number to the matching field and returns the same instance for chaining. The
 * copy constructor, equals and hashCode each walk every field in tag order. hashCode caches its
 * result in the inherited hashCode field. Fields start as null, and the DEFAULT_ constants hold
 * the values that stand for an unset field.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Final, so no subclass can add fields that equals, hashCode and the copy constructor would not
 * see. All state is held in public mutable fields that any caller may assign directly, bypassing
 * fillTagValue.
 */
public final class InitMessage extends Message {

/**
 * Each DEFAULT_ constant pairs with the field of the same name below. The field itself stays null
 * when unset, so code reading an absent value falls back to the matching constant here. Most
 * strings default to the empty string and most numbers and booleans to zero or false; the
 * exceptions are noted where they occur.
 */
public static final String DEFAULT_APDID = "";

public static final String DEFAULT_NETWORK = "";

public static final String DEFAULT_CACHE_SESSION_ID = "";

public static final String DEFAULT_UTDID = "";

/**
 * A shared list from Collections.emptyList(), which rejects add and set, so a caller must not
 * append to DEFAULT_EXT_PARAS or DEFAULT_CHANNEL_EXT_BYTES in place.
 */
public static final List<ChannelExtParam> DEFAULT_EXT_PARAS = Collections.emptyList();

public static final String DEFAULT_MOBILE_SYSTEM = "";

public static final String DEFAULT_SYSTEM_VERSION = "";

public static final String DEFAULT_PUBLISH_CHANNEL = "";

public static final String DEFAULT_PRODUCT_ID = "";

public static final String DEFAULT_PRODUCT_VERSION = "";

public static final String DEFAULT_USER_AGENT = "";

/**
 * Integer defaults are boxed values, matching the boxed field types, so they can be assigned
 * straight into a field without conversion.
 */
public static final Integer DEFAULT_SCREEN_WIDTH = 0;

public static final Integer DEFAULT_SCREEN_HEIGHT = 0;

public static final String DEFAULT_BRAND = "";

public static final String DEFAULT_MODEL = "";

public static final String DEFAULT_ACCESS_POINT = "";

public static final String DEFAULT_CLIENT_TYPE = "";

public static final String DEFAULT_CLIENT_POSITION = "";

public static final String DEFAULT_APP_TYPE = "";

public static final String DEFAULT_AWID = "";

public static final String DEFAULT_DEVICE_TOKEN = "";

public static final String DEFAULT_SOURCE_ID = "";

public static final String DEFAULT_IMEI = "";

public static final String DEFAULT_IMSI = "";

public static final String DEFAULT_WIFI_MAC = "";

public static final String DEFAULT_WIFI_NODE_NAME = "";

public static final String DEFAULT_LAC_ID = "";

public static final String DEFAULT_CELL_ID = "";

public static final Boolean DEFAULT_PRISON_BREAKED = false;

public static final String DEFAULT_LATITUDE = "";

public static final String DEFAULT_LONGITUDE = "";

public static final String DEFAULT_LBSINFO = "";

public static final Long DEFAULT_SETTING_VERSION = 0L;

public static final Integer DEFAULT_HPACK_VERSION = 0;

public static final String DEFAULT_IS_PUSH_ENABLE = "";

public static final String DEFAULT_UMID_TOKEN = "";

public static final String DEFAULT_USER_ID = "";

public static final Integer DEFAULT_APP_STATUS = 0;

public static final Integer DEFAULT_LINK_ACTION = 0;

public static final Long DEFAULT_CURRENT_TIME = 0L;

public static final String DEFAULT_LANGUAGE = "";

/**
 * Unlike the other boolean defaults, which are false, resend defaults to true, so code that
 * applies this default reads an unset resend as enabled.
 */
public static final Boolean DEFAULT_RESEND = true;

public static final Boolean DEFAULT_RESET_UPSEQ = false;

public static final List<ChannelExtBytes> DEFAULT_CHANNEL_EXT_BYTES = Collections.emptyList();

public static final Boolean DEFAULT_INCREMENT_MODE = false;

/**
 * The three enum defaults are named constants of their enum rather than null: OTHER for the
 * network, UNKNOWN for the system and NotSupport for the VM type.
 */
public static final MobileNetworkEnum DEFAULT_NETWORK_ENUM = MobileNetworkEnum.OTHER;

public static final MobileSystemEnum DEFAULT_MOBILE_SYSTEM_ENUM = MobileSystemEnum.UNKNOWN;

public static final Long DEFAULT_CLIENT_SEQ = 0L;

public static final Long DEFAULT_CONNECT_ID = 0L;

public static final String DEFAULT_MMTPDID = "";

public static final Long DEFAULT_LAT_LON_TIME = 0L;

public static final SystemVmType DEFAULT_VM_TYPE = SystemVmType.NotSupport;

public static final String DEFAULT_OWNED_ZSTD_DICTIONARY_ID = "";

public static final Integer DEFAULT_API_LEVEL = 0;

public static final String DEFAULT_RELEASE_VERSION = "";

public static final String DEFAULT_APP_NAME = "";

/**
 * net_lib_version is the only integer default that is not zero: an unset value reads as 1.
 */
public static final Integer DEFAULT_NET_LIB_VERSION = 1;

public static final String DEFAULT_SYNC_VERSION = "";

public static final Boolean DEFAULT_ONLY_PUSH = false;

public static final Boolean DEFAULT_ONLY_TO_LINK = false;

public static final String DEFAULT_TENANT_ID = "";

public static final String DEFAULT_WORKSPACE_ID = "";

public static final String DEFAULT_SIGN = "";

public static final String DEFAULT_ROM_VERSION = "";

  /**
   * Every field is a nullable boxed or reference type, so null can mark a field as absent. The tag
   * in each annotation is the wire field number and must equal the matching TAG_ constant further
   * down, because fillTagValue switches on those constants.
   */
  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public String apdid;
  /**
   * Deprecated fields such as network are still set by fillTagValue, copied by the copy
   * constructor, and included in equals and hashCode just like the others.
   */
  @ProtoField(tag = 2, type = Message.Datatype.STRING, deprecated = true)@Deprecated
  public String network;
  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public String cache_session_id;
  @ProtoField(tag = 4, type = Message.Datatype.STRING)
  public String utdid;
  /**
   * A repeated field carries a label instead of a datatype. It holds a list of ChannelExtParam
   * entries, and fillTagValue stores it through immutableCopyOf rather than a plain cast.
   */
  @ProtoField(tag = 5, label = Message.Label.REPEATED)
  public List<ChannelExtParam> ext_paras;
  @ProtoField(tag = 6, type = Message.Datatype.STRING, deprecated = true)@Deprecated
  public String mobile_system;
  @ProtoField(tag = 7, type = Message.Datatype.STRING)
  public String system_version;
  @ProtoField(tag = 8, type = Message.Datatype.STRING)
  public String publish_channel;
  @ProtoField(tag = 9, type = Message.Datatype.STRING)
  public String product_id;
  @ProtoField(tag = 10, type = Message.Datatype.STRING)
  public String product_version;
  @ProtoField(tag = 11, type = Message.Datatype.STRING, deprecated = true)@Deprecated
  public String user_agent;
  @ProtoField(tag = 12, type = Message.Datatype.INT32, deprecated = true)@Deprecated
  public Integer screen_width;
  @ProtoField(tag = 13, type = Message.Datatype.INT32, deprecated = true)@Deprecated
  public Integer screen_height;
  @ProtoField(tag = 14, type = Message.Datatype.STRING)
  public String brand;
  @ProtoField(tag = 15, type = Message.Datatype.STRING)
  public String model;
  @ProtoField(tag = 16, type = Message.Datatype.STRING, deprecated = true)@Deprecated
  public String access_point;
  @ProtoField(tag = 17, type = Message.Datatype.STRING)
  public String client_type;
  @ProtoField(tag = 18, type = Message.Datatype.STRING)
  public String client_position;
  @ProtoField(tag = 19, type = Message.Datatype.STRING)
  public String app_type;
  @ProtoField(tag = 20, type = Message.Datatype.STRING, deprecated = true)@Deprecated
  public String awid;
  @ProtoField(tag = 21, type = Message.Datatype.STRING)
  public String device_token;
  @ProtoField(tag = 22, type = Message.Datatype.STRING, deprecated = true)@Deprecated
  public String source_id;
  @ProtoField(tag = 23, type = Message.Datatype.STRING)
  public String imei;
  @ProtoField(tag = 24, type = Message.Datatype.STRING)
  public String imsi;
  @ProtoField(tag = 25, type = Message.Datatype.STRING, deprecated = true)@Deprecated
  public String wifi_mac;
  @ProtoField(tag = 26, type = Message.Datatype.STRING, deprecated = true)@Deprecated
  public String wifi_node_name;
  @ProtoField(tag = 27, type = Message.Datatype.STRING, deprecated = true)@Deprecated
  public String lac_id;
  @ProtoField(tag = 28, type = Message.Datatype.STRING, deprecated = true)@Deprecated
  public String cell_id;
  @ProtoField(tag = 29, type = Message.Datatype.BOOL)
  public Boolean prison_breaked;
  /**
   * No field uses tag 30: numbering jumps from prison_breaked at 29 to latitude at 31, so a tag of
   * 30 reaching fillTagValue matches no case.
   */
  @ProtoField(tag = 31, type = Message.Datatype.STRING)
  public String latitude;
  @ProtoField(tag = 32, type = Message.Datatype.STRING)
  public String longitude;
  @ProtoField(tag = 33, type = Message.Datatype.STRING, deprecated = true)@Deprecated
  public String lbsInfo;
  @ProtoField(tag = 34, type = Message.Datatype.INT64)
  public Long setting_version;
  @ProtoField(tag = 35, type = Message.Datatype.INT32, deprecated = true)@Deprecated
  public Integer hpack_version;
  @ProtoField(tag = 36, type = Message.Datatype.STRING)
  public String is_push_enable;
  @ProtoField(tag = 37, type = Message.Datatype.STRING)
  public String umid_token;
  @ProtoField(tag = 38, type = Message.Datatype.STRING)
  public String user_id;
  @ProtoField(tag = 39, type = Message.Datatype.INT32)
  public Integer app_status;
  @ProtoField(tag = 40, type = Message.Datatype.INT32)
  public Integer link_action;
  @ProtoField(tag = 41, type = Message.Datatype.INT64)
  public Long current_time;
  @ProtoField(tag = 42, type = Message.Datatype.STRING)
  public String language;
  @ProtoField(tag = 43, type = Message.Datatype.BOOL)
  public Boolean resend;
  @ProtoField(tag = 44, type = Message.Datatype.BOOL)
  public Boolean reset_upseq;
  /**
   * The second repeated list, holding ChannelExtBytes entries. It is handled the same way as
   * ext_paras by fillTagValue, the copy constructor and hashCode.
   */
  @ProtoField(tag = 45, label = Message.Label.REPEATED)
  public List<ChannelExtBytes> channel_ext_bytes;
  @ProtoField(tag = 46, type = Message.Datatype.BOOL)
  public Boolean increment_mode;
  /**
   * The enum fields store enum constants directly. fillTagValue casts the value to
   * MobileNetworkEnum, MobileSystemEnum or SystemVmType, so passing a raw Integer for tags 47, 48
   * or 53 throws ClassCastException.
   */
  @ProtoField(tag = 47, type = Message.Datatype.ENUM)
  public MobileNetworkEnum network_enum;
  @ProtoField(tag = 48, type = Message.Datatype.ENUM)
  public MobileSystemEnum mobile_system_enum;
  @ProtoField(tag = 49, type = Message.Datatype.INT64)
  public Long client_seq;
  @ProtoField(tag = 50, type = Message.Datatype.INT64)
  public Long connect_id;
  @ProtoField(tag = 51, type = Message.Datatype.STRING)
  public String mmtpDid;
  @ProtoField(tag = 52, type = Message.Datatype.INT64)
  public Long lat_lon_time;
  @ProtoField(tag = 53, type = Message.Datatype.ENUM)
  public SystemVmType vm_type;
  @ProtoField(tag = 54, type = Message.Datatype.STRING)
  public String owned_zstd_dictionary_id;
  @ProtoField(tag = 55, type = Message.Datatype.INT32)
  public Integer api_level;
  @ProtoField(tag = 56, type = Message.Datatype.STRING)
  public String release_version;
  @ProtoField(tag = 57, type = Message.Datatype.STRING)
  public String app_name;
  @ProtoField(tag = 58, type = Message.Datatype.INT32)
  public Integer net_lib_version;
  @ProtoField(tag = 59, type = Message.Datatype.STRING)
  public String sync_version;
  @ProtoField(tag = 60, type = Message.Datatype.BOOL)
  public Boolean only_push;
  @ProtoField(tag = 61, type = Message.Datatype.BOOL)
  public Boolean only_to_link;
  @ProtoField(tag = 62, type = Message.Datatype.STRING)
  public String tenant_id;
  @ProtoField(tag = 63, type = Message.Datatype.STRING)
  public String workspace_id;
  @ProtoField(tag = 64, type = Message.Datatype.STRING)
  public String sign;
  @ProtoField(tag = 65, type = Message.Datatype.STRING)
  public String rom_version;

  public static final int TAG_APDID = 1;
  public static final int TAG_NETWORK = 2;
  public static final int TAG_CACHE_SESSION_ID = 3;
  public static final int TAG_UTDID = 4;
  public static final int TAG_EXT_PARAS = 5;
  public static final int TAG_MOBILE_SYSTEM = 6;
  public static final int TAG_SYSTEM_VERSION = 7;
  public static final int TAG_PUBLISH_CHANNEL = 8;
  public static final int TAG_PRODUCT_ID = 9;
  public static final int TAG_PRODUCT_VERSION = 10;
  public static final int TAG_USER_AGENT = 11;
  public static final int TAG_SCREEN_WIDTH = 12;
  public static final int TAG_SCREEN_HEIGHT = 13;
  public static final int TAG_BRAND = 14;
  public static final int TAG_MODEL = 15;
  public static final int TAG_ACCESS_POINT = 16;
  public static final int TAG_CLIENT_TYPE = 17;
  public static final int TAG_CLIENT_POSITION = 18;
  public static final int TAG_APP_TYPE = 19;
  public static final int TAG_AWID = 20;
  public static final int TAG_DEVICE_TOKEN = 21;
  public static final int TAG_SOURCE_ID = 22;
  public static final int TAG_IMEI = 23;
  public static final int TAG_IMSI = 24;
  public static final int TAG_WIFI_MAC = 25;
  public static final int TAG_WIFI_NODE_NAME = 26;
  public static final int TAG_LAC_ID = 27;
  public static final int TAG_CELL_ID = 28;
  public static final int TAG_PRISON_BREAKED = 29;
  /**
   * No TAG_ constant equals 30, matching the gap in the field tags, so the constants do not form
   * an unbroken range from 1 to 65.
   */
  public static final int TAG_LATITUDE = 31;
  public static final int TAG_LONGITUDE = 32;
  public static final int TAG_LBSINFO = 33;
  public static final int TAG_SETTING_VERSION = 34;
  public static final int TAG_HPACK_VERSION = 35;
  public static final int TAG_IS_PUSH_ENABLE = 36;
  public static final int TAG_UMID_TOKEN = 37;
  public static final int TAG_USER_ID = 38;
  public static final int TAG_APP_STATUS = 39;
  public static final int TAG_LINK_ACTION = 40;
  public static final int TAG_CURRENT_TIME = 41;
  public static final int TAG_LANGUAGE = 42;
  public static final int TAG_RESEND = 43;
  public static final int TAG_RESET_UPSEQ = 44;
  public static final int TAG_CHANNEL_EXT_BYTES = 45;
  public static final int TAG_INCREMENT_MODE = 46;
  public static final int TAG_NETWORK_ENUM = 47;
  public static final int TAG_MOBILE_SYSTEM_ENUM = 48;
  public static final int TAG_CLIENT_SEQ = 49;
  public static final int TAG_CONNECT_ID = 50;
  public static final int TAG_MMTPDID = 51;
  public static final int TAG_LAT_LON_TIME = 52;
  public static final int TAG_VM_TYPE = 53;
  public static final int TAG_OWNED_ZSTD_DICTIONARY_ID = 54;
  public static final int TAG_API_LEVEL = 55;
  public static final int TAG_RELEASE_VERSION = 56;
  public static final int TAG_APP_NAME = 57;
  public static final int TAG_NET_LIB_VERSION = 58;
  public static final int TAG_SYNC_VERSION = 59;
  public static final int TAG_ONLY_PUSH = 60;
  public static final int TAG_ONLY_TO_LINK = 61;
  public static final int TAG_TENANT_ID = 62;
  public static final int TAG_WORKSPACE_ID = 63;
  public static final int TAG_SIGN = 64;
  public static final int TAG_ROM_VERSION = 65;

  /**
   * Leaves every field declared here null; callers fill it by direct assignment or through
   * fillTagValue.
   */
  public InitMessage() {
    super();
  }

  /**
   * Sets the one field whose wire tag is tag, casting value to that field's declared type, and
   * returns this so calls chain. For example, new InitMessage().fillTagValue(1,
   * "x").fillTagValue(14, "y") sets apdid and then brand. A value of the wrong boxed type throws
   * ClassCastException. A null value passes each scalar cast and clears that field. A tag with no
   * case, such as 30 or 66, leaves the object unchanged and still returns it.
   */
  public InitMessage fillTagValue(int tag, Object value) {
  	switch(tag) {
  		case TAG_APDID:
  			this.apdid = (String)value;
  			break;
  		case TAG_NETWORK:
  			this.network = (String)value;
  			break;
  		case TAG_CACHE_SESSION_ID:
  			this.cache_session_id = (String)value;
  			break;
  		case TAG_UTDID:
  			this.utdid = (String)value;
  			break;
  		// Repeated tags take a List and pass it through the inherited immutableCopyOf instead of
  		// assigning it directly, unlike every scalar case. Because the cast is to a raw List,
  		// element types are not checked at this point.
  		case TAG_EXT_PARAS:
  			this.ext_paras = immutableCopyOf((List)value);
  			break;
  		case TAG_MOBILE_SYSTEM:
  			this.mobile_system = (String)value;
  			break;
  		case TAG_SYSTEM_VERSION:
  			this.system_version = (String)value;
  			break;
  		case TAG_PUBLISH_CHANNEL:
  			this.publish_channel = (String)value;
  			break;
  		case TAG_PRODUCT_ID:
  			this.product_id = (String)value;
  			break;
  		case TAG_PRODUCT_VERSION:
  			this.product_version = (String)value;
  			break;
  		case TAG_USER_AGENT:
  			this.user_agent = (String)value;
  			break;
  		case TAG_SCREEN_WIDTH:
  			this.screen_width = (Integer)value;
  			break;
  		case TAG_SCREEN_HEIGHT:
  			this.screen_height = (Integer)value;
  			break;
  		case TAG_BRAND:
  			this.brand = (String)value;
  			break;
  		case TAG_MODEL:
  			this.model = (String)value;
  			break;
  		case TAG_ACCESS_POINT:
  			this.access_point = (String)value;
  			break;
  		case TAG_CLIENT_TYPE:
  			this.client_type = (String)value;
  			break;
  		case TAG_CLIENT_POSITION:
  			this.client_position = (String)value;
  			break;
  		case TAG_APP_TYPE:
  			this.app_type = (String)value;
  			break;
  		case TAG_AWID:
  			this.awid = (String)value;
  			break;
  		case TAG_DEVICE_TOKEN:
  			this.device_token = (String)value;
  			break;
  		case TAG_SOURCE_ID:
  			this.source_id = (String)value;
  			break;
  		case TAG_IMEI:
  			this.imei = (String)value;
  			break;
  		case TAG_IMSI:
  			this.imsi = (String)value;
  			break;
  		case TAG_WIFI_MAC:
  			this.wifi_mac = (String)value;
  			break;
  		case TAG_WIFI_NODE_NAME:
  			this.wifi_node_name = (String)value;
  			break;
  		case TAG_LAC_ID:
  			this.lac_id = (String)value;
  			break;
  		case TAG_CELL_ID:
  			this.cell_id = (String)value;
  			break;
  		case TAG_PRISON_BREAKED:
  			this.prison_breaked = (Boolean)value;
  			break;
  		case TAG_LATITUDE:
  			this.latitude = (String)value;
  			break;
  		case TAG_LONGITUDE:
  			this.longitude = (String)value;
  			break;
  		case TAG_LBSINFO:
  			this.lbsInfo = (String)value;
  			break;
  		// Tags 34, 41, 49, 50 and 52 hold int64 fields and cast to Long, so passing an Integer
  		// such as 5 instead of 5L throws ClassCastException.
  		case TAG_SETTING_VERSION:
  			this.setting_version = (Long)value;
  			break;
  		case TAG_HPACK_VERSION:
  			this.hpack_version = (Integer)value;
  			break;
  		case TAG_IS_PUSH_ENABLE:
  			this.is_push_enable = (String)value;
  			break;
  		case TAG_UMID_TOKEN:
  			this.umid_token = (String)value;
  			break;
  		case TAG_USER_ID:
  			this.user_id = (String)value;
  			break;
  		case TAG_APP_STATUS:
  			this.app_status = (Integer)value;
  			break;
  		case TAG_LINK_ACTION:
  			this.link_action = (Integer)value;
  			break;
  		case TAG_CURRENT_TIME:
  			this.current_time = (Long)value;
  			break;
  		case TAG_LANGUAGE:
  			this.language = (String)value;
  			break;
  		case TAG_RESEND:
  			this.resend = (Boolean)value;
  			break;
  		case TAG_RESET_UPSEQ:
  			this.reset_upseq = (Boolean)value;
  			break;
  		// Same list handling as TAG_EXT_PARAS, here for the ChannelExtBytes list.
  		case TAG_CHANNEL_EXT_BYTES:
  			this.channel_ext_bytes = immutableCopyOf((List)value);
  			break;
  		case TAG_INCREMENT_MODE:
  			this.increment_mode = (Boolean)value;
  			break;
  		case TAG_NETWORK_ENUM:
  			this.network_enum = (MobileNetworkEnum)value;
  			break;
  		case TAG_MOBILE_SYSTEM_ENUM:
  			this.mobile_system_enum = (MobileSystemEnum)value;
  			break;
  		case TAG_CLIENT_SEQ:
  			this.client_seq = (Long)value;
  			break;
  		case TAG_CONNECT_ID:
  			this.connect_id = (Long)value;
  			break;
  		case TAG_MMTPDID:
  			this.mmtpDid = (String)value;
  			break;
  		case TAG_LAT_LON_TIME:
  			this.lat_lon_time = (Long)value;
  			break;
  		case TAG_VM_TYPE:
  			this.vm_type = (SystemVmType)value;
  			break;
  		case TAG_OWNED_ZSTD_DICTIONARY_ID:
  			this.owned_zstd_dictionary_id = (String)value;
  			break;
  		case TAG_API_LEVEL:
  			this.api_level = (Integer)value;
  			break;
  		case TAG_RELEASE_VERSION:
  			this.release_version = (String)value;
  			break;
  		case TAG_APP_NAME:
  			this.app_name = (String)value;
  			break;
  		case TAG_NET_LIB_VERSION:
  			this.net_lib_version = (Integer)value;
  			break;
  		case TAG_SYNC_VERSION:
  			this.sync_version = (String)value;
  			break;
  		case TAG_ONLY_PUSH:
  			this.only_push = (Boolean)value;
  			break;
  		case TAG_ONLY_TO_LINK:
  			this.only_to_link = (Boolean)value;
  			break;
  		case TAG_TENANT_ID:
  			this.tenant_id = (String)value;
  			break;
  		case TAG_WORKSPACE_ID:
  			this.workspace_id = (String)value;
  			break;
  		case TAG_SIGN:
  			this.sign = (String)value;
  			break;
  		case TAG_ROM_VERSION:
  			this.rom_version = (String)value;
  			break;}
    // Because this is returned even when no case matched, a caller cannot tell from the result
    // whether the tag was recognised. The cached hashCode is not touched here, so a hash computed
    // earlier keeps reflecting the field values from before this call.
    return this;
  }

  /**
   * Copies other field by field. Strings, boxed numbers and enum constants are shared by
   * reference, and their values cannot be changed through either message. The two lists go through
   * the inherited copyOf instead.
   */
  public InitMessage(InitMessage other) {
    // Java requires super(other) to run first, so the base class receives other, even a null one,
    // before the null check below.
    super(other);
    // A null source yields a message whose fields declared here are all null, the same as after
    // the no-argument constructor.
    if (other == null) {
      return;
    }
    // Scalar fields are copied by plain assignment in tag order, the same order used by equals and
    // hashCode.
    this.apdid = other.apdid;
    this.network = other.network;
    this.cache_session_id = other.cache_session_id;
    this.utdid = other.utdid;
    // The lists are the only fields not copied by plain assignment.
    this.ext_paras = copyOf(other.ext_paras);
    this.mobile_system = other.mobile_system;
    this.system_version = other.system_version;
    this.publish_channel = other.publish_channel;
    this.product_id = other.product_id;
    this.product_version = other.product_version;
    this.user_agent = other.user_agent;
    this.screen_width = other.screen_width;
    this.screen_height = other.screen_height;
    this.brand = other.brand;
    this.model = other.model;
    this.access_point = other.access_point;
    this.client_type = other.client_type;
    this.client_position = other.client_position;
    this.app_type = other.app_type;
    this.awid = other.awid;
    this.device_token = other.device_token;
    this.source_id = other.source_id;
    this.imei = other.imei;
    this.imsi = other.imsi;
    this.wifi_mac = other.wifi_mac;
    this.wifi_node_name = other.wifi_node_name;
    this.lac_id = other.lac_id;
    this.cell_id = other.cell_id;
    this.prison_breaked = other.prison_breaked;
    this.latitude = other.latitude;
    this.longitude = other.longitude;
    this.lbsInfo = other.lbsInfo;
    this.setting_version = other.setting_version;
    this.hpack_version = other.hpack_version;
    this.is_push_enable = other.is_push_enable;
    this.umid_token = other.umid_token;
    this.user_id = other.user_id;
    this.app_status = other.app_status;
    this.link_action = other.link_action;
    this.current_time = other.current_time;
    this.language = other.language;
    this.resend = other.resend;
    this.reset_upseq = other.reset_upseq;
    this.channel_ext_bytes = copyOf(other.channel_ext_bytes);
    this.increment_mode = other.increment_mode;
    this.network_enum = other.network_enum;
    this.mobile_system_enum = other.mobile_system_enum;
    this.client_seq = other.client_seq;
    this.connect_id = other.connect_id;
    this.mmtpDid = other.mmtpDid;
    this.lat_lon_time = other.lat_lon_time;
    this.vm_type = other.vm_type;
    this.owned_zstd_dictionary_id = other.owned_zstd_dictionary_id;
    this.api_level = other.api_level;
    this.release_version = other.release_version;
    this.app_name = other.app_name;
    this.net_lib_version = other.net_lib_version;
    this.sync_version = other.sync_version;
    this.only_push = other.only_push;
    this.only_to_link = other.only_to_link;
    this.tenant_id = other.tenant_id;
    this.workspace_id = other.workspace_id;
    this.sign = other.sign;
    this.rom_version = other.rom_version;
  }


  /**
   * Two messages are equal only when each of the sixty-four fields matches, compared pairwise by
   * the inherited two-argument equals helper in tag order. The && chain stops at the first
   * mismatch. Deprecated fields count too, so two messages that differ only in network are
   * unequal.
   */
  @Override
	public boolean equals(Object obj) {
		// The identity shortcut skips the field walk when a message is compared with itself.
		if (obj == this) {
			return true;
		}
		// instanceof is false for null, so equals(null) returns false without a separate check.
		// Because the class is final, only InitMessage instances pass this test.
		if (!(obj instanceof InitMessage)) {
			return false;
		}
		InitMessage o = (InitMessage)obj;
		// Any field added to the class must also be added here, to hashCode, to the copy
		// constructor and to fillTagValue. Otherwise equal messages could hash differently, or
		// copies could drop the field.
		return equals(apdid, o.apdid)
				&& equals(network, o.network)
				&& equals(cache_session_id, o.cache_session_id)
				&& equals(utdid, o.utdid)
				&& equals(ext_paras, o.ext_paras)
				&& equals(mobile_system, o.mobile_system)
				&& equals(system_version, o.system_version)
				&& equals(publish_channel, o.publish_channel)
				&& equals(product_id, o.product_id)
				&& equals(product_version, o.product_version)
				&& equals(user_agent, o.user_agent)
				&& equals(screen_width, o.screen_width)
				&& equals(screen_height, o.screen_height)
				&& equals(brand, o.brand)
				&& equals(model, o.model)
				&& equals(access_point, o.access_point)
				&& equals(client_type, o.client_type)
				&& equals(client_position, o.client_position)
				&& equals(app_type, o.app_type)
				&& equals(awid, o.awid)
				&& equals(device_token, o.device_token)
				&& equals(source_id, o.source_id)
				&& equals(imei, o.imei)
				&& equals(imsi, o.imsi)
				&& equals(wifi_mac, o.wifi_mac)
				&& equals(wifi_node_name, o.wifi_node_name)
				&& equals(lac_id, o.lac_id)
				&& equals(cell_id, o.cell_id)
				&& equals(prison_breaked, o.prison_breaked)
				&& equals(latitude, o.latitude)
				&& equals(longitude, o.longitude)
				&& equals(lbsInfo, o.lbsInfo)
				&& equals(setting_version, o.setting_version)
				&& equals(hpack_version, o.hpack_version)
				&& equals(is_push_enable, o.is_push_enable)
				&& equals(umid_token, o.umid_token)
				&& equals(user_id, o.user_id)
				&& equals(app_status, o.app_status)
				&& equals(link_action, o.link_action)
				&& equals(current_time, o.current_time)
				&& equals(language, o.language)
				&& equals(resend, o.resend)
				&& equals(reset_upseq, o.reset_upseq)
				&& equals(channel_ext_bytes, o.channel_ext_bytes)
				&& equals(increment_mode, o.increment_mode)
				&& equals(network_enum, o.network_enum)
				&& equals(mobile_system_enum, o.mobile_system_enum)
				&& equals(client_seq, o.client_seq)
				&& equals(connect_id, o.connect_id)
				&& equals(mmtpDid, o.mmtpDid)
				&& equals(lat_lon_time, o.lat_lon_time)
				&& equals(vm_type, o.vm_type)
				&& equals(owned_zstd_dictionary_id, o.owned_zstd_dictionary_id)
				&& equals(api_level, o.api_level)
				&& equals(release_version, o.release_version)
				&& equals(app_name, o.app_name)
				&& equals(net_lib_version, o.net_lib_version)
				&& equals(sync_version, o.sync_version)
				&& equals(only_push, o.only_push)
				&& equals(only_to_link, o.only_to_link)
				&& equals(tenant_id, o.tenant_id)
				&& equals(workspace_id, o.workspace_id)
				&& equals(sign, o.sign)
				&& equals(rom_version, o.rom_version);
	}

	/**
	 * Combines the fields by multiplying the running result by 37 and adding each field's hash,
	 * with int overflow wrapping silently. A null scalar adds 0 and a null list adds 1, the value
	 * an empty list hashes to under the List contract, so a null and an empty list contribute
	 * alike. For example, apdid "a" gives 97, and a null network then gives 97 * 37 + 0 = 3589.
	 */
	@Override
	public int hashCode() {
		// Reads the inherited hashCode field as a cache, in which 0 is treated as not yet
		// computed.
		int result = hashCode;
		// A message whose fields combine to exactly 0 is recomputed on every call, since that
		// result cannot be told apart from an empty cache. This class never clears the cache, so
		// after the first call the stored value keeps reflecting the fields as they were then.
		if (result == 0) {
			// The first field seeds result directly instead of being multiplied, so apdid alone
			// sets the starting value.
			result = apdid != null ? apdid.hashCode() : 0;
			result = result * 37 + (network != null ? network.hashCode() : 0);
			result = result * 37 + (cache_session_id != null ? cache_session_id.hashCode() : 0);
			result = result * 37 + (utdid != null ? utdid.hashCode() : 0);
			result = result * 37 + (ext_paras != null ? ext_paras.hashCode() : 1);
			result = result * 37 + (mobile_system != null ? mobile_system.hashCode() : 0);
			result = result * 37 + (system_version != null ? system_version.hashCode() : 0);
			result = result * 37 + (publish_channel != null ? publish_channel.hashCode() : 0);
			result = result * 37 + (product_id != null ? product_id.hashCode() : 0);
			result = result * 37 + (product_version != null ? product_version.hashCode() : 0);
			result = result * 37 + (user_agent != null ? user_agent.hashCode() : 0);
			result = result * 37 + (screen_width != null ? screen_width.hashCode() : 0);
			result = result * 37 + (screen_height != null ? screen_height.hashCode() : 0);
			result = result * 37 + (brand != null ? brand.hashCode() : 0);
			result = result * 37 + (model != null ? model.hashCode() : 0);
			result = result * 37 + (access_point != null ? access_point.hashCode() : 0);
			result = result * 37 + (client_type != null ? client_type.hashCode() : 0);
			result = result * 37 + (client_position != null ? client_position.hashCode() : 0);
			result = result * 37 + (app_type != null ? app_type.hashCode() : 0);
			result = result * 37 + (awid != null ? awid.hashCode() : 0);
			result = result * 37 + (device_token != null ? device_token.hashCode() : 0);
			result = result * 37 + (source_id != null ? source_id.hashCode() : 0);
			result = result * 37 + (imei != null ? imei.hashCode() : 0);
			result = result * 37 + (imsi != null ? imsi.hashCode() : 0);
			result = result * 37 + (wifi_mac != null ? wifi_mac.hashCode() : 0);
			result = result * 37 + (wifi_node_name != null ? wifi_node_name.hashCode() : 0);
			result = result * 37 + (lac_id != null ? lac_id.hashCode() : 0);
			result = result * 37 + (cell_id != null ? cell_id.hashCode() : 0);
			result = result * 37 + (prison_breaked != null ? prison_breaked.hashCode() : 0);
			result = result * 37 + (latitude != null ? latitude.hashCode() : 0);
			result = result * 37 + (longitude != null ? longitude.hashCode() : 0);
			result = result * 37 + (lbsInfo != null ? lbsInfo.hashCode() : 0);
			result = result * 37 + (setting_version != null ? setting_version.hashCode() : 0);
			result = result * 37 + (hpack_version != null ? hpack_version.hashCode() : 0);
			result = result * 37 + (is_push_enable != null ? is_push_enable.hashCode() : 0);
			result = result * 37 + (umid_token != null ? umid_token.hashCode() : 0);
			result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
			result = result * 37 + (app_status != null ? app_status.hashCode() : 0);
			result = result * 37 + (link_action != null ? link_action.hashCode() : 0);
			result = result * 37 + (current_time != null ? current_time.hashCode() : 0);
			result = result * 37 + (language != null ? language.hashCode() : 0);
			result = result * 37 + (resend != null ? resend.hashCode() : 0);
			result = result * 37 + (reset_upseq != null ? reset_upseq.hashCode() : 0);
			result = result * 37 + (channel_ext_bytes != null ? channel_ext_bytes.hashCode() : 1);
			result = result * 37 + (increment_mode != null ? increment_mode.hashCode() : 0);
			result = result * 37 + (network_enum != null ? network_enum.hashCode() : 0);
			result = result * 37 + (mobile_system_enum != null ? mobile_system_enum.hashCode() : 0);
			result = result * 37 + (client_seq != null ? client_seq.hashCode() : 0);
			result = result * 37 + (connect_id != null ? connect_id.hashCode() : 0);
			result = result * 37 + (mmtpDid != null ? mmtpDid.hashCode() : 0);
			result = result * 37 + (lat_lon_time != null ? lat_lon_time.hashCode() : 0);
			result = result * 37 + (vm_type != null ? vm_type.hashCode() : 0);
			result = result * 37 + (owned_zstd_dictionary_id != null ? owned_zstd_dictionary_id.hashCode() : 0);
			result = result * 37 + (api_level != null ? api_level.hashCode() : 0);
			result = result * 37 + (release_version != null ? release_version.hashCode() : 0);
			result = result * 37 + (app_name != null ? app_name.hashCode() : 0);
			result = result * 37 + (net_lib_version != null ? net_lib_version.hashCode() : 0);
			result = result * 37 + (sync_version != null ? sync_version.hashCode() : 0);
			result = result * 37 + (only_push != null ? only_push.hashCode() : 0);
			result = result * 37 + (only_to_link != null ? only_to_link.hashCode() : 0);
			result = result * 37 + (tenant_id != null ? tenant_id.hashCode() : 0);
			result = result * 37 + (workspace_id != null ? workspace_id.hashCode() : 0);
			result = result * 37 + (sign != null ? sign.hashCode() : 0);
			result = result * 37 + (rom_version != null ? rom_version.hashCode() : 0);
			// Storing the result lets later calls return at once through the zero check above.
			hashCode = result;
		}
		return result;
	}

}
