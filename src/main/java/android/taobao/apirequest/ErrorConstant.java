package android.taobao.apirequest;

/**
 * Error codes of the MTOP gateway itself (as opposed to the API's own codes) and their texts.
 */
public class ErrorConstant {
    public static boolean isSystemError(String errCode) {
        return errCode != null && (errCode.startsWith("FAIL_SYS_") || errCode.startsWith("ERR_SID_"));
    }

    public static String getErrInfoByErrorCode(String errCode) {
        return "系统繁忙，请稍后再试";
    }
}
