/*
 * Integer result codes of the upload gateway: 1001 and 1002 for server success, 2001 for failure,
 * and 2002 for a retry that needs a new token.
 */
package com.alipay.android.phone.falcon.upload;

public class BisReturnCode {
    /**
     * 服务端处理成功(继续服务)。
     */
    public static final int BIS_RETURN_CODE_SUCCESS = 1001;

    /**
     * 服务端处理成功(服务完成)。
     */
    public static final int BIS_RETURN_CODE_SUCCESS_CONTINUE = 1002;

    /**
     * 服务端处理失败。
     */
    public static final int BIS_RETURN_CODE_FAIL = 2001;

    /**
     * 需要重试处理(重取token)。
     */
    public static final int BIS_RETURN_CODE_FAIL_RETRY = 2002;
}
