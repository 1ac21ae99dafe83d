/*
 * Holds only string constants, which the monitor code uses as item names for RPC data output.
 * Being interface fields, all are implicitly public, static and final, even where a modifier is
 * left off. They are compile-time constants, so classes that use them get the strings copied in
 * when compiled; changing a value means recompiling those classes. No two constants share a string
 * value, and new ones should keep it that way.
 */
package com.alipay.mobile.common.transport.monitor;

/**
 * RPC数据输出的Key项
 * 
 */
public interface RPCDataItems {

    /**
     * @deprecated ATLS_DOWN不再使用
     */
    @Deprecated
    static final String ATLS_DOWN = "ATLS_DOWN";

    /*
     * ========================算法SWITCH Value 区间========================
     */
    public static final String SWITCH_TAG_LOG = "TAG";

    /**
     * BW and BWW differ only by the final letter, so the two strings must not be swapped or mixed
     * up.
     */
    public static final String BAND_WIDTH = "BW";
    public static final String BAND_WIDTH_WESTWOOD = "BWW";

    /** 网络质量 */
    public static final String QOS = "QOS";

    /*
     * ========================自定义的KEY========================
     */
    public static final String PROTOCOL = "PROTOCOL";
    /**
     * The text is lowercase, unlike the constant name, so any literal lookup must use
     * "urltruncated". Java string matching is case-sensitive.
     */
    public static final String URL_TRUNCATED = "urltruncated";

    /** 只对UP REQ/BODY长度进行统计 */
    public static final String REQ_SIZE = "REQ_SIZE";

    /** requestBody 未经过压缩前的大小 */
    public static final String REQUSET_BODY_RAW_SIZE = "REQ_RAW_SIZE";

    /**
     * 下行数据完整大小
     */
    public static final String RES_SIZE = "RES_SIZE";

    /** 下行数据大小(流量统计) */
    public static final String DOWN_TRAFFIC = "DOWN_TRAFFIC";

    /**
     * This key is separate from DOWN_TRAFFIC and RES_SIZE, so one entry never overwrites the
     * others.
     */
    public static final String DOWN = "DOWN";


    /** 上行数据传输媒介 */
    public static final String UP_MEDIA_TYPE = "UP_MT";

    /** 上行数据压缩类型 */
    public static final String UP_ZIP_TYPE = "U_CT";

    /** client request处理结果 */
    public static final String RESULT = "RESULT";

    /**
     * The key text is the same as the constant name.
     */
    public static final String JTC_TIME = "JTC_TIME";

    /** host information receive from IDC*/
    public static final String TARGET_HOST = "TARGET_HOST";

    /** 短域名 */
    public static final String TARGET_HOST_SHORT = "TARGET_HOST_SHORT";

    /** client的所有时间总和 */
    public static final String ALL_TIME = "ALL_TIME";

    /** 客户端本地DNS分析耗时 */
    public static final String DNS_TIME = "DNS_TIME";

    /**
     * This is separate from DNS_TIME above and DNS_RTT further down; each names its own item.
     */
    public static final String DNS_STORE_TIME = "DNS_STORE_TIME";

    /** 获取连接 */
    public static final String QUEUE_OUT_TIME = "QUEUE_OUT_TIME";

    /** 建立TCP链接 */
    public static final String TCP_TIME = "TCP_TIME";


    /** 建立SSL链接 */
    public static final String SSL_TIME = "SSL_TIME";

    /** send request 耗时 */
    public static final String SENT_TIME = "SENT_TIME";

    /** wait response 耗时 */
    public static final String WAIT_TIME = "WAIT_TIME";

    /**
     * This is a separate key from AMNET_STALLED_TIME, which has its own string.
     */
    public static final String STALLED_TIME = "STALLED_TIME";

    /** 当前client的线程号 */
    public static final String CPS = "CPS";

    /** 当前client的IP地址(可能是外层代理的IP:PORT) */
    public static final String CIP = "CIP";

    /** 当前client的IP地址(客户端真实的IP:PORT) */
    public static final String CLIENT_IP = "CLIENT_IP";

    /** 当前使用的网络 */
    public static final String NETTUNNEL = "NETTUNNEL";

    /** NT返回的MTAG */
    public static final String MTAG = "MTAG";

    /** 当前使用的网络 */
    public static final String NETTYPE = "NETTYPE";

    /** 当前使用的网络: MOBILE OR WIFI, 本地识别方式 */
    public static final String GROUND = "GROUND";

    /**
     * The key text is the same as the constant name.
     */
    public static final String AW_TIME = "AW_TIME";

    /** 用户多ID模式 */
    public static final String MULTI_MAIN = "MULTIMAIN";

    /** RPC ID */
    public static final String RPCID = "RPCID";

    /**
     * The key text is the same as the constant name.
     */
    public static final String OPETYPE = "OPETYPE";

    /** 是否重试 */
    public static final String RETRY = "RETRY";
    /** 重试次数 */
    public static final String RETRYCOUNT = "RETRYCOUNT";

    /** 是否取消 */
    public static final String CANCEL = "CANCEL";

    /** 是否没上传成功 */
    public static final String IGN_ERR = "IGN_ERR";

    /**
     * The constant is named DJG_INNER_BIZ but its text is "DJG_BIZ"; output carries the shorter
     * form.
     */
    public static final String DJG_INNER_BIZ = "DJG_BIZ";

    /**
     * The key text is the plain word "ERROR", separate from RESULT and IGN_ERR.
     */
    public static final String ERROR = "ERROR";

    /**
     * 一个应用生命周期内都保持使用同一个短连接通道
     */
    public final static String ONSHORT = "ONSHORT";


