/*
 * Converts the client's per-channel link parameters to and from the Wire protobuf messages
 * exchanged with the link server, and turns decoded server messages into plain result holders.
 * Outgoing init data goes first through reduceReqInit, which diffs the current tables against the
 * last uploaded ones, and then through encodeReqInit. That step maps channel 0 keys onto typed
 * InitMessage fields and carries every other channel as generic key-value pairs or raw byte
 * extensions. Each decode method parses one message type with a fresh Wire instance, rejects or
 * clamps out-of-range values, and otherwise leaves the defaults held by the nested result classes.
 * Network types use the same integer keys throughout: other 0, wifi 1, g2wap 2, g2net 3, g3 4, g4
 * 5.
 */
package com.alipay.mobile.common.transportext.amnet;

import android.text.TextUtils;

import com.alipay.mobilegw.amnet.core.linkserver.netmodel.Actions;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.ChannelExtBytes;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.ChannelExtParam;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.CmdListMessage;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.CmdListMessageAck;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.CmdMessage;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.CompensateMessage;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.CompressMethodEnum;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.HeartBeatSetting;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.IdOffsetPaire;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.InitMessage;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.InitReturnMessage;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.IntelligentHBSetting;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.KeyValuePairs;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.LoggerLevelEnum;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.MissileAddress;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.MissileMessage;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.MmtpAlert;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.MmtpError;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.MobileNetworkEnum;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.MobileSystemEnum;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.NetTimeOutSetting;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.NetWorkDetecItem;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.NetworkChannelHBSetting;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.NetworkChannelIntelligentHBSetting;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.ReconnActions;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.ReconnectMessage;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.RetrieveCompressDictionary;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.STMessage;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.SettingMessage;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.ShakeResult;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.ShortFrequencyConnectChannelIntervalSetting;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.StExtBytes;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.SupportedCA;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.SupportedCAEnum;
import com.alipay.mobilegw.amnet.core.linkserver.netmodel.SystemVmType;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import okio.ByteString;

/**
 * amnet模块初始化相关操作
 */
public class Initialization {
    /** 请求Init相关 */
    public static final String KEY_MMTP_DID = "{MMTP-DID}";
    public static final String KEY_APD_ID = "apdid";
    static final String KEY_UTD_ID = "utdid";
    public static final String KEY_USER_ID = "userId";
    /**
     * In the delta path of reduceReqInit, {LINK-ACTION}, {LINK-ID}, {RESET-SEQUENCE},
     * {CLIENT-SEQUENCE}, {MMTP-DID}, {GROUND}, appStatus, cacheSessionId, only_push and
     * only_to_link are re-sent whenever present, even if unchanged. The other channel 0 keys are
     * sent only when new, changed or removed.
     */
    public static final String KEY_LINK_ACTION = "{LINK-ACTION}";
    public static final String KEY_LINK_ID = "{LINK-ID}";
    public static final String KEY_CLIENT_SEQUENCE = "{CLIENT-SEQUENCE}";
    /**
     * Private marker that only reduceReqInit adds, to channel 0 of a delta upload. The encoder
     * switches on increment_mode from its mere presence, and a full upload's channel 0 never
     * carries it.
     */
    private static final String KEY_INCREMENT = "{INCREMENT}";
    public static final String KEY_HPACK_VERSION = "{HPACK-VERSION}";
    public static final String KEY_RESET_SEQUENCE = "{RESET-SEQUENCE}";
    public static final String KEY_SETTING_VERSION = "{SETTING-VERSION}";
    public static final String KEY_GROUND = "{GROUND}";
    public static final String KEY_NETWORK = "{NETWORK}";
    public static final String KEY_ZSTD_DICT_ID = "{ZSTD-DICT-ID}";
    private static final String KEY_CACHE_SESSION_ID = "cacheSessionId";
    static final String KEY_PRODUCT_ID = "productID";
    static final String KEY_PRODUCT_VERSION = "productVersion";
    private static final String KEY_SYSTEM_VERSION = "systemVersion";
    private static final String KEY_SYSTEM_TYPE = "systemType";
    private static final String KEY_MOBILE_BRAND = "mobileBrand";
    private static final String KEY_MOBILE_MODEL = "mobileModel";
    private static final String KEY_CLIENT_TYPE = "clientType";
    private static final String KEY_CLIENT_POSITION = "clientPostion";
    private static final String KEY_APP_TYPE = "appType";
    private static final String KEY_APP_STATUS = "appStatus";
    private static final String KEY_DEVICE_TOKEN = "deviceToken";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_IMSI = "imsi";
    private static final String KEY_PRISON_BROKEN = "isPrisonBreak";
    private static final String KEY_PUSH_ENABLED = "isPushEnable";
    private static final String KEY_UM_ID_TOKEN = "umidToken";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_LOCTIME = "locTime";
    private static final String KEY_ROM_VERSION = "romVersion";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_CHANNELS = "channels";
    private static final String KEY_VM_TYPE = "vmType";
    private static final String KEY_API_LEVEL = "apiLevel";
    private static final String KEY_RELEASE_VERSION = "releaseVersion";
    private static final String KEY_APP_NAME = "AppName";
    // 是否只进行推送
    private static final String KEY_ONLY_PUSH = "only_push";
    // 是否只准备到长连接
    private static final String KEY_ONLY_TO_LINK = "only_to_link";

