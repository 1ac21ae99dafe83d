/*
 * Turns a request string built by a subclass into a signed Alipay SDK auth string by sending it to
 * the server's SignFacade RPC on a background thread. buildAuthInfo shows a progress dialog, sets
 * app_id and pid for the current environment, calls buildApiInfo, asks the server for an RSA
 * signature, and appends that signature with the sign type. Only a non-empty result reaches the
 * SignerCallback on the main thread; failures are shown through the DialogHelper and end there.
 */
package com.norriria.android.phone.common.alipay.service.signer;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.config.AppEnv;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.android.phone.common.utils.ExceptionUtils;
import com.norriria.bkmportal.result.SignResult;
import com.norriria.bkmportal.service.gw.SignFacade;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class Signer {
    /**
     * Set lazily by getSignDate and then kept for the life of the instance.
     */
    private String signDate;
    protected String app_id;
    protected String pid;

    protected abstract String buildApiInfo(Context context);

    /**
     * Declared final so every subclass follows the same sign-then-callback flow; only buildApiInfo
     * and getSignType vary.
     */
    public final void buildAuthInfo(final DialogHelper dialogHelper, final SignerCallback signerCallback) {
            SignFacade signFacade = ((RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName()))
                    .getRpcProxy(SignFacade.class);
            dialogHelper.showProgressDialog("");
            // Runs on the shared thread pool, so the RPC does not block the main thread and may
            // run alongside other AsyncTasks.
            new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... params) {
                    try {
                        // Must run before buildApiInfo, which reads app_id and pid.
                        configAlipaySdk(dialogHelper.getActivity().getApplicationContext());
                        String apiInfo = buildApiInfo(dialogHelper.getActivity());
                        SignResult signResult = signFacade.alipayRsaSign(apiInfo);
                        // A failed sign or an empty signature shows the server's resultView
                        // message and returns null, which onPostExecute treats as failure.
                        if (signResult.success&& !TextUtils.isEmpty(signResult.base64Result)) {
                            String sign = signResult.base64Result;
                            try {
                                // A Base64 signature can contain plus, slash and equals
                                // characters, so it is URL-encoded before being quoted into the
                                // string.
                                sign = URLEncoder.encode(sign, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                //if fail, sign will be the origin
                            }
                            // With the default getSignType the result is apiInfo followed by
                            // &sign="ENCODED"&sign_type="RSA".
                            return apiInfo + "&sign=\"" + sign + "\"&" +  getSignType();
                        } else {
                            dialogHelper.toast(signResult.resultView, Toast.LENGTH_SHORT);
                            return null;
                        }
                    } catch (RpcException e) {
                        ExceptionUtils.handleRpcException(dialogHelper.getActivity(), e);
                        return null;
                    } catch (Throwable e) {
                        ExceptionUtils.handleRpcException(dialogHelper.getActivity(),
                                new RpcException(Integer.valueOf(5), e));
                        return null;
                    } finally {
                        dialogHelper.dismissProgressDialog();
                    }
                }

                @Override
                protected void onPostExecute(String param) {
                    // Dismissed again here on the main thread; a null or empty result stops
                    // silently because the error was already reported.
                    dialogHelper.dismissProgressDialog();
                    if (TextUtils.isEmpty(param)) {
                        return;
                    }
                    if (signerCallback != null) {
                        signerCallback.onSignSuccess(param);
                    }
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void configAlipaySdk(Context context) {
        // Defaults, overridden for the TEST and SIT environments
        app_id = "<ALIPAY_APP_ID>";
        pid = "<ALIPAY_PID>";
        // TEST and SIT each get their own app_id but share one pid; any other environment returns
        // early and keeps both defaults.
        if (AppEnv.getEnv(context) == AppEnv.TEST) {
            app_id = "<ALIPAY_APP_ID_ENV_1>";
        } else if (AppEnv.getEnv(context) == AppEnv.SIT) {
            app_id = "<ALIPAY_APP_ID_ENV_2>";
        } else {
            return;
        }
        pid = "<ALIPAY_PID_NON_DEFAULT_ENV>";
    }

    /**
     * Subclasses may override this to use another sign type; the returned pair is appended
     * verbatim as the last one.
     */
    protected String getSignType() {
        return "sign_type=\"RSA\"";
    }

    public String getSignDate() {
        // Formatted once with the device's default locale, so every call on this signer returns
        // the same timestamp that is embedded in the request.
        if (signDate == null) {
            signDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        }
        return signDate;
    }
}