    /** 使用简化层订制编解码 */
    public static final String USE_SELF_ENCODE = "SLEN";

    /** 弱网等级 */
    public static final String SIGNAL_STATE = "SIGNAL";

    /** TRX */
    public static final String TRX = "TRX";

    /**
     * TMRX
     */
    public static final String TMRX = "TMRX";

    /** TTX */
    public static final String TTX = "TTX";

    /**
     * The key text is the same as the constant name.
     */
    public static final String TMTX = "TMTX";

    /**
     * The key text is the same as the constant name.
     */
    public static final String HRC = "HRC";

    /**
     * This is a separate key from HRC.
     */
    public static final String ORIGHC = "ORIGHC";

    /** 根据TRX/TTX 计算速度 KB/S **/
    public static final String SPEED = "SPEED";
    
    /** 手动检测当前网络质量 反馈 **/
    public static final String QOE_CUR = "QOE_CUR";

    /** drop下行gzip */
    public static final String DWN_GZIP = "DWN_GZIP";

    /** cookie是否被重值 */
    public static final String RESET_COOKIE = "R_COOKIE";

    /** portal下行压缩方式 */
    public static final String DOWN_ZIP_TYPE = "D_CT";

    /**
     * The key text is the same as the constant name.
     */
    public static final String TTS = "TTS";

    /** 图片降级 */
    public static final String IMGDOWNGRADE = "IMG_DOWN";

    /**
     * 专有云 H5 离线资源 ldcid 相关未命中的级别
     */
    public static final String H5_LDCID_LEVEL = "ldcid-level";

    /** 业务优先级使用的模式 默认软优先级 */
    public static final String PROXY = "PROXY";
    /**
     * The constant is called FLEXIBLE but holds "SOFT", the soft mode that the comment above PROXY
     * says is the default.
     */
    public static final String FLEXIBLE = "SOFT";
    /**
     * The key text is the same as the constant name.
     */
    public static final String PRIO = "PRIO";

    /**
     * The key text is the same as the constant name.
     */
    public static final String AIR_TIME = "AIR_TIME";

    /**
     * This and the next five constants each use their constant name as the key text.
     */
    public static final String SA_TIME = "SA_TIME";
    public static final String AMNET_ENCODE_TIME = "AMNET_ENCODE_TIME";
    public static final String AMNET_ST = "AMNET_ST";
    public static final String AMNET_ALL_TIME = "AMNET_ALL_TIME";
    public static final String READ_TIME = "READ_TIME";
    public static final String CTJ_OUT_TIME = "CTJ_OUT_TIME";
    public static final String DNS_RTT = "DNS_RTT";

    /** IPC 耗时 */
    public static final String IPC_TIME2 = "IPC_TIME2";
    /**
     * IPC_TIME1 is declared after IPC_TIME2; the order has no effect on either value.
     */
    public static final String IPC_TIME1 = "IPC_TIME1";

    /**
     * Use the constant as spelled; the key text matches the name exactly.
     */
    public static final String AMNET_QUENE = "AMNET_QUENE";
    public static final String AMNET_HUNG_TIME = "AMNET_HUNG_TIME";
    public static final String AMNET_STALLED_TIME = "AMNET_STALLED_TIME";

    /**
     * This is a separate key from RPC_ALL_TIME, so the two can be recorded side by side.
     */
    public static final String OLD_RPC_ALL_TIME = "OLD_RPC_ALL_TIME";
    public static final String RPC_ALL_TIME = "RPC_ALL_TIME";

    public static final String UTC_TIME = "UTC_TIME";
    /**
     * The constant is REDIRECT_URL but the text is "REDIRECT".
     */
    public static final String REDIRECT_URL = "REDIRECT";

    public static final String NT_IO_TIME = "NT_IO_TIME";
    public static final String NSSL_TIME = "NSSL_TIME";
    public static final String NTCP_TIME = "NTCP_TIME";

    /**
     * The key text is shortened to "NET_AVA".
     */
    public static final String NET_AVAILABLE = "NET_AVA";
    public static final String SUB_TYPE = "SUB_TYPE";
    /**
     * The constant name and its text are both mixed case, "NetInfo".
     */
    public static final String NetInfo = "NetInfo";
    /**
     * The constant is REQUEST_METHOD but the text is just "METHOD".
     */
    public static final String REQUEST_METHOD = "METHOD";
    /**
     * The name starts with VALUE_ and the text is lowercase, unlike the upper-case keys around it.
     */
    public static final String VALUE_SUB_TYPE_MINI_APP = "mini_app";

    public static final String DT = "DT";

    /**
     * The constant is CDN_VIA but the text is only "VIA".
     */
    public static final String CDN_VIA = "VIA";

    /**
     * The text is mixed case, "EagleId", and must be matched exactly.
     */
    public static final String CDN_EAGLEID = "EagleId";

    /**
     * The text is camel case, "bizId".
     */
    public static final String BIZ_ID = "bizId";

    /**
     * The constant is LBSINFO but the text is "LBS".
     */
    public static final String LBSINFO = "LBS";

    public static final String CID = "CID";

    /**
     * The constant is CELLINFO but the text is "CELL".
     */
    public static final String CELLINFO = "CELL";

    /**
     * This and the next three constants start with VALUE_DT_ and hold lowercase or camel-case
     * text.
     */
    public static final String VALUE_DT_HTTPDNS = "httpdns";

    public static final String VALUE_DT_IPRANK = "iprank";

    public static final String VALUE_DT_LOCALDNS = "localdns";

    public static final String VALUE_DT_LOCAL_CACHE_DNS = "localCacheDns";
    
    /**
     * The text is lowercase, "spi", unlike the constant name.
     */
    public static final String TARGET_SPI = "spi";
}
