/*
 * Sends API-level failures to the TBS statistics event stream, skipping error codes that start
 * with an entry of a list of non-business errors.
 */
package android.taobao.apirequest;

import android.taobao.common.SDKConstants;

import com.taobao.statistic.TBS;

public class ApiResMonitor {

    //非业务系统错误码
    static String[] ignoredErrorCodes = {"ALREADY_COLLECT", "ER_PARAM_DEVICE_ID", "ER_BIZ_BIND_USER_WITHOUT_USERINFO",
            "ERR_SID_INVALID", "ERRCODE_AUTH_REJECT", "ERRCODE_NOTIFY_TOO_MANY", "ERROR_PARAM_DEVICE_ID",
            "FAIL::登录失败", "INVALID_TOKEN", "NO_RATES", "PUSH_TOKEN_CHECK_INVALID"};

    static void report(ApiResult response, String apiStr) {
        // A missing response, API string or error code produces no report.
        if (response == null || apiStr == null) {
            return;
        }
        String errorCode = response.errCode;
        if (errorCode == null) {
            return;
        }
        // Only responses that succeed at transport level but fail at API level are reported;
        // matching is by prefix, so a code such as INVALID_TOKEN_EXPIRED is also skipped, and the
        // event carries the code plus description and API string joined by a comma.
        if (response.isSuccess() && !response.isApiSuccess()) {
            for (int i = 0; i < ignoredErrorCodes.length; i++) {
                if (errorCode.startsWith(ignoredErrorCodes[i])) {
                    return;
                }
            }
            TBS.Ext.commitEvent("Page_ImgStat", SDKConstants.ID_PAGE_APROXY_ERROR, response.errCode, response.getDescription() + "," + apiStr);
        }
    }

}
