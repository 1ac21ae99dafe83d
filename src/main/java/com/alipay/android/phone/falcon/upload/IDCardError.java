/*
 * Outcome categories UploadService passes to its callback: a server answer, an internal error, or
 * a network failure.
 */
package com.alipay.android.phone.falcon.upload;

public enum IDCardError {
    /*
     * 服务端返回成功,需要继续
     */
    RESULT_SUCCESS,

    /*
     * 程序内部异常
     */
    ERROR_SYSTEM_ERROR,

    /*
     * 网络不可用
     */
    ERROR_NETWORK_NOAVAILABLE,

    /*
     * 网络无法访问
     */
    ERROR_NETWORK,

}
