/*
 * Starts the two sign-in flows that go through the Alipay account: an authorization-link flow and
 * a face-verification flow. doAlipayLogin asks the server for an authorization link through
 * getAuthLoginUrl. It opens that link in the Alipay app when the package is installed, and
 * otherwise in the in-app H5 service. queryFaceLoginState sends a verifyCheck request built by
 * makeRequestData and, depending on the answer, offers face login or opens the
 * account-and-password login page. faceLogin posts a login request built by makeReqDataWithParam;
 * certain error codes start a face verification, and when it succeeds faceLogin is called again
 * with the tokens the server returned.
 */
package com.norriria.android.phone.customer.account.login.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.fc.custprod.biz.service.gw.api.login.LoginRpcManager;
import com.alipay.fc.custprod.biz.service.gw.request.auth.VerifyCheckReq;
import com.alipay.fc.custprod.biz.service.gw.request.login.AlipayTrustLoginReq;
import com.alipay.fc.custprod.biz.service.gw.request.login.GenerateAuthCodeReq;
import com.alipay.fc.custprod.biz.service.gw.result.login.GenerateAuthCodeResult;
import com.alipay.fc.custprod.biz.service.gw.result.login.UserLoginResult;
import com.alipay.fc.custprod.biz.service.gw.result.login.VerifyCheckResult;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.norriria.android.phone.common.component.custom.IRXRequest;
import com.norriria.android.phone.common.component.custom.RpcBizException;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.DeviceService;
import com.norriria.android.phone.common.service.api.H5AppService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.common.utils.GrayScaleUtil;
import com.norriria.android.phone.common.utils.VerifyIdentityUtils;
import com.norriria.android.phone.customer.account.common.utils.RpcErrorUtils;
import com.norriria.android.phone.customer.account.gesture.GestureLockStore;
import com.norriria.android.phone.customer.account.gesture.util.LoginUtils;
import com.ut.device.UTDevice;