    /**
     * 判断channel 0中指定key的值是否为空
     */
    public static boolean initValEmpty(String key, Map<Byte, Map<String, String>> nekoini) {
        // A null table or an empty key counts as empty. So does a missing channel 0, a missing key
        // or an empty value. Only a key found in channel 0 with a non-empty value yields false.
        // Example: {0:{apdid:"x"}} gives false for apdid and true for userId.
        if (nekoini == null || (TextUtils.isEmpty(key))) {
            return true;
        }
        Map<String, String> apdParams = nekoini.get((byte) 0);
        if (apdParams != null) {
            // Scanning the entries gives the same answer as a direct get, because map keys are
            // unique; the first entry with an equal key decides the result.
            for (Entry<String, String> entry : apdParams.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getKey().equals(key)) {
                    if (TextUtils.isEmpty(entry.getValue())) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 根据上次的Key-Value表与当前的Key-Value表，生成需要上报的最小Key-Value表
     */
    public static void reduceReqInit(Map<Byte, Map<String, String>> lastmini, Map<Byte, Map<String, String>> nekoini,
                                     Map<Byte, Map<String, String>> ridnini) {
        Map<String, String> upload_map = null;

        Iterator<Entry<Byte, Map<String, String>>> iter;

        // ridnini is the output table and is cleared first, so nothing from an earlier call leaks
        // into this upload. lastmini and nekoini are only read here.
        ridnini.clear();
        iter = nekoini.entrySet().iterator();
        if (lastmini == null) {//无上次数据，直接返回全量Key-Value表
            // Full path: each channel with a non-null key and value gets a fresh TreeMap. Channel
            // 0 goes through the whitelisting copy, which drops unlisted keys; other channels copy
            // every non-null pair.
            for (; iter.hasNext(); ) {
                Entry<Byte, Map<String, String>> channel = iter.next();
                Byte key = channel.getKey();
                Map<String, String> val = channel.getValue();
                if (key == null || val == null) {
                    continue;
                }

                upload_map = null;
                if ((upload_map = ridnini.get(key)) == null) {
                    upload_map = new TreeMap<String, String>();
                    ridnini.put(key, upload_map);
                }
                copy(val, upload_map, key);
            }
            // Removing the marker from channel 0 ensures a full upload is never encoded with
            // increment_mode set.
            if ((upload_map = ridnini.get((byte) 0)) != null) {
                upload_map.remove(KEY_INCREMENT);
            }
            return;
        } else {//与上次数据比较，只上报变化的项
            for (; iter.hasNext(); ) {
                Entry<Byte, Map<String, String>> channel = iter.next();
                Byte key = channel.getKey();
                Map<String, String> val = channel.getValue();
                Map<String, String> oriSet = null;
                if (key == null || val == null) {
                    continue;
                }
                // Because of the clear at the start, get returns null on each channel's first
                // visit, so a new TreeMap is built. It is stored only if it ends up non-empty,
                // which leaves unchanged channels out of the upload entirely.
                if ((upload_map = ridnini.get(key)) == null) {
                    upload_map = new TreeMap<String, String>();
                }
                if ((oriSet = lastmini.get(key)) == null) {//如在原始NEKO表中不存在Channes通道信息，则直接拷贝
                    copy(val, upload_map, key);
                } else {
                    // Channel 0 copies the per-connection keys whenever present and runs the
                    // device and app keys through pick. Example: last {apdid:A, userId:U}, now
                    // {apdid:A, userId:V, {LINK-ID}:7} uploads {userId:V, {LINK-ID}:7}, with
                    // {INCREMENT}:yes added further down.
                    if (key == 0) {
                        copy(val, upload_map, KEY_LINK_ACTION);
                        copy(val, upload_map, KEY_LINK_ID);
                        copy(val, upload_map, KEY_RESET_SEQUENCE);
                        copy(val, upload_map, KEY_CLIENT_SEQUENCE);
                        copy(val, upload_map, KEY_MMTP_DID);
                        copy(val, upload_map, KEY_GROUND);
                        copy(val, upload_map, KEY_APP_STATUS);
                        copy(val, upload_map, KEY_CACHE_SESSION_ID);
                        copy(val, upload_map, KEY_ONLY_PUSH);
                        copy(val, upload_map, KEY_ONLY_TO_LINK);
                        pick(oriSet, val, upload_map, KEY_APD_ID);
                        pick(oriSet, val, upload_map, KEY_NETWORK);
                        pick(oriSet, val, upload_map, KEY_SETTING_VERSION);
                        pick(oriSet, val, upload_map, KEY_USER_ID);
                        pick(oriSet, val, upload_map, KEY_SYSTEM_TYPE);
                        pick(oriSet, val, upload_map, KEY_UTD_ID);
                        pick(oriSet, val, upload_map, KEY_SYSTEM_VERSION);
                        pick(oriSet, val, upload_map, KEY_CHANNELS);
                        pick(oriSet, val, upload_map, KEY_PRODUCT_ID);
                        pick(oriSet, val, upload_map, KEY_PRODUCT_VERSION);
                        pick(oriSet, val, upload_map, KEY_MOBILE_BRAND);
                        pick(oriSet, val, upload_map, KEY_MOBILE_MODEL);
                        pick(oriSet, val, upload_map, KEY_CLIENT_TYPE);
                        pick(oriSet, val, upload_map, KEY_CLIENT_POSITION);
                        pick(oriSet, val, upload_map, KEY_APP_TYPE);
                        pick(oriSet, val, upload_map, KEY_DEVICE_TOKEN);
                        pick(oriSet, val, upload_map, KEY_IMEI);
                        pick(oriSet, val, upload_map, KEY_IMSI);
                        pick(oriSet, val, upload_map, KEY_PRISON_BROKEN);
                        pick(oriSet, val, upload_map, KEY_LATITUDE);
                        pick(oriSet, val, upload_map, KEY_LONGITUDE);
                        pick(oriSet, val, upload_map, KEY_PUSH_ENABLED);
                        pick(oriSet, val, upload_map, KEY_UM_ID_TOKEN);
                        pick(oriSet, val, upload_map, KEY_LANGUAGE);
                        pick(oriSet, val, upload_map, KEY_LOCTIME);
                        pick(oriSet, val, upload_map, KEY_VM_TYPE);
                        pick(oriSet, val, upload_map, KEY_API_LEVEL);
                        pick(oriSet, val, upload_map, KEY_RELEASE_VERSION);
                        pick(oriSet, val, upload_map, KEY_APP_NAME);
                        pick(oriSet, val, upload_map, KEY_ZSTD_DICT_ID);
                        pick(oriSet, val, upload_map, KEY_ROM_VERSION);
                    } else {
                        // Non-zero channels diff every key generically. New or changed values are
                        // sent, and keys that vanished from the current table are sent as empty
                        // strings.
                        pick(oriSet, val, upload_map);
                    }
                }
                if (!upload_map.isEmpty()) {
                    ridnini.put(key, upload_map);
                }
            }

            // The second pass finds channels uploaded last time that are absent now. A channel
            // whose current value is null also counts, because get returns null for it and the
            // first loop skipped it. Each such channel is uploaded as an empty map.
            for (Entry<Byte, Map<String, String>> it : lastmini.entrySet()) {
                Byte key = it.getKey();
                Map<String, String> val = it.getValue();
                if (key == null || val == null) {
                    continue;
                }

                if (nekoini.get(key) == null) {//如在新的NEKO表中不存在相关业务通道的话、则相当于上报空长度
                    upload_map = new TreeMap<String, String>();
                    ridnini.put(key, upload_map);
                    // Only the picked channel 0 keys are blanked here. The always-copied
                    // per-connection keys are not listed, so for a removed channel 0 they are
                    // simply omitted.
                    if (key == 0) {//清空发布渠道号、UTDID、用户等基本信息
                        upload_map.put(KEY_APD_ID, "");
                        upload_map.put(KEY_SETTING_VERSION, "");
                        upload_map.put(KEY_USER_ID, "");
                        upload_map.put(KEY_NETWORK, "");
                        upload_map.put(KEY_SYSTEM_TYPE, "");
                        upload_map.put(KEY_UTD_ID, "");
                        upload_map.put(KEY_SYSTEM_VERSION, "");
                        upload_map.put(KEY_CHANNELS, "");
                        upload_map.put(KEY_PRODUCT_ID, "");
                        upload_map.put(KEY_PRODUCT_VERSION, "");
                        upload_map.put(KEY_MOBILE_BRAND, "");
                        upload_map.put(KEY_MOBILE_MODEL, "");
                        upload_map.put(KEY_CLIENT_TYPE, "");
                        upload_map.put(KEY_CLIENT_POSITION, "");
                        upload_map.put(KEY_APP_TYPE, "");
                        upload_map.put(KEY_DEVICE_TOKEN, "");
                        upload_map.put(KEY_IMEI, "");
                        upload_map.put(KEY_IMSI, "");
                        upload_map.put(KEY_PRISON_BROKEN, "");
                        upload_map.put(KEY_LATITUDE, "");
                        upload_map.put(KEY_LONGITUDE, "");
                        upload_map.put(KEY_PUSH_ENABLED, "");
                        upload_map.put(KEY_UM_ID_TOKEN, "");
                        upload_map.put(KEY_LANGUAGE, "");
                        upload_map.put(KEY_LOCTIME, "");
                        upload_map.put(KEY_VM_TYPE, "");
                        upload_map.put(KEY_API_LEVEL, "");
                        upload_map.put(KEY_RELEASE_VERSION, "");
                        upload_map.put(KEY_APP_NAME, "");
                        upload_map.put(KEY_ZSTD_DICT_ID, "");
                        upload_map.put(KEY_ROM_VERSION, "");
                    }
                }
            }

            // Every delta upload ends with channel 0 present and holding {INCREMENT}=yes, even
            // when nothing else changed. So ridnini is never empty on this branch, and the server
            // can tell a delta from a full upload.
            upload_map = ridnini.get((byte) 0);
            if (upload_map == null) {
                upload_map = new TreeMap<String, String>();
                ridnini.put((byte) 0, upload_map);
            }
            upload_map.put(KEY_INCREMENT, "yes");
        }
    }

    /**
     * Byte-array counterpart that returns a new TreeMap instead of filling one. With no previous
     * data it is a full copy. Otherwise it holds only channels whose bytes are new or differ, plus
     * channels that are gone, as zero-length arrays. Example: last {1:[1,2]}, now {1:[1,2], 2:[9]}
     * gives {2:[9]}; now {} gives {1:[]}.
     */
    public static Map<Byte, byte[]> reduceReqInit(Map<Byte, byte[]> lastmini, Map<Byte, byte[]> nekoini) {
        Map<Byte, byte[]> upload_map = new TreeMap<Byte, byte[]>();

        if (lastmini == null) {//无上次数据，直接返回全量Key-Value表
            for (Entry<Byte, byte[]> channel : nekoini.entrySet()) {
                Byte key = channel.getKey();
                byte[] val = channel.getValue();
                if (key == null || val == null) {
                    continue;
                }

                upload_map.put(key, val);
            }
        } else {
            for (Entry<Byte, byte[]> channel : nekoini.entrySet()) {
                Byte key = channel.getKey();
                byte[] val = channel.getValue();
                if (key == null || val == null) {
                    continue;
                }
                byte[] oriSet = lastmini.get(key);
                if (oriSet == null) {
                    upload_map.put(key, val);
                } else if (!same(oriSet, val)) {
                    upload_map.put(key, val);
                }
            }

            for (Entry<Byte, byte[]> channel : lastmini.entrySet()) {
                Byte key = channel.getKey();
                byte[] val = channel.getValue();
                if (key == null || val == null) {
                    continue;
                }
                if (nekoini.get(key) == null) {
                    upload_map.put(key, new byte[]{});
                }
            }

            // Only the delta path turns an empty result into null; the full path can return an
            // empty map. encodeReqInit treats null as having no byte extensions at all.
            if (upload_map.isEmpty()) {
                upload_map = null;
            }
        }

        return upload_map;
    }

    public static byte[] encodeReqInit(Map<Byte, Map<String, String>> nekoini, Map<Byte, byte[]> ridnini) {
        InitMessage message = new InitMessage();
        // Each channel with a non-null key and value is written into the single InitMessage by
        // fill. Channel 0 becomes typed fields and the others become entries in ext_paras.
        for (Entry<Byte, Map<String, String>> channel : nekoini.entrySet()) {
            Byte key = channel.getKey();
            Map<String, String> val = channel.getValue();
            if (key == null || val == null) {
                continue;
            }

            fill(message, key, val);
        }

        if (ridnini != null) {
            // The list is created before the call because fill(InitMessage, Map) only appends to
            // channel_ext_bytes. A null ridnini therefore leaves the field unset rather than
            // empty.
            message.channel_ext_bytes = new LinkedList<ChannelExtBytes>();
            fill(message, ridnini);
        }

        return message.toByteArray();
    }

    /**
     * 组装补偿请求，以最小序号为起点，记录各项的偏移量
     */
    public static byte[] encodeReqCompensate(List<LongLink.Compensating> memory) {
        CompensateMessage message = new CompensateMessage();
        message.offsetPaire = new LinkedList<IdOffsetPaire>();
        // Both minima are tracked separately, so the start receipt and the start sequence may come
        // from different entries. Example: entries (receipt 105, seq 20) and (103, 22) give starts
        // 103 and 20, and offsets (bizId 2, upseq 0) and (0, 2). An empty list leaves both starts
        // at Long.MAX_VALUE with no pairs.
        long startReceipt = Long.MAX_VALUE;
        long startSequence = Long.MAX_VALUE;
        for (LongLink.Compensating sc : memory) {
            if (sc.receipt < startReceipt) {
                startReceipt = sc.receipt;
            }
            if (sc.sequence < startSequence) {
                startSequence = sc.sequence;
            }
        }

        message.startUpseq = startSequence;
        message.startBizid = startReceipt;
        // The pairs keep the order of memory. No offset can be negative, since each start is the
        // minimum of its column.
        for (LongLink.Compensating sc : memory) {
            IdOffsetPaire paire = new IdOffsetPaire();
            // 设置偏移量
            paire.offsetUpseq = sc.sequence - startSequence;
            paire.offsetBizId = sc.receipt - startReceipt;

            message.offsetPaire.add(paire);
        }

        return message.toByteArray();
    }

    /**
     * 组装前台、后台切换的请求状态请求
     */
    public static byte[] encodeReqGroundStatus(boolean foreground) {
        STMessage message = new STMessage();

        // The boolean picks between exactly the two ground actions; no user id or extension bytes
        // are set on this message.
        message.action = foreground ? Actions.FOREGROUND : Actions.BACKGROUND;
        return message.toByteArray();
    }

    /**
     * 组装用户登陆、退出请求
     *
     * @param login  true-登陆，false-退出
     * @param userId 用户ID
     */
    public static byte[] encodeReqUserStatus(boolean login, String userId, String sessionId,
                                             Map<Byte, byte[]> stByteMap) {
        STMessage message = new STMessage();

        message.action = login ? Actions.USERLOGIN : Actions.USERLOGOUT;
        message.user_id = userId;
        message.cache_session_id = sessionId;
        // Extension bytes are attached only for a non-empty map. The list is created first because
        // fill(STMessage, Map) appends to it without creating it.
        if (stByteMap != null && stByteMap.size() > 0) {
            message.channel_ext_bytes = new LinkedList<StExtBytes>();
            fill(message, stByteMap);
        }
        return message.toByteArray();
    }

    /**
     * 组装切换userId、sessionId时构造的请求
     */
    public static byte[] encodeReqSessionidStatus(String userId, String sessionId) {
        STMessage message = new STMessage();

        // Carries both identifiers under SESSIONID_COMPENSATE, the action decodeReqStatus maps to
        // status 6 on the receiving side.
        message.action = Actions.SESSIONID_COMPENSATE;
        message.user_id = userId;
        message.cache_session_id = sessionId;
        return message.toByteArray();
    }

    /**
     * 组装下行推送消息的确认报文
     */
    public static byte[] encodeReqCmd(int ok) {
        CmdListMessageAck ack = new CmdListMessageAck();

        // -1 means there is no sequence to acknowledge, and leaves seq unset in the ack. Any other
        // value, 0 included, is sent as is.
        if (ok != -1) {
            ack.seq = ok;
        }
        return ack.toByteArray();
    }

    /**
     * 组装拉取压缩字典的请求
     */
    public static byte[] encodeReqDict(DictMsg dict) {
        RetrieveCompressDictionary dictionary = new RetrieveCompressDictionary();
        // Only the dictionary id goes into the request; the other DictMsg fields are ignored here.
        dictionary.dictionary_id = dict.dictId;
        return dictionary.toByteArray();
    }

    /**
     * 解析响应包, 设置参数
     */
    public static RspInit decodeRspInit(byte[] data) throws IOException {
        // Wire throws IOException on malformed bytes. Everything after the parse tolerates absent
        // fields, so a valid but sparse message still yields a fully defaulted RspInit.
        InitReturnMessage msg = new Wire().parseFrom(data, InitReturnMessage.class);

        RspInit r = new RspInit();

        // Result codes map to status 0 close, 1 wait close, 2 alive and 3 reconnect after time.
        // Back and fore alive both give 2, because this reply does not record the ground. A
        // missing or non-numeric code makes parseInt throw, which is swallowed; such a code, or an
        // unknown number, leaves status at -1.
        try {
            int res = Integer.parseInt(msg.result_code);
            if (res == Actions.CLOSE.getValue()) {
                r.status = 0;
            } else if (res == Actions.WAIT_CLOSE.getValue()) {
                r.status = 1;
            } else if (res == Actions.BACK_ALIVE.getValue()) {
                r.status = 2;
            } else if (res == Actions.FORE_ALIVE.getValue()) {
                r.status = 2;
            } else if (res == Actions.RECONN_AFTER_TIME.getValue()) {
                r.status = 3;
            }
        } catch (Throwable t) {
        }

        //时长须在[1,180]内，否则沿用默认的60
        if (msg.over_limit_interval != null) {
            // Example: 0x5A * 2 is 180, so a value of 200 is ignored and keeps the default 60,
            // while 30 is taken as is.
            int mins = msg.over_limit_interval;
            if (mins >= 1 && mins <= 0x5A * 2) {
                r.reconn = mins;
            }
        }
        if (msg.upseq_start != null) {
            long origin = msg.upseq_start;
            // A negative start sequence is ignored, so origin stays -1, meaning no usable start
            // was received.
            if (origin >= 0) {
                r.origin = origin;
            }
        }
        // Only an explicit 1 switches incremental init on; an absent switch or any other value
        // leaves ncrmnt false.
        if (msg.init_incr_switch != null && msg.init_incr_switch.intValue() == 1) {
            r.ncrmnt = true;
        }
        if (msg.open_compensate != null) {
            r.makeup = msg.open_compensate;
        }
        // 处理第三方推送登出的字段
        if (msg.notifyLoginOut != null) {
            r.notifyLoginOut = msg.notifyLoginOut;
        }
        // 业务拿到客户端IP
        if (msg.client_ip != null) {
            // The integer address is turned into text by AmnetUtil.intToIp. When the field is
            // absent, clientIp keeps its empty-string default.
            r.clientIp = AmnetUtil.intToIp(msg.client_ip);
        }
        // These four are copied even when absent. So expand, device and dictId may be null, and
        // mtag may become null in place of its empty default.
        r.expand = msg.memo;//存储一份业务扩展字段
        r.device = msg.mmtpDid;
        r.mtag = msg.mtag;
        r.dictId = msg.latest_zstd_dictionary_id;
        return r;
    }

    /**
     * 从数据流中解析包体，返回中间态请求对象
     */
    public static ReqStatus decodeReqStatus(byte[] data) throws IOException {
        STMessage msg = new Wire().parseFrom(data, STMessage.class);

        ReqStatus r = new ReqStatus();
        // Request actions map to status 4 (session needs reactivation), 5 (sequence shake) and 6
        // (session id compensation); any other action leaves -1.
        if (msg.action == Actions.SESSION_NEED_REACTIVE) {
            r.status = 4;
        } else if (msg.action == Actions.SEQ_SHAKE) {
            r.status = 5;
            // Only a NEED_UPDATE result with a server sequence marks the client sequence stale.
            // numSeq then carries the server value, and rstSeq is set only when seqRemake is
            // explicitly true. Any other shake result keeps okSeq true and numSeq at -1.
            if (msg.result == ShakeResult.NEED_UPDATE && msg.server_seq != null) {//需要Client重置
                r.okSeq = false;
                r.numSeq = msg.server_seq;
                if (msg.seqRemake != null && msg.seqRemake) {
                    r.rstSeq = true;
                }
            }
        } else if (msg.action == Actions.SESSIONID_COMPENSATE) {
            r.status = 6;
        }

        return r;
    }

    /**
     * 解析包体，返回结果
     */
    public static RspStatus decodeRspStatus(byte[] data) throws IOException {
        STMessage msg = new Wire().parseFrom(data, STMessage.class);

        RspStatus rsp = new RspStatus();
        // Unlike decodeRspInit, this reply tells the two alive states apart: fg drops to false
        // only for BACK_ALIVE. Unlisted actions leave status at -1 and fg at true.
        if (msg.action == Actions.CLOSE) {
            rsp.status = 0;
        } else if (msg.action == Actions.WAIT_CLOSE) {
            rsp.status = 1;
        } else if (msg.action == Actions.BACK_ALIVE) {
            rsp.status = 2;
            rsp.fg = false;
        } else if (msg.action == Actions.FORE_ALIVE) {
            rsp.status = 2;
        }
        return rsp;
    }

    /**
     * 解析包体，获取分链路配置信息
     */
    public static ReqSetting decodeReqSetting(byte[] data) throws IOException {
        SettingMessage msg = new Wire().parseFrom(data, SettingMessage.class);

        ReqSetting ok = new ReqSetting();
        // cfg is always created, so callers get a non-null Configuration even when every section
        // is absent. Each section below touches only its own fields, and absent sections stay as
        // Configuration initialises them.
        ok.cfg = new Configuration();
        if (msg.connect_timeout_setting != null) {//可选
            // The map keys follow the network numbering, with wifi 1, g2wap 2 and so on. Each
            // TimeOut is filled by fill(TimeOut, NetTimeOutSetting), which ignores values outside
            // 1..100.
            ok.cfg.duration = new TreeMap<Integer, Configuration.TimeOut>();

            if (msg.connect_timeout_setting.g2wap != null) {
                Configuration.TimeOut sod = new Configuration.TimeOut();
                fill(sod, msg.connect_timeout_setting.g2wap);
                ok.cfg.duration.put(2, sod);
            }
            if (msg.connect_timeout_setting.g2net != null) {
                Configuration.TimeOut sod = new Configuration.TimeOut();
                fill(sod, msg.connect_timeout_setting.g2net);
                ok.cfg.duration.put(3, sod);
            }
            if (msg.connect_timeout_setting.g3 != null) {
                Configuration.TimeOut sod = new Configuration.TimeOut();
                fill(sod, msg.connect_timeout_setting.g3);
                ok.cfg.duration.put(4, sod);
            }
            if (msg.connect_timeout_setting.g4 != null) {
                Configuration.TimeOut sod = new Configuration.TimeOut();
                fill(sod, msg.connect_timeout_setting.g4);
                ok.cfg.duration.put(5, sod);
            }
            if (msg.connect_timeout_setting.wifi != null) {
                Configuration.TimeOut sod = new Configuration.TimeOut();
                fill(sod, msg.connect_timeout_setting.wifi);
                ok.cfg.duration.put(1, sod);
            }
            if (msg.connect_timeout_setting.other != null) {
                Configuration.TimeOut sod = new Configuration.TimeOut();
                fill(sod, msg.connect_timeout_setting.other);
                ok.cfg.duration.put(0, sod);
            }
        }

        // Null entries and values outside 0..1000 are dropped while the order is kept, and l
        // counts the survivors to size the array. Example: [5, -1, 2000, 30] gives reconnect {5,
        // 30}. An empty or fully invalid list gives a zero-length array, not null.
        if (msg.reconn_setting != null && msg.reconn_setting.interval != null) {//可选
            LinkedList<Integer> array = new LinkedList<Integer>();
            int l = 0;

            for (Integer it : msg.reconn_setting.interval) {
                if (it != null && it >= 0 && it <= 1000) {
                    array.add(it);

                    ++l;
                }
            }

            ok.cfg.reconnect = new int[l];
            if (l != 0) {
                int i = 0;
                for (Integer it : array) {
                    ok.cfg.reconnect[i] = it;

                    ++i;
                }
            }
        }

        if (msg.hb_setting != null) {//可选
            // Foreground and background heartbeats get separate maps, each keyed by network
            // number. A map is created only when its side is present in the message.
            if (msg.hb_setting.fore_ground != null) {
                ok.cfg.hbFore = new TreeMap<Integer, Configuration.Heartbeat>();
                fill(ok.cfg.hbFore, msg.hb_setting.fore_ground);
            }
            if (msg.hb_setting.back_ground != null) {
                ok.cfg.hbBack = new TreeMap<Integer, Configuration.Heartbeat>();
                fill(ok.cfg.hbBack, msg.hb_setting.back_ground);
            }
        }

        if (msg.intelligent_hb_setting != null) {
            ok.cfg.itHb = new TreeMap<Integer, Configuration.IntelligentHb>();
            fill(ok.cfg.itHb, msg.intelligent_hb_setting);
        }

        if (msg.network_flash != null) {
            // Unlike most sections, an absent or out-of-range flash value becomes -1 rather than
            // keeping a default. The ranges are period 1..1000, count 1..100 and holding 1..10000.
            ok.cfg.flash = new Configuration.Flash();

            if (msg.network_flash.duration == null) {
                ok.cfg.flash.period = -1;
            } else if (msg.network_flash.duration < 1 || msg.network_flash.duration > 1000) {
                ok.cfg.flash.period = -1;
            } else {
                ok.cfg.flash.period = msg.network_flash.duration;
            }

            if (msg.network_flash.loop == null) {
                ok.cfg.flash.count = -1;
            } else if (msg.network_flash.loop < 1 || msg.network_flash.loop > 100) {
                ok.cfg.flash.count = -1;
            } else {
                ok.cfg.flash.count = msg.network_flash.loop;
            }

            if (msg.network_flash.conn_alive_time == null) {
                ok.cfg.flash.holding = -1;
            } else if (msg.network_flash.conn_alive_time < 1 || msg.network_flash.conn_alive_time > 10000) {
                ok.cfg.flash.holding = -1;
            } else {
                ok.cfg.flash.holding = msg.network_flash.conn_alive_time;
            }
        }

        if (msg.misc != null) {
            ok.cfg.misc = new Configuration.Misc();
            // Logger levels DEBUG to FATAL map to 0 to 4. An absent or unlisted level leaves log
            // as Configuration.Misc set it.
            if (msg.misc.logger_level != null) {
                if (msg.misc.logger_level == LoggerLevelEnum.DEBUG) {
                    ok.cfg.misc.log = 0;
                } else if (msg.misc.logger_level == LoggerLevelEnum.INFO) {
                    ok.cfg.misc.log = 1;
                } else if (msg.misc.logger_level == LoggerLevelEnum.WARN) {
                    ok.cfg.misc.log = 2;
                } else if (msg.misc.logger_level == LoggerLevelEnum.ERROR) {
                    ok.cfg.misc.log = 3;
                } else if (msg.misc.logger_level == LoggerLevelEnum.FATAL) {
                    ok.cfg.misc.log = 4;
                }
            }

            if (msg.misc.compress_method != null) {
                // PLAIN, GZIP and LZ4 map to 0, 1 and 2. Any other compression method leaves
                // compress untouched.
                if (msg.misc.compress_method == CompressMethodEnum.PLAIN) {
                    ok.cfg.misc.compress = 0;
                } else if (msg.misc.compress_method == CompressMethodEnum.GZIP) {
                    ok.cfg.misc.compress = 1;
                } else if (msg.misc.compress_method == CompressMethodEnum.LZ4) {
                    ok.cfg.misc.compress = 2;
                }
            }
            if (msg.misc.amnet_message_cache_time != null) {
                // From here on, out-of-range values are ignored rather than replaced with -1. The
                // rules are pending 1..300, reset only 0 or 1, zip above 0 and shortcut 0 or more.
                if (msg.misc.amnet_message_cache_time >= 1
                        && msg.misc.amnet_message_cache_time <= 300) {
                    ok.cfg.misc.pending = msg.misc.amnet_message_cache_time;
                }
            }
            if (msg.misc.quick_reconnect_switch != null) {
                if (msg.misc.quick_reconnect_switch == 0
                        || msg.misc.quick_reconnect_switch == 1) {
                    ok.cfg.misc.reset = msg.misc.quick_reconnect_switch;
                }
            }
            if (msg.misc.client_zip_min_length != null) {
                if (msg.misc.client_zip_min_length > 0) {
                    ok.cfg.misc.zip = msg.misc.client_zip_min_length;
                }
            }
            if (msg.misc.short_connect_duration != null) {
                if (msg.misc.short_connect_duration >= 0) {
                    ok.cfg.misc.shortcut = msg.misc.short_connect_duration;
                }
            }
            if (msg.misc.enable_zstd != null) {
                ok.cfg.misc.enableZstd = msg.misc.enable_zstd;
            }
        }

        if (msg.network_detection_setting != null) {
            ok.cfg.detect = new Configuration.Detect();

            if (msg.network_detection_setting.detec_switch != null) {
                ok.cfg.detect.on = msg.network_detection_setting.detec_switch;
            }

            // The detection interval has a floor of 60 and no ceiling: absent or 30 becomes 60,
            // while 120 stays 120.
            if (msg.network_detection_setting.detection_intervalue == null) {
                ok.cfg.detect.sleep = 60;
            } else if (msg.network_detection_setting.detection_intervalue < 60) {
                ok.cfg.detect.sleep = 60;
            } else {
                ok.cfg.detect.sleep = msg.network_detection_setting.detection_intervalue;
            }
            if (msg.network_detection_setting.network_detec_item != null) {
                LinkedList<NetWorkDetecItem> ditems = new LinkedList<NetWorkDetecItem>();
                int l = 0;

                // Each item goes through a chain of checks, and a later stage runs only while v is
                // still true. It needs a non-blank domain or ip, a port that is absent or within
                // 0..65535, protocol 0 or 1, both request and response, rtt_timeout 1..100 and
                // detec_times 0..100. A failing item is dropped, not repaired.
                for (NetWorkDetecItem it : msg.network_detection_setting.network_detec_item) {
                    boolean v = true;
                    String val;

                    if (it == null) {
                        v = false;
                    } else if ((it.domain_name == null || (val = it.domain_name.trim()).isEmpty()) && (it.ip == null || (val = it.ip.trim()).isEmpty())) {
                        v = false;
                    }

                    // An absent port passes validation; DetectInf then keeps its own default port,
                    // because the copy below assigns port only when one is given.
                    if (!v || it.port == null) {//默认端口
                    } else if (it.port < 0 || it.port > 0xFFFF) {//端口合法范围
                        v = false;
                    }

                    if (!v) {//前项已失败，判定为废
                    } else if (it.protocol == null) {
                        v = false;
                    } else if (it.protocol != 0 && it.protocol != 1) {//不能确定TCP/UDP，废项
                        v = false;
                    }

                    if (!v) {//Request/Reponse不齐，直接结束吧
                    } else if (it.send_request == null || it.valid_response == null) {
                        v = false;
                    }

                    if (!v) {
                    } else if (it.rtt_timeout == null) {//某项没有，废项
                        v = false;
                    } else if (it.rtt_timeout < 1 || it.rtt_timeout > 100) {//范围不合法
                        v = false;
                    }

                    if (!v) {
                    } else if (it.detec_times == null) {//某项没有，废项
                        v = false;
                    } else if (it.detec_times < 0 || it.detec_times > 100) {//范围不合法
                        v = false;
                    }

                    if (v) {//有效值
                        ditems.add(it);

                        ++l;
                    }
                }

                // inf is assigned only when at least one item survives, and its length equals the
                // survivor count l. An all-invalid list leaves inf as Configuration.Detect set it.
                if (l != 0) {
                    ok.cfg.detect.inf = new Configuration.DetectInf[l];

                    int i = 0;
                    for (NetWorkDetecItem it : ditems) {
                        Configuration.DetectInf d = new Configuration.DetectInf();
                        // Domain and ip are stored trimmed, with blank strings turned into null.
                        // Validation required one of them to be non-blank, so each entry keeps at
                        // least one non-null address.
                        if (it.domain_name != null) {
                            d.domain = it.domain_name.trim();
                            if (d.domain.isEmpty()) {
                                d.domain = null;
                            }
                        }
                        if (it.ip != null) {
                            d.ip = it.ip.trim();
                            if (d.ip.isEmpty()) {
                                d.ip = null;
                            }
                        }
                        if (it.port != null) {
                            d.port = it.port;
                        }
                        d.protocol = it.protocol;
                        d.request = it.send_request;
                        d.response = it.valid_response;
                        d.waiting = it.rtt_timeout;
                        d.trying = it.detec_times;

                        ok.cfg.detect.inf[i] = d;

                        ++i;
                    }
                }
            }
        }

        if (msg.quick_reconnect_conf != null) {
            // All three maps are created whenever the section exists, so they can be empty when
            // every value is absent or rejected. Values are kept only within 1..45 by fill(Map,
            // int, Integer), keyed by network number.
            ok.cfg.resend = new TreeMap<Integer, Integer>();
            ok.cfg.resend_min = new TreeMap<Integer, Integer>();
            ok.cfg.resend_max = new TreeMap<Integer, Integer>();
            if (msg.quick_reconnect_conf.tg2wap != null) {
                fill(ok.cfg.resend, 2, msg.quick_reconnect_conf.tg2wap);
            }
            if (msg.quick_reconnect_conf.tg2net != null) {
                fill(ok.cfg.resend, 3, msg.quick_reconnect_conf.tg2net);
            }
            if (msg.quick_reconnect_conf.tg3 != null) {
                fill(ok.cfg.resend, 4, msg.quick_reconnect_conf.tg3);
            }
            if (msg.quick_reconnect_conf.tg4 != null) {
                fill(ok.cfg.resend, 5, msg.quick_reconnect_conf.tg4);
            }
            if (msg.quick_reconnect_conf.twifi != null) {
                fill(ok.cfg.resend, 1, msg.quick_reconnect_conf.twifi);
            }
            if (msg.quick_reconnect_conf.tother != null) {
                fill(ok.cfg.resend, 0, msg.quick_reconnect_conf.tother);
            }
            if (msg.quick_reconnect_conf.tg2wap_min != null) {
                fill(ok.cfg.resend_min, 2, msg.quick_reconnect_conf.tg2wap_min);
            }
            if (msg.quick_reconnect_conf.tg2net_min != null) {
                fill(ok.cfg.resend_min, 3, msg.quick_reconnect_conf.tg2net_min);
            }
            if (msg.quick_reconnect_conf.tg3_min != null) {
                fill(ok.cfg.resend_min, 4, msg.quick_reconnect_conf.tg3_min);
            }
            if (msg.quick_reconnect_conf.tg4_min != null) {
                fill(ok.cfg.resend_min, 5, msg.quick_reconnect_conf.tg4_min);
            }
            if (msg.quick_reconnect_conf.twifi_min != null) {
                fill(ok.cfg.resend_min, 1, msg.quick_reconnect_conf.twifi_min);
            }
            if (msg.quick_reconnect_conf.tother_min != null) {
                fill(ok.cfg.resend_min, 0, msg.quick_reconnect_conf.tother_min);
            }
            if (msg.quick_reconnect_conf.tg2wap_max != null) {
                fill(ok.cfg.resend_max, 2, msg.quick_reconnect_conf.tg2wap_max);
            }
            if (msg.quick_reconnect_conf.tg2net_max != null) {
                fill(ok.cfg.resend_max, 3, msg.quick_reconnect_conf.tg2net_max);
            }
            if (msg.quick_reconnect_conf.tg3_max != null) {
                fill(ok.cfg.resend_max, 4, msg.quick_reconnect_conf.tg3_max);
            }
            if (msg.quick_reconnect_conf.tg4_max != null) {
                fill(ok.cfg.resend_max, 5, msg.quick_reconnect_conf.tg4_max);
            }
            if (msg.quick_reconnect_conf.twifi_max != null) {
                fill(ok.cfg.resend_max, 1, msg.quick_reconnect_conf.twifi_max);
            }
            if (msg.quick_reconnect_conf.tother_max != null) {
                fill(ok.cfg.resend_max, 0, msg.quick_reconnect_conf.tother_max);
            }
        }

        if (msg.short_frequency_connect_setting != null) {
            // The outer key selects the profile: 0 normal, 1 fast, 2 slow. Each inner map is keyed
            // by network number, with intervals limited to 1..1000.
            ok.cfg.freqConn = new TreeMap<>();
            if (msg.short_frequency_connect_setting.normal != null) {
                TreeMap<Integer, Configuration.FreqConn> array = new TreeMap<Integer, Configuration.FreqConn>();
                fill(array, msg.short_frequency_connect_setting.normal);
                ok.cfg.freqConn.put(0, array);
            }
            if (msg.short_frequency_connect_setting.fast != null) {
                TreeMap<Integer, Configuration.FreqConn> array = new TreeMap<Integer, Configuration.FreqConn>();
                fill(array, msg.short_frequency_connect_setting.fast);
                ok.cfg.freqConn.put(1, array);
            }
            if (msg.short_frequency_connect_setting.slow != null) {
                TreeMap<Integer, Configuration.FreqConn> array = new TreeMap<Integer, Configuration.FreqConn>();
                fill(array, msg.short_frequency_connect_setting.slow);
                ok.cfg.freqConn.put(2, array);
            }
        }

        if (msg.link_manager_setting != null) {
            // Both limits must be positive. Absent or non-positive values become -1, so that -1 is
            // the only sentinel a reader needs to check.
            ok.cfg.linkCtrl = new Configuration.LinkCtrl();
            if (msg.link_manager_setting.shortLinkMaxNum != null) {
                if (msg.link_manager_setting.shortLinkMaxNum > 0)
                    ok.cfg.linkCtrl.shortLinkMaxNum = msg.link_manager_setting.shortLinkMaxNum;
                else
                    ok.cfg.linkCtrl.shortLinkMaxNum = -1;
            } else {
                ok.cfg.linkCtrl.shortLinkMaxNum = -1;
            }

            if (msg.link_manager_setting.shortLinkRpcMaxSendNum != null) {
                if (msg.link_manager_setting.shortLinkRpcMaxSendNum > 0)
                    ok.cfg.linkCtrl.shortLinkRpcMaxSendNum = msg.link_manager_setting.shortLinkRpcMaxSendNum;
                else
                    ok.cfg.linkCtrl.shortLinkRpcMaxSendNum = -1;
            } else {
                ok.cfg.linkCtrl.shortLinkRpcMaxSendNum = -1;
            }
        }

        if (msg.setting_version != null) {
            // A negative setting version is ignored, so version stays as Configuration set it.
            if (msg.setting_version >= 0) {
                ok.cfg.version = msg.setting_version;
            }
        }

        return ok;
    }

    /**
     * 解析包体，获取重连指示
     */
    public static ReqReconnect decodeReqReconnect(byte[] data) throws IOException {
        ReconnectMessage msg = new Wire().parseFrom(data, ReconnectMessage.class);

        ReqReconnect ok = new ReqReconnect();
        // Only RESETUPSETQ sets the flag; an absent or different action returns rst_seq false.
        if (msg.action == ReconnActions.RESETUPSETQ) {
            ok.rst_seq = true;
        }

        return ok;
    }

    /**
     * 解析指定流中的下行推送消息报文
     */
    public static ReqCmd decodeReqCmd(byte[] data)
            throws IOException {
        CmdListMessage msg = new Wire().parseFrom(data, CmdListMessage.class);

        ReqCmd req = new ReqCmd();

        // seq stays -1 when the message carries none.
        if (msg.seq != null) {
            req.seq = msg.seq;
        }
        LinkedList<Linkage.Cmd> l = new LinkedList<Linkage.Cmd>();
        if (msg.cmdList != null) {
            // Commands without a type are skipped, and data is null when cmdData is absent. lst is
            // always a non-null list, empty when cmdList is missing, and it keeps the message
            // order.
            for (CmdMessage m : msg.cmdList) {
                if (m.cmdType == null) {
                    continue;
                }

                Linkage.Cmd c = new Linkage.Cmd();
                c.type = m.cmdType.getValue();
                c.data = m.cmdData == null ? null : m.cmdData.toByteArray();
                l.addLast(c);
            }
        }
        req.lst = l;

        return req;
    }

    /**
     * 解析Missile报文
     */
    public static ReqMissile decodeReqMissile(byte[] data)
            throws IOException {
        MissileMessage msg = new Wire().parseFrom(data, MissileMessage.class);

        ReqMissile req = new ReqMissile();
        req.id = msg.id;
        req.on = msg.on;
        // The configuration is built only when the switch is on and a cfg is present. Otherwise
        // cfg stays null, and only id and on carry information.
        if (req.on && msg.cfg != null) {
            req.cfg = new Configuration.Missile();
            req.cfg.moment = new Configuration.Moment();
            req.cfg.address = new LinkedList<Configuration.Remote>();
            req.cfg.static_data = new LinkedList<byte[]>();
            req.cfg.moment.absolute = msg.cfg.moment.absolute;
            req.cfg.moment.year = msg.cfg.moment.year;
            req.cfg.moment.month = msg.cfg.moment.month;
            req.cfg.moment.day = msg.cfg.moment.day;
            req.cfg.moment.hour = msg.cfg.moment.hour;
            req.cfg.moment.minute = msg.cfg.moment.minute;
            req.cfg.moment.second = msg.cfg.moment.second;
            if (msg.cfg.address != null) {
                List<Configuration.Remote> obj = req.cfg.address;
                for (MissileAddress it : msg.cfg.address) {
                    if (it == null) {
                        continue;
                    }

                    Configuration.Remote rmt = new Configuration.Remote();
                    // The trimmed domain is stored in the ip field of Remote, so that field can
                    // hold a host name as well as an address.
                    rmt.ip = it.domain.trim();
                    rmt.port = it.port;
                    rmt.ssl = it.ssl;
                    rmt.ticket = it.ticket;

                    obj.add(rmt);
                }
            }
            if (msg.cfg.static_data != null) {
                List<byte[]> obj = req.cfg.static_data;
                // Null entries are skipped, and each ByteString becomes its own byte array in the
                // list.
                for (ByteString it : msg.cfg.static_data) {
                    if (it == null) {
                        continue;
                    }

                    obj.add(it.toByteArray());
                }
            }
            // wifi is overwritten only when present, so Configuration.Missile keeps its own value
            // otherwise.
            if (msg.cfg.wifi != null) {
                req.cfg.wifi = msg.cfg.wifi;
            }
            req.cfg.dynamic_min = msg.cfg.dynamic_min;
            req.cfg.dynamic_max = msg.cfg.dynamic_max;
            req.cfg.tps = msg.cfg.tps;
            req.cfg.link = msg.cfg.link;
            req.cfg.delay = msg.cfg.delay;
            req.cfg.duration = msg.cfg.duration;
        }

        return req;
    }

    /**
     * 解析MMTPAlert
     */
    public static ReqMmtpAlert decodeReqMmtpAlert(byte[] data) throws IOException {
        MmtpAlert msg = new Wire().parseFrom(data, MmtpAlert.class);
        ReqMmtpAlert obj = new ReqMmtpAlert();
        // Absent values default to UNCOMPRESS_FAILED and ZSTD, so errno and zipType are always
        // overwritten here. The holder's defaults appear only on objects created without decoding.
        // errSeq stays 0 when absent.
        obj.errno = (msg.mmtp_error != null ? msg.mmtp_error : MmtpError.UNCOMPRESS_FAILED).getValue();
        if (msg.err_seq != null) {
            obj.errSeq = msg.err_seq;
        }
        obj.zipType = (msg.ca != null ? msg.ca : SupportedCAEnum.ZSTD).getValue();
        return obj;
    }

    /**
     * Decodes a dictionary reply. The zip type defaults to ZSTD and direct to 0 when absent. The
     * dictionary is gunzipped only when present and non-empty, otherwise it stays null. clientTime
     * stamps the local time at which the reply was decoded.
     */
    public static DictMsg decodeRspDict(byte[] data) throws IOException {
        RetrieveCompressDictionary msg = new Wire().parseFrom(data, RetrieveCompressDictionary.class);
        DictMsg dict = new DictMsg();
        dict.zipType = (msg.zip_type != null ? msg.zip_type
                : SupportedCA.ZSTD).getValue();
        if (msg.direct != null) {
            dict.direct = msg.direct;
        } else {
            dict.direct = 0;
        }
        dict.dictId = msg.dictionary_id;
        dict.sha256 = msg.sha256_digest;
        dict.serverTime = msg.server_response_time;
        dict.expireTime = msg.expire_time;
        if (msg.gziped_dictionary != null && msg.gziped_dictionary.size() > 0) {
            dict.dictionary = AmnetUtil.unGZipBytes(msg.gziped_dictionary.toByteArray());
        }
        dict.clientTime = System.currentTimeMillis();
        return dict;
    }

    /**
     * For channel 0 only the listed keys are copied, so any other key, {INCREMENT} included, is
     * dropped. For other channels every pair with a non-null key and value is copied. In both
     * cases a null value is never written.
     */
    private static void copy(Map<String, String> from, Map<String, String> to, byte uplink) {
        if (uplink == 0) {
            copy(from, to, KEY_APD_ID);
            copy(from, to, KEY_NETWORK);
            copy(from, to, KEY_CACHE_SESSION_ID);
            copy(from, to, KEY_UTD_ID);
            copy(from, to, KEY_SYSTEM_VERSION);
            copy(from, to, KEY_CHANNELS);
            copy(from, to, KEY_PRODUCT_ID);
            copy(from, to, KEY_PRODUCT_VERSION);
            copy(from, to, KEY_MOBILE_BRAND);
            copy(from, to, KEY_MOBILE_MODEL);
            copy(from, to, KEY_CLIENT_TYPE);
            copy(from, to, KEY_CLIENT_POSITION);
            copy(from, to, KEY_APP_TYPE);
            copy(from, to, KEY_DEVICE_TOKEN);
            copy(from, to, KEY_IMEI);
            copy(from, to, KEY_IMSI);
            copy(from, to, KEY_PRISON_BROKEN);
            copy(from, to, KEY_LATITUDE);
            copy(from, to, KEY_LONGITUDE);
            copy(from, to, KEY_SETTING_VERSION);
            copy(from, to, KEY_PUSH_ENABLED);
            copy(from, to, KEY_UM_ID_TOKEN);
            copy(from, to, KEY_USER_ID);
            copy(from, to, KEY_APP_STATUS);
            copy(from, to, KEY_GROUND);
            copy(from, to, KEY_LINK_ACTION);
            copy(from, to, KEY_LINK_ID);
            copy(from, to, KEY_LANGUAGE);
            copy(from, to, KEY_RESET_SEQUENCE);
            copy(from, to, KEY_CLIENT_SEQUENCE);
            copy(from, to, KEY_MMTP_DID);

            copy(from, to, KEY_SYSTEM_TYPE);
            copy(from, to, KEY_LOCTIME);
            copy(from, to, KEY_VM_TYPE);
            copy(from, to, KEY_API_LEVEL);
            copy(from, to, KEY_RELEASE_VERSION);
            copy(from, to, KEY_APP_NAME);
            copy(from, to, KEY_ZSTD_DICT_ID);
            copy(from, to, KEY_ONLY_PUSH);
            copy(from, to, KEY_ONLY_TO_LINK);
            copy(from, to, KEY_ROM_VERSION);
        } else {
            for (Entry<String, String> e : from.entrySet()) {
                String key = e.getKey();
                String val = e.getValue();

                if (key == null || val == null) {
                    continue;
                }

                to.put(key, val);
            }
        }
    }

    /**
     * An absent key or a null value is left out, rather than written as null or as an empty
     * string.
     */
    private static void copy(Map<String, String> from, Map<String, String> to, String key) {
        String val = from.get(key);
        if (val != null) {
            to.put(key, val);
        }
    }

    /**
     * Compares one key between the previous and current tables. A value that is new or different
     * is written as is. A value that was present before but is absent now is written as an empty
     * string, the same removal marker used for dropped channels. An equal value, or one absent in
     * both, writes nothing. Example: old U, now V gives V; now missing gives "".
     */
    private static void pick(Map<String, String> orig, Map<String, String> from, Map<String, String> to,
            String key) {
        String now = from.get(key);
        if (now == null) {
            String old;

            if ((old = orig.get(key)) != null) {
                to.put(key, "");
            }
        } else {
            String old = orig.get(key);

            if (old == null || now.compareTo(old) != 0) {
                to.put(key, now);
            }
        }
    }

    /**
     * Applies the rule of the single-key pick to every key of a non-zero channel. The first loop
     * writes new or changed values and removes equal ones from to. The second writes an empty
     * string for each earlier key that is now absent or null.
     */
    private static void pick(Map<String, String> orig, Map<String, String> from, Map<String, String> to) {
        for (Entry<String, String> e : from.entrySet()) {
            String key = e.getKey();
            String now = e.getValue();
            if (key == null || now == null) {
                continue;
            }

            String old = orig.get(key);
            if (old == null || now.compareTo(old) != 0) {
                to.put(key, now);
            } else {
                to.remove(key);
            }
        }
        for (Entry<String, String> e : orig.entrySet()) {
            String key = e.getKey();
            String now = e.getValue();
            if (key == null || now == null) {
                continue;
            }

            if (from.get(key) == null) {
                to.put(key, "");
            }
        }
    }

    /**
     * Compares element by element from the last byte backwards after a length check. Both arrays
     * must be non-null, which every caller ensures by skipping null values first.
     */
    private static boolean same(byte[] left, byte[] right) {
        if (left.length != right.length) {
            return false;
        }

        for (int l = left.length; l-- != 0; ) {
            if (left[l] != right[l]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Channel 0 entries are dispatched by exact key match to typed InitMessage fields, and keys
     * not listed are ignored. Any other channel becomes one ChannelExtParam holding every non-null
     * pair, appended to ext_paras.
     */
    private static void fill(InitMessage message, byte endpoint, Map<String, String> nekoes) {
        if (endpoint == 0) {
            for (Iterator<Entry<String, String>> iter = nekoes.entrySet().iterator(); iter.hasNext(); ) {
                Entry<String, String> keyval = iter.next();
                String key = keyval.getKey();
                String val = keyval.getValue();

                if (key == null || val == null) {
                    continue;
                }

                if (key.compareTo(KEY_APD_ID) == 0) {
                    message.apdid = val;
                } else if (key.compareTo(KEY_NETWORK) == 0) {
                    // Network names match regardless of case. An unrecognised value skips the
                    // entry, so network_enum stays unset rather than falling back to OTHER.
                    MobileNetworkEnum net = null;

                    if (val.compareToIgnoreCase("wifi") == 0) {
                        net = MobileNetworkEnum.WIFI;
                    } else if (val.compareToIgnoreCase("g2wap") == 0) {
                        net = MobileNetworkEnum.G2WAP;
                    } else if (val.compareToIgnoreCase("g2net") == 0) {
                        net = MobileNetworkEnum.G2NET;
                    } else if (val.compareToIgnoreCase("g3") == 0) {
                        net = MobileNetworkEnum.G3;
                    } else if (val.compareToIgnoreCase("g4") == 0) {
                        net = MobileNetworkEnum.G4;
                    } else if (val.compareToIgnoreCase("other") == 0) {
                        net = MobileNetworkEnum.OTHER;
                    } else {
                        continue;
                    }
                    message.network_enum = net;
                } else if (key.compareTo(KEY_CACHE_SESSION_ID) == 0) {
                    message.cache_session_id = val;
                } else if (key.compareTo(KEY_UTD_ID) == 0) {
                    message.utdid = val;
                } else if (key.compareTo(KEY_SYSTEM_VERSION) == 0) {
                    message.system_version = val;
                } else if (key.compareTo(KEY_CHANNELS) == 0) {
                    message.publish_channel = val;
                } else if (key.compareTo(KEY_PRODUCT_ID) == 0) {
                    message.product_id = val;
                } else if (key.compareTo(KEY_PRODUCT_VERSION) == 0) {
                    message.product_version = val;
                } else if (key.compareTo(KEY_MOBILE_BRAND) == 0) {
                    message.brand = val;
                } else if (key.compareTo(KEY_MOBILE_MODEL) == 0) {
                    message.model = val;
                } else if (key.compareTo(KEY_CLIENT_TYPE) == 0) {
                    message.client_type = val;
                } else if (key.compareTo(KEY_CLIENT_POSITION) == 0) {
                    message.client_position = val;
                } else if (key.compareTo(KEY_APP_TYPE) == 0) {
                    message.app_type = val;
                } else if (key.compareTo(KEY_DEVICE_TOKEN) == 0) {
                    message.device_token = val;
                } else if (key.compareTo(KEY_IMEI) == 0) {
                    message.imei = val;
                } else if (key.compareTo(KEY_IMSI) == 0) {
                    message.imsi = val;
                } else if (key.compareTo(KEY_PRISON_BROKEN) == 0) {
                    // Only T, true, F or false, in any case, set prison_breaked; any other text
                    // leaves it unset.
                    Boolean yes = null;
                    if (val.compareToIgnoreCase("T") == 0 || val.compareToIgnoreCase("true") == 0) {
                        yes = true;
                    } else if (val.compareToIgnoreCase("F") == 0 || val.compareToIgnoreCase("false") == 0) {
                        yes = false;
                    } else {
                        continue;
                    }
                    message.prison_breaked = yes;
                } else if (key.compareTo(KEY_LATITUDE) == 0) {
                    message.latitude = val;
                } else if (key.compareTo(KEY_LONGITUDE) == 0) {
                    message.longitude = val;
                }else if (key.compareTo(KEY_LOCTIME) == 0) {//locTime
                    // A number that fails to parse is swallowed and its field stays unset, so one
                    // bad value never aborts the rest of the message. The same holds for every
                    // parse below.
                    try {
                        message.lat_lon_time = Long.parseLong(val);
                    } catch (Throwable t) {
                    }
                }  else if (key.compareTo(KEY_SETTING_VERSION) == 0) {
                    try {
                        message.setting_version = Long.parseLong(val);
                    } catch (Throwable t) {
                    }
                } else if (key.compareTo(KEY_PUSH_ENABLED) == 0) {
                    message.is_push_enable = val;
                } else if (key.compareTo(KEY_UM_ID_TOKEN) == 0) {
                    message.umid_token = val;
                } else if (key.compareTo(KEY_USER_ID) == 0) {
                    message.user_id = val;
                } else if (key.compareTo(KEY_APP_STATUS) == 0) {
                    try {
                        message.app_status = Integer.parseInt(val);
                    } catch (Throwable t) {
                    }
                } else if (key.compareTo(KEY_GROUND) == 0) {
                    // appStatus wins whenever it parses, in any iteration order. Seen first, it
                    // makes this key skip; seen second, it overwrites what {GROUND} set. {GROUND}
                    // therefore decides only when appStatus is missing or unparseable.
                    if (message.app_status != null) {//注意：当有明确前后台指示之后，优先使用之
                        continue;
                    }
                    try {
                        message.app_status = Integer.parseInt(val);
                    } catch (Throwable t) {
                    }
                } else if (key.compareTo(KEY_LINK_ACTION) == 0) {
                    try {
                        message.link_action = Integer.parseInt(val);
                    } catch (Throwable t) {
                    }
                } else if (key.compareTo(KEY_LINK_ID) == 0) {
                    try {
                        message.connect_id = Long.parseLong(val);
                    } catch (Throwable t) {
                    }
                } else if (key.compareTo(KEY_LANGUAGE) == 0) {
                    message.language = val;
                } else if (key.compareTo(KEY_RESET_SEQUENCE) == 0) {
                    // The key's presence alone sets reset_upseq; its value is never read, so even
                    // an empty string turns the flag on.
                    message.reset_upseq = true;
                } else if (key.compareTo(KEY_CLIENT_SEQUENCE) == 0) {
                    try {
                        message.client_seq = Long.parseLong(val);
                    } catch (Throwable t) {
                    }
                } else if (key.compareTo(KEY_MMTP_DID) == 0) {
                    message.mmtpDid = val;
                } else if (key.compareTo(KEY_INCREMENT) == 0) {
                    // The key's presence alone switches on increment_mode. reduceReqInit writes
                    // "yes", but any value would do.
                    message.increment_mode = true;
                } else if (key.compareTo(KEY_SYSTEM_TYPE) == 0) {
                    MobileSystemEnum sys = null;

                    // An unrecognised system name is sent as UNKNOWN instead of being skipped,
                    // unlike the network and vm type keys.
                    if (val.compareToIgnoreCase("android") == 0) {
                        sys = MobileSystemEnum.ANDROID;
                    } else if (val.compareToIgnoreCase("IOS") == 0) {
                        sys = MobileSystemEnum.IOS;
                    }
                    if (sys == null) {
                        sys = MobileSystemEnum.UNKNOWN;
                    }
                    message.mobile_system_enum = sys;
                } else if (key.compareTo(KEY_VM_TYPE) == 0) {
                    SystemVmType vm = null;
                    // The value is matched, regardless of case, against the enum constant names;
                    // an unmatched value skips the entry and vm_type stays unset.
                    if (val.compareToIgnoreCase(SystemVmType.NotSupport.name()) == 0) {
                        vm = SystemVmType.NotSupport;
                    } else if (val.compareToIgnoreCase(SystemVmType.Dalvik.name()) == 0) {
                        vm = SystemVmType.Dalvik;
                    } else if (val.compareToIgnoreCase(SystemVmType.ART.name()) == 0) {
                        vm = SystemVmType.ART;
                    } else if (val.compareToIgnoreCase(SystemVmType.Lemur.name()) == 0) {
                        vm = SystemVmType.Lemur;
                    } else if (val.compareToIgnoreCase(SystemVmType.AOC.name()) == 0) {
                        vm = SystemVmType.AOC;
                    } else
                        continue;
                    message.vm_type = vm;
                } else if (key.compareTo(KEY_API_LEVEL) == 0) {
                    try {
                        message.api_level = Integer.parseInt(val);
                    } catch (Throwable t) {
                    }
                } else if (key.compareTo(KEY_RELEASE_VERSION) == 0) {
                    message.release_version = val;
                } else if (key.compareTo(KEY_APP_NAME) == 0) {
                    message.app_name = val;
                } else if (key.compareTo(KEY_ZSTD_DICT_ID) == 0) {
                    message.owned_zstd_dictionary_id = val;
                } else if (key.compareTo(KEY_ONLY_PUSH) == 0) {
                    // Anything other than T or true, including F or an empty string, sends false
                    // rather than leaving the flag unset.
                    boolean ret = (val.compareToIgnoreCase("T") == 0
                            || val.compareToIgnoreCase("true") == 0);
                    message.only_push = ret;
                } else if (key.compareTo(KEY_ONLY_TO_LINK) == 0) {
                    boolean ret = (val.compareToIgnoreCase("T") == 0
                            || val.compareToIgnoreCase("true") == 0);
                    message.only_to_link = ret;
                } else if (key.compareTo(KEY_ROM_VERSION) == 0) {
                    message.rom_version = val;
                }
            }
        } else {
            ChannelExtParam ext = new ChannelExtParam();

            // The channel byte is widened to int, so a negative byte key stays negative in
            // channel_id.
            ext.channel_id = (int) endpoint;
            ext.ext_params = new LinkedList<KeyValuePairs>();
            for (Iterator<Entry<String, String>> iter = nekoes.entrySet().iterator(); iter.hasNext(); ) {
                Entry<String, String> keyval = iter.next();
                String key = keyval.getKey();
                String val = keyval.getValue();

                if (key == null || val == null) {
                    continue;
                }

                KeyValuePairs pair = new KeyValuePairs();
                pair.key = key;
                pair.value = val;

                ext.ext_params.add(pair);
            }

            if (message.ext_paras == null) {
                message.ext_paras = new LinkedList<ChannelExtParam>();
            }
            message.ext_paras.add(ext);
        }
    }

    /**
     * Appends one ChannelExtBytes per channel with a non-null key and value. channel_ext_bytes
     * must already be a list, which encodeReqInit creates before calling.
     */
    private static void fill(InitMessage message, Map<Byte, byte[]> ridnini) {
        for (Entry<Byte, byte[]> it : ridnini.entrySet()) {
            Byte key = it.getKey();
            byte[] val = it.getValue();

            if (key == null || val == null) {
                continue;
            }

            ChannelExtBytes ceb = new ChannelExtBytes();
            ceb.channel_id = key.intValue();
            ceb.ext_params = ByteString.of(val);
            message.channel_ext_bytes.add(ceb);
        }
    }

    /**
     * Same as the InitMessage variant, for StExtBytes; encodeReqUserStatus creates the list before
     * calling.
     */
    private static void fill(STMessage message, Map<Byte, byte[]> ridnini) {
        for (Entry<Byte, byte[]> it : ridnini.entrySet()) {
            Byte key = it.getKey();
            byte[] val = it.getValue();
            if (key == null || val == null) {
                continue;
            }
            StExtBytes ceb = new StExtBytes();
            ceb.channel_id = key.intValue();
            ceb.ext_params = ByteString.of(val);
            message.channel_ext_bytes.add(ceb);
        }
    }

    /**
     * Builds one Heartbeat per network present in the message, keyed by network number. Networks
     * absent from the message get no entry.
     */
    private static void fill(Map<Integer, Configuration.Heartbeat> hbs, NetworkChannelHBSetting cfg) {
        if (cfg.g2wap != null) {
            Configuration.Heartbeat hb = new Configuration.Heartbeat();

            fill(hb, cfg.g2wap);
            hbs.put(2, hb);
        }
        if (cfg.g2net != null) {
            Configuration.Heartbeat hb = new Configuration.Heartbeat();

            fill(hb, cfg.g2net);
            hbs.put(3, hb);
        }
        if (cfg.g3 != null) {
            Configuration.Heartbeat hb = new Configuration.Heartbeat();

            fill(hb, cfg.g3);
            hbs.put(4, hb);
        }
        if (cfg.g4 != null) {
            Configuration.Heartbeat hb = new Configuration.Heartbeat();

            fill(hb, cfg.g4);
            hbs.put(5, hb);
        }
        if (cfg.wifi != null) {
            Configuration.Heartbeat hb = new Configuration.Heartbeat();

            fill(hb, cfg.wifi);
            hbs.put(1, hb);
        }
        if (cfg.other != null) {
            Configuration.Heartbeat hb = new Configuration.Heartbeat();

            fill(hb, cfg.other);
            hbs.put(0, hb);
        }
    }

    /**
     * interval accepts 10..660 (10 + 600 + 50) and silence accepts 1..100. Absent or out-of-range
     * values become -1 rather than keeping a default. Example: keep_alive_time 700 gives -1, while
     * 300 gives 300.
     */
    private static void fill(Configuration.Heartbeat hb, HeartBeatSetting cfg) {
        if (cfg.keep_alive_time == null) {
            hb.interval = -1;
        } else if (cfg.keep_alive_time < 10 || cfg.keep_alive_time > (10 + 600 + 50)) {
            hb.interval = -1;
        } else {
            hb.interval = cfg.keep_alive_time;
        }

        if (cfg.heart_beat_time_out == null) {
            hb.silence = -1;
        } else if (cfg.heart_beat_time_out < 1 || cfg.heart_beat_time_out > 100) {
            hb.silence = -1;
        } else {
            hb.silence = cfg.heart_beat_time_out;
        }
    }

    /**
     * Same per-network layout as the heartbeat map, filled with intelligent heartbeat settings.
     */
    private static void fill(Map<Integer, Configuration.IntelligentHb> hbs, NetworkChannelIntelligentHBSetting cfg) {
        if (cfg.g2wap != null) {
            Configuration.IntelligentHb hb = new Configuration.IntelligentHb();

            fill(hb, cfg.g2wap);
            hbs.put(2, hb);
        }
        if (cfg.g2net != null) {
            Configuration.IntelligentHb hb = new Configuration.IntelligentHb();

            fill(hb, cfg.g2net);
            hbs.put(3, hb);
        }
        if (cfg.g3 != null) {
            Configuration.IntelligentHb hb = new Configuration.IntelligentHb();

            fill(hb, cfg.g3);
            hbs.put(4, hb);
        }
        if (cfg.g4 != null) {
            Configuration.IntelligentHb hb = new Configuration.IntelligentHb();

            fill(hb, cfg.g4);
            hbs.put(5, hb);
        }
        if (cfg.wifi != null) {
            Configuration.IntelligentHb hb = new Configuration.IntelligentHb();

            fill(hb, cfg.wifi);
            hbs.put(1, hb);
        }
        if (cfg.other != null) {
            Configuration.IntelligentHb hb = new Configuration.IntelligentHb();

            fill(hb, cfg.other);
            hbs.put(0, hb);
        }
    }

    private static void fill(Configuration.IntelligentHb hb, IntelligentHBSetting cfg) {
        // Each call passes the field's current IntelligentHb value as the second argument to
        // AmnetUtil.getInt, so the object's own initial values serve as the fallbacks.
        hb.maxHb = AmnetUtil.getInt(cfg.maxHB, hb.maxHb, true);
        hb.minHb = AmnetUtil.getInt(cfg.minHB, hb.minHb, true);
        hb.timeout = AmnetUtil.getInt(cfg.timeout, hb.timeout, true);
        hb.step = AmnetUtil.getInt(cfg.step, hb.step, true);
        hb.nKeep = AmnetUtil.getInt(cfg.nKeep, hb.nKeep, true);
        hb.nFail = AmnetUtil.getInt(cfg.nFail, hb.nFail, true);
        hb.timeInvalid = AmnetUtil.getInt(cfg.timeInvalid, (int) (hb.timeInvalid / 24L / 3600L / 1000L), true);
        // uploadAptotic overwrites upAptotic only when present.
        if (cfg != null && cfg.uploadAptotic != null) {
            hb.upAptotic = cfg.uploadAptotic;
        }
    }

    /**
     * Unlike the heartbeat fill, an absent or out-of-range timeout (outside 1..100) leaves the
     * TimeOut field unchanged instead of writing -1.
     */
    private static void fill(Configuration.TimeOut sod, NetTimeOutSetting cfg) {
        if (cfg.connnect_time_out != null) {
            if (cfg.connnect_time_out >= 1 && cfg.connnect_time_out <= 100) {
                sod.connect = cfg.connnect_time_out;
            }
        }

        if (cfg.handshake_time_out != null) {
            if (cfg.handshake_time_out >= 1 && cfg.handshake_time_out <= 100) {
                sod.handshake = cfg.handshake_time_out;
            }
        }

        if (cfg.init_time_out != null) {
            if (cfg.init_time_out >= 1 && cfg.init_time_out <= 100) {
                sod.init = cfg.init_time_out;
            }
        }

        if (cfg.status_time_out != null) {
            if (cfg.status_time_out >= 1 && cfg.status_time_out <= 100) {
                sod.status = cfg.status_time_out;
            }
        }
    }

    /**
     * cfg is unboxed here, so callers must check it for null first. A rejected value leaves that
     * network without an entry in the map.
     */
    private static void fill(Map<Integer, Integer> map, int i, Integer cfg) {
        if (cfg < 1 || cfg > 45) {//不做强制要求，废字段
        } else {
            map.put(i, cfg);
        }
    }

    /**
     * An entry is created only for a network whose interval lies in 1..1000. Rejected values add
     * nothing to the map, so lookups must allow for missing networks.
     */
    private static void fill(Map<Integer, Configuration.FreqConn> map, ShortFrequencyConnectChannelIntervalSetting cfg) {
        if (cfg.g2wap != null) {
            Configuration.FreqConn freqNetwork = new Configuration.FreqConn();
            if (cfg.g2wap < 1 || cfg.g2wap > 1000) {//不做强制要求，废字段
            } else {
                freqNetwork.interval = cfg.g2wap;
                map.put(2, freqNetwork);
            }
        }

        if (cfg.g2net != null) {
            Configuration.FreqConn freqNetwork = new Configuration.FreqConn();
            if (cfg.g2net < 1 || cfg.g2net > 1000) {//不做强制要求，废字段
            } else {
                freqNetwork.interval = cfg.g2net;
                map.put(3, freqNetwork);
            }
        }

        if (cfg.g3 != null) {
            Configuration.FreqConn freqNetwork = new Configuration.FreqConn();
            if (cfg.g3 < 1 || cfg.g3 > 1000) {//不做强制要求，废字段
            } else {
                freqNetwork.interval = cfg.g3;
                map.put(4, freqNetwork);
            }
        }

        if (cfg.g4 != null) {
            Configuration.FreqConn freqNetwork = new Configuration.FreqConn();
            if (cfg.g4 < 1 || cfg.g4 > 1000) {//不做强制要求，废字段
            } else {
                freqNetwork.interval = cfg.g4;
                map.put(5, freqNetwork);
            }
        }

        if (cfg.wifi != null) {
            Configuration.FreqConn freqNetwork = new Configuration.FreqConn();
            if (cfg.wifi < 1 || cfg.wifi > 1000) {//不做强制要求，废字段
            } else {
                freqNetwork.interval = cfg.wifi;
                map.put(1, freqNetwork);
            }
        }

        if (cfg.other != null) {
            Configuration.FreqConn freqNetwork = new Configuration.FreqConn();
            if (cfg.other < 1 || cfg.other > 1000) {//不做强制要求，废字段
            } else {
                freqNetwork.interval = cfg.other;
                map.put(0, freqNetwork);
            }
        }
    }

    /**
     * Result of decodeRspInit. Each field keeps the default shown unless the message supplies a
     * valid value. Because the class implements Serializable, every field type added here must be
     * serializable too.
     */
    public static class RspInit implements Serializable {
        /**
         * -1 when the result code is unknown or missing; otherwise 0 close, 1 wait close, 2 alive
         * or 3 reconnect after time.
         */
        public int status = -1;
        /**
         * Kept when over_limit_interval is absent or outside 1..180.
         */
        public int reconn = 60;
        /**
         * -1 means the server gave no usable non-negative start sequence.
         */
        public long origin = -1;
        public boolean ncrmnt = false;
        public boolean makeup = false;
        public String expand = null;
        public String device = null;
        public String mtag = "";
        public boolean notifyLoginOut = true;
        public String clientIp = "";
        public String dictId = null;
    }

    /**
     * Result of decodeReqStatus: status is -1, 4, 5 or 6. numSeq is meaningful only when okSeq is
     * false, and rstSeq can only be true in that case.
     */
    public static class ReqStatus {
        public int status = -1;
        public boolean okSeq = true;
        public boolean rstSeq = false;
        public long numSeq = -1;
    }

    /**
     * Result of decodeRspStatus. fg stays true except for BACK_ALIVE, and status is -1, 0, 1 or 2.
     */
    public static class RspStatus {
        public int status = -1;
        public boolean fg = true;
    }

    public static class ReqSetting {
        /**
         * decodeReqSetting always assigns a non-null Configuration here.
         */
        public Configuration cfg = null;
    }

    public static class ReqReconnect {
        public boolean rst_seq = false;
    }

    public static class ReqCmd {
        /**
         * -1 when the push message carries no sequence, which encodeReqCmd treats as nothing to
         * acknowledge.
         */
        public int seq = -1;
        public List<Linkage.Cmd> lst = null;
    }

    public static class ReqMissile {
        public long id = -1;
        public boolean on = false;
        /**
         * Non-null only when the switch was on and a configuration came with it.
         */
        public Configuration.Missile cfg = null;
    }

    public static class ReqMmtpAlert {
        /**
         * decodeReqMmtpAlert always overwrites errno and zipType, so these defaults only show on
         * objects created without decoding.
         */
        public int errno = 0;
        public long errSeq = 0;
        public int zipType = 4;
    }

    /**
     * Dictionary request and response holder. encodeReqDict reads only dictId, while decodeRspDict
     * fills every field except useCnt. It implements Serializable, so any field added must be
     * serializable too.
     */
    public static class DictMsg implements Serializable {
        public int zipType;
        public int direct;
        public String dictId;
        public String sha256;
        public String serverTime;
        public String expireTime;
        public byte[] dictionary;
        public long clientTime;
        public int useCnt = 0; // 每个字典累计使用次数
    }
}
