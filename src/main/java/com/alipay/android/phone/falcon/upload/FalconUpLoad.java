/*
 * Mutable holder for the state of one upload: the server result, code, extra info and RPC status,
 * plus string forms of the gateway codes and numeric shoot modes.
 */
package com.alipay.android.phone.falcon.upload;

import android.os.Handler;
import android.os.Message;

/**
 * 上传参数值文件
 *
 */
public class FalconUpLoad {

    public Message message;
    public Handler mHandler;


    // 默认是上传失败
    public String serverRetResult = FAIL;

    // 上传完成后返回的唯一编号
    public Long serverdbDeviceID = -1L;
    // 返回的code
    public String serverRetCode = "";

    // 返回的错误信息描述
    public String serverExtInfo = "";
    // fc服务器返回的通用数据
    public String fcBackInfo = "";

    /**
     * String forms of the BisReturnCode values. serverRetResult defaults to FAIL, so an upload
     * with no answer reads as failed.
     */
    public static String SUCC = "1001";
    public static String SUCC_CONTINUE = "1002";
    public static String FAIL = "2001";
    public static String FAIL_RETRY = "2002";

    /**
     * Local RPC status values from 1801 to 1808. 1807 and 1808 are declared out of numeric order,
     * so go by value, not position.
     */
    public static final int RPC_NotBegin = 1801;
    public static final int RPC_Service_Null = 1802;
    public static final int RPC_BizOverTime = 1803;
    public static final int RPC_Response_Fail = 1804;
    public static final int RPC_Fail_Catch = 1805;
    public static final int RPC_Success = 1806;
    public static final int RPC_networkNoAvailable = 1808;
    public static final int RPC_selfCalcOverTime = 1807;

    public int rpcUploadStatus = RPC_NotBegin;

    public final static int SHOOT_MODE_AUTO = 0;
    public final static int SHOOT_MODE_MANUAL = 1;
    public final static int SHOOT_MODE_ALBUM = 2;

}
