/*
 * Runs an Alipay account authorization. On a pool thread it picks the merchant app_id and pid for
 * the current environment, builds a quoted key=value authorization string, has the server sign it
 * over the SignFacade RPC, and appends the URL-encoded signature and sign type. Back on the main
 * thread it hands the signed string to AlipaySdkAuthService. The outcome goes to the abstract
 * onAuthResult, which subclasses implement. The two fields are shared state: configAlipaySdk must
 * write them before buildAuthApiInfo reads them.
 */
package com.norriria.android.phone.customer.account.alipay;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.mobile.common.utils.MD5Util;
import com.norriria.android.phone.common.config.AppEnv;
import com.norriria.android.phone.common.service.alipay.AlipayAuthCallback;
import com.norriria.android.phone.common.service.alipay.AlipayAuthResult;
import com.norriria.android.phone.common.service.alipay.AlipaySdkAuthService;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AlipayBindResult;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.bkmportal.result.SignResult;
import com.norriria.bkmportal.service.gw.SignFacade;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class AlipayAuthClient {
    /**
     * Both fields are rewritten by configAlipaySdk on each authorization and then copied into the
     * string that gets signed.
     */
    private String pid, app_id;

    public void authAlipay(final Activity activity, final DialogHelper dialogHelper) {
        RpcService rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
        final SignFacade signFacade = rpcService.getRpcProxy(SignFacade.class);
        // The progress dialog opened here is closed in onPostExecute, whether signing worked or
        // not.
        dialogHelper.showProgressDialog("");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    // This has to run before the string is built, or app_id and pid would still be
                    // unset or left over from an earlier run.
                    configAlipaySdk(activity);
                    String authApiInfo = buildAuthApiInfo(activity);
                    SignResult result = signFacade.alipayRsaSign(authApiInfo);
                    String signedInfo = "";
                    // The signature is used only when the call succeeded and base64Result is
                    // non-empty. Otherwise the server's resultView is toasted and null is
                    // returned.
                    if (result.success && !TextUtils.isEmpty(result.base64Result)){
                        try {
                            signedInfo = URLEncoder.encode(result.base64Result, "UTF-8");
                            // The string sent to the SDK is exactly the one that was signed, plus
                            // two fields: ...sign_date="..."&sign="<url-encoded
                            // base64>"&sign_type="RSA".
                            return authApiInfo + "&sign=\"" + signedInfo + "\"&" + getSignType();
                        } catch (UnsupportedEncodingException e) {
                            dialogHelper.toast("参数异常", Toast.LENGTH_SHORT);
                        }
                    } else {
                        dialogHelper.toast(result.resultView, Toast.LENGTH_SHORT);
                        return null;
                    }
                } catch (Exception e) {
                    // 签名失败时不发起授权
                    dialogHelper.toast("签名失败", Toast.LENGTH_SHORT);
                }
                // Every failure, including the encoding catch and any exception from the RPC, ends
                // here with null, and onPostExecute treats that as a failed authorization.
                return null;
            }

            @Override
            protected void onPostExecute(final String authApiInfo) {
                dialogHelper.dismissProgressDialog();
                // A null or empty string skips the SDK and reports an AlipayBindResult built from
                // null.
                if (TextUtils.isEmpty(authApiInfo)) {
                    onAuthResult(new AlipayBindResult(null));
                    return;
                }
                AlipaySdkAuthService authService = (AlipaySdkAuthService) ServiceManager.findServiceByInterface(AlipaySdkAuthService.class
                        .getName());
                authService.authWithInfo(dialogHelper, activity, authApiInfo, new AlipayAuthCallback() {

                    @Override
                    public void onResult(AlipayAuthResult authResult) {
                        // The SDK result is mapped field by field: success flag, status, memo and
                        // raw result.
                        AlipayBindResult alipayBindResult = new AlipayBindResult(authResult.isSuccess(), authResult.getResultStatus(),
                                authResult.getMemo(), authResult.getResult());
                        onAuthResult(alipayBindResult);

                    }
                });
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Receives the outcome: a null-based result when signing failed, or the mapped SDK result.
     */
    public abstract void onAuthResult(AlipayBindResult alipayBindResult);

    /**
     * The defaults apply to any environment other than TEST and SIT. TEST switches to the daily
     * app id, SIT to the pre app id, and both use the test pid.
     */
    private void configAlipaySdk(Context context) {
        // 获取支付宝sdk需要的商户信息
        app_id = "YOUR_APP_ID";
        pid = "YOUR_PID";
        if (AppEnv.getEnv(context) == AppEnv.TEST) {
            app_id = "YOUR_DAILY_APP_ID";
            pid = "YOUR_TEST_PID";
        } else if (AppEnv.getEnv(context) == AppEnv.SIT) {
            app_id = "YOUR_PRE_APP_ID";
            pid = "YOUR_TEST_PID";
        }
    }

    private String buildAuthApiInfo(Context context) {
        // A random UUID followed by the MD5 of a second random UUID, so each request carries a new
        // target_id.
        final String targetId = UUID.randomUUID().toString() + MD5Util.encrypt(UUID.randomUUID().toString());
        // 开始组装跟签名有关的参数
        String authApiInfo = "apiname=\"com.alipay.account.auth\"";

        authApiInfo += "&app_id=" + "\"" + app_id + "\"";

        authApiInfo += "&app_name=\"mc\"";

        authApiInfo += "&auth_type=\"AUTHACCOUNT\"";

        authApiInfo += "&biz_type=\"openservice\"";

        authApiInfo += "&pid=" + "\"" + pid + "\"";

        authApiInfo += "&product_id=\"WAP_FAST_LOGIN\"";

        authApiInfo += "&scope=\"kuaijie\"";

        authApiInfo += "&service=\"mobile.securitypay.pay\"";

        authApiInfo += "&target_id=" + "\"" + targetId + "\"";

        authApiInfo += "&sign_date=" + "\"" + getSignDate() + "\"";

        return authApiInfo;
    }

    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    private String getSignDate() {
        // Local time in the device's default time zone, to the second. A new formatter is created
        // on each call.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return format.format(new Date());
    }

}