import java.net.URLEncoder;
import java.util.HashMap;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class AlipayLoginUtils {

    /**
     * Errors from the link request go straight to the caller's onError, and only a successful link
     * reaches onNext. The device upload at the end is not chained to that request, so it runs
     * whether the request succeeds or fails.
     */
    public static void doAlipayLogin(final Context context, IRXRequest iRXRequest, Action1<Throwable> onError) {
        Action1<String> onNext = new Action1<String>() {
            @Override
            public void call(String url){
                // A missing package and a failed launch in the catch below both end the same way:
                // the link opens in the H5 container.
                if(AppUtils.isPkgInstalled(context, "com.eg.android.AlipayGphone")) {// 判断AlipayGphone是否已安装
                    try {
                        // 唤醒支付宝
                        Intent alipayIntent = new Intent();
                        // The link is URL-encoded as UTF-8 before it becomes the url parameter, so
                        // its own query characters don't split the outer link. An
                        // UnsupportedEncodingException from encode and any failure of
                        // startActivity both land in the catch.
                        alipayIntent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url, "UTF-8")));
                        context.startActivity(alipayIntent);
                    } catch (Exception exp) { //跳转支付宝产生异常，则直接跳转到H5页面

                        H5AppService h5AppService = (H5AppService) ServiceManager.findServiceByInterface(H5AppService.class.getName());
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        h5AppService.openUrl(context, bundle);

                    }
                } else {// 未安装支付宝，直接跳转到H5页面
                    H5AppService h5AppService = (H5AppService) ServiceManager.findServiceByInterface(H5AppService.class.getName());
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    h5AppService.openUrl(context, bundle);
                }
            }
        };
        // 获取授权链接，错误交给调用方处理
        getAuthLoginUrl(context, iRXRequest).subscribe(onNext, onError);
        // 上传设备信息
        DeviceService deviceService = (DeviceService) ServiceManager.findServiceByInterface(DeviceService.class.getName());
        deviceService.uploadDeviceInfo(false);
    }

    /**
     * Builds the generateAuthCode request and maps the reply to its body string, which
     * doAlipayLogin treats as the link to open. returnUrl is always set, but clientKey and the
     * gray-release fields are set only when the security SDK returns a token result.
     */
    private static Observable<String> getAuthLoginUrl(Context context, IRXRequest iRXRequest) {
        GenerateAuthCodeReq generateAuthCodeReq = new GenerateAuthCodeReq();
        // 授权完成后的回跳地址
        generateAuthCodeReq.returnUrl = "mybank://alipayAccount";
        // clientKey 使用 apdid
        APSecuritySdk.TokenResult tokenRes = APSecuritySdk.getInstance(context).getTokenResult();
        if (tokenRes != null) {
            generateAuthCodeReq.clientKey = tokenRes.apdid;
            // 灰度命中时使用新的授权参数
            try {
                ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
                String bankLoginNewAppidGray = configService.getConfig("bank_login_newappid_gray");
                String utdid = UTDevice.getUtdid(context);
                // Whether the newer parameters are used depends on GrayScaleUtil's verdict for
                // this device's utdid against the configured string.
                boolean grayEnable = GrayScaleUtil.grayscaleUtdid(utdid, bankLoginNewAppidGray);
                if (grayEnable) {
                    // 构建bizContent
                    JSONObject contentJson = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.add("auth_user");
                    // scopes holds the array already serialized, so bizContent carries the string
                    // ["auth_user"] as a value, not a nested array.
                    contentJson.put("scopes", jsonArray.toJSONString());// 用户scope
                    contentJson.put("state", "init");
                    contentJson.put("is_mobile", "true");
                    generateAuthCodeReq.bizContent = contentJson.toJSONString();// bizContent
                    generateAuthCodeReq.loginScene = "MYBANK_APP_INDIVIDUAL_ALIPAY_TRUST_LOGIN";
                }
            } catch (Throwable e) {
            }
        }
        // rpc请求授权链接
        return iRXRequest.simpleRequest(LoginRpcManager.class, "generateAuthCode", generateAuthCodeReq)
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object o) {
                        // The cast assumes a GenerateAuthCodeResult; any other type throws
                        // ClassCastException here, which the Rx map operator routes to the
                        // subscriber's onError.
                        GenerateAuthCodeResult codeResult = (GenerateAuthCodeResult) o;
                        return codeResult.body;
                    }
                });
    }


    /* 查询是否支持人脸登录
     * @param context  上下文
     * @param iRXRequest  rpc请求对象
     */
    public static void queryFaceLoginState(final Context context,final IRXRequest iRXRequest){
        if (context == null) {
            return;
        }
        if(iRXRequest == null){
            return;
        }
        // bioInfo 在makeRequestData中获取
        VerifyCheckReq verifyCheckReq = makeRequestData(context);
        // A VerifyCheckResult with face login enabled shows a chooser. One without face login, and
        // any RPC error, both open account-and-password login. A result of any other type does
        // nothing.
        iRXRequest.simpleRequest(LoginRpcManager.class, "verifyCheck", verifyCheckReq)
                .subscribe(new Action1<Object>() {// 成功
                    @Override
                    public void call(Object o) {
                        if (o instanceof VerifyCheckResult) {
                            if (((VerifyCheckResult) o).isFaceLogin()) {
                                // 支持人脸登录弹框选择
                                String[] items = new String[]{"人脸登录", "帐密登录"};
                                new AlertDialog.Builder(context).setTitle("请选择登录方式")
                                        .setItems(items, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Item 0 is face login. It starts faceLogin with an
                                                // empty map, so the first alipayLogin call carries
                                                // no verification tokens, and the server's error
                                                // reply then drives the face scan.
                                                if (which == 0) {
                                                    HashMap<String, String> verifyParam = new HashMap<>();
                                                    faceLogin(context,iRXRequest,verifyParam);
                                                } else {
                                                    // 跳转到帐密登录
                                                    clickLoginBank(context);
                                                }
                                            }
                                        }).create().show();
                            } else {
                                // 直接到帐密登录
                                clickLoginBank(context);
                            }
                        }
                    }
                }, new Action1<Throwable>() {// 失败
                    @Override
                    public void call(Throwable throwable) {
                        clickLoginBank(context);
                    }
                });
    }

    /**
     * Is re-entered from the verification callbacks below. A first call with empty params followed
     * by a second call carrying the server-issued tokens is the normal path. On success the result
     * goes to LoginUtils, gesture check is opened if needed, and an Activity context is finished.
     */
    private  static void faceLogin(final Context context, final IRXRequest iRXRequest, HashMap<String,String> verifyParam){
        if(context == null||iRXRequest == null){
            AppUtils.toast(context, "扫脸登录失败", Toast.LENGTH_LONG);
            return;
        }
        AlipayTrustLoginReq loginReq = makeReqDataWithParam(context,verifyParam);
        iRXRequest.simpleRequest(LoginRpcManager.class, "alipayLogin", loginReq).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof UserLoginResult) {

                    final UserLoginResult result = (UserLoginResult) o;
                    LoginUtils.handleAlipayLoginSuccess(context,result);
                    // The gesture flag is set only when extendMap maps hasGesturePassword to the
                    // string true. A null map or any other value skips both the flag and the
                    // gesture check page.
                    if (result.extendMap != null && TextUtils.equals(result.extendMap.get("hasGesturePassword"), "true")) {
                        GestureLockStore.setHasGestureLock(true);
                        Nav.from(context).toUri("mybank://account/gestureLockCheck"); //手势校验
                    }
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only RpcBizException is handled here. Other errors, and business codes other
                // than 425 and 091, end without any message.
                if (throwable instanceof RpcBizException) {
                    RpcBizException exe = (RpcBizException) throwable;
                    final UserLoginResult result = (UserLoginResult) exe.getResult();
                    Bundle bundle ;
                    VerifyIdentityEngine verifyIdentityEngine ;
                    String ctuVerifyId ;
                    VIListenerByVerifyId viListener ;
                    // The two branches differ in the id that starts the scan and in what is sent
                    // back. 425 scans with ctuVerifyId and resends ctuVerifyId, ctuTokenId and
                    // faceLoginToken. 091 scans with faceLoginToken and resends only that token.
                    if ("425".equals(RpcErrorUtils.getErrorCode(result.resultCode))) {
                        // 初始化扫脸bundle
                        bundle = VerifyIdentityUtils.preVerifyMYBank();
                        // 获取扫脸引擎
                        verifyIdentityEngine = VerifyIdentityEngine.getInstance(context);
                        // 扫脸的id ctuverifyId
                        ctuVerifyId = result.ctuVerifyId;
                        // 扫脸结果回调
                        viListener = new VIListenerByVerifyId() {
                            @Override
                            public void onVerifyResult(String verifyId, String token, String bizName, VerifyIdentityResult verifyIdentityResult) {
                                // On code 1000 the login is retried with tokens captured from this
                                // error result. The listener holds result, so the tokens always
                                // come from the call that failed.
                                if (TextUtils.equals(verifyIdentityResult.getCode(), "1000")) {
                                    HashMap<String, String> params = new HashMap<String, String>();
                                    params.put("ctuVerifyId", result.ctuVerifyId);
                                    params.put("ctuTokenId", result.ctuTokenId);
                                    params.put("faceLoginToken", result.faceLoginToken);
                                    faceLogin(context,iRXRequest,params);
                                } else if (!TextUtils.equals(verifyIdentityResult.getCode(), "1003")) {
                                    //扫脸取消时不提示
                                    AppUtils.toast(context, verifyIdentityResult.getMessage(), Toast.LENGTH_LONG);
                                }
                            }
                        };
                    } else if ("091".equals(RpcErrorUtils.getErrorCode(result.resultCode))) {
                        bundle = VerifyIdentityUtils.preVerifyMYBank();
                        verifyIdentityEngine = VerifyIdentityEngine.getInstance(context);
                        ctuVerifyId = result.faceLoginToken;
                        viListener = new VIListenerByVerifyId() {
                            @Override
                            public void onVerifyResult(String verifyId, String token, String bizName, VerifyIdentityResult verifyIdentityResult) {
                                if (TextUtils.equals(verifyIdentityResult.getCode(), "1000")) {
                                    HashMap<String, String> params = new HashMap<String, String>();
                                    params.put("faceLoginToken", result.faceLoginToken);
                                    faceLogin(context,iRXRequest,params);
                                } else if (!TextUtils.equals(verifyIdentityResult.getCode(), "1003")) {
                                    //扫脸取消时不提示
                                    AppUtils.toast(context, verifyIdentityResult.getMessage(), Toast.LENGTH_LONG);
                                }
                            }
                        };
                    }else {
                        // Returning here is needed because bundle, engine, id and listener are
                        // assigned only in the two handled branches, and startVerifyByVerifyId
                        // below uses all of them.
                        return;
                    }
                    //扫脸
                    verifyIdentityEngine.startVerifyByVerifyId(ctuVerifyId,null,"mybank",bundle,viListener);
                }
            }
        });
    }


    /**
     * siteId is the signed-in user's Alipay user id when LoginService and its account info exist,
     * and stays unset otherwise. The face scene code is the same one makeReqDataWithParam sends.
     */
    private static VerifyCheckReq makeRequestData(Context context) {
        VerifyCheckReq verifyCheckReq = new VerifyCheckReq();
        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        if (loginService != null && loginService.getAccountInfo() != null) {
            verifyCheckReq.setSiteId(loginService.getAccountInfo().getAlipayUserId());
        }
        VerifyIdentityEngine verifyIdentityEngine = VerifyIdentityEngine.getInstance(context);
        verifyCheckReq.setSafeParams(verifyIdentityEngine.getBioInfo());
        verifyCheckReq.setSiteName("1");
        verifyCheckReq.setFaceSceneCode("ALIPAY_FACE_LOGIN");
        return verifyCheckReq;
    }

    /**
     * Uses the account module's own Nav helper, not the common Nav imported above, and passes
     * scene person.
     */
    private static void clickLoginBank(Context context) {
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("scene", "person");
        com.norriria.android.phone.customer.account.common.utils.Nav.to(context, bundle, "mybank://login/account");
    }

    private static AlipayTrustLoginReq makeReqDataWithParam(Context context, HashMap<String,String> verifyParam) {
        AlipayTrustLoginReq loginReq = new AlipayTrustLoginReq();
        // The caller's map is modified in place and becomes extendMap, so faceSceneCode and
        // verifyContext overwrite any same-named keys. For the 425 retry, the map ends up holding
        // ctuVerifyId, ctuTokenId, faceLoginToken, faceSceneCode and verifyContext.
        verifyParam.put("faceSceneCode", "ALIPAY_FACE_LOGIN");
        verifyParam.put("verifyContext", VerifyIdentityEngine.getInstance(context).getBioInfo());
        loginReq.extendMap = verifyParam;
        // ctuVerifyId is copied to the top-level field only when present, so the first call and
        // the 091 retry leave that field unset.
        if (verifyParam.get("ctuVerifyId") != null) {
            loginReq.ctuVerifyId = verifyParam.get("ctuVerifyId");
        }
        loginReq.keepOnline = true;
        loginReq.loginScene = "ALIPAY_FACE_LOGIN";

        // clientKey uses the same apdid as getAuthLoginUrl, and site and siteId mirror the values
        // makeRequestData sends.
        APSecuritySdk.TokenResult tokenRes = APSecuritySdk.getInstance(context).getTokenResult();
        if (tokenRes != null) {
            loginReq.clientKey = tokenRes.apdid;
        }

        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        if (loginService != null && loginService.getAccountInfo() != null) {
            loginReq.siteId = loginService.getAccountInfo().getAlipayUserId();
        }
        loginReq.site = "1";

        return loginReq;
    }

}
