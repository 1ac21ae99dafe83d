/*
 * Receives a launch URI that carries an auth_code, signs the user in through AuthLoginFacade, and
 * then routes on the outcome. onCreate copies every query parameter into mMaps and calls login.
 * login subscribes to the facade: a success either shows a certificate-change notice or may open
 * the gesture-lock check, and an RpcBizException goes to handleError. handleError maps the
 * server's error code to a screen, a dialog or an identity check, and the identity check or one
 * dialog can call login again with extra parameters. Each path ends by finishing the activity,
 * though some wait for a dialog button or a verification callback first.
 */
package com.norriria.android.account.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.fc.custprod.biz.service.gw.result.login.UserLoginResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.norriria.android.account.facade.AuthLoginFacade;
import com.norriria.android.phone.common.component.R;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.component.custom.RpcBizException;
import com.norriria.android.phone.common.constant.Constant;
import com.norriria.android.phone.common.log.MonitorException;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.common.utils.GrayScaleUtil;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.common.utils.VerifyIdentityUtils;
import com.norriria.android.phone.customer.account.gesture.GestureLockStore;
import com.norriria.android.phone.customer.account.gesture.util.LoginUtils;
import com.ut.device.UTDevice;

import java.util.HashMap;

import rx.functions.Action1;

public class AlipayLoginProcessActivity extends CustomActivity {
    /**
     * Every query parameter of the launch URI plus verifyContext. The same map is sent again on
     * each login retry, so its contents must stay valid for the whole life of the activity.
     */
    HashMap<String, String> mMaps = new HashMap<>();
    AuthLoginFacade mAuthLoginFacade;
    /**
     * Kept so that a retry after successful identity verification can reuse the original code.
     */
    String mAuthCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAuthLoginFacade = new AuthLoginFacade(this);

        // A launch without a URI has nothing to sign in with, so the activity closes at once.
        Uri data = getIntent().getData();
        if (data == null) {
            finish();
            return;
        }

        mAuthCode = data.getQueryParameter("auth_code");

        // Covers both a missing parameter (null) and an empty one, such as "?auth_code=".
        if (TextUtils.isEmpty(mAuthCode)) {
            finish();
            return;
        }

        // When a key repeats in the URI, getQueryParameter returns its first value, so only one
        // value per key is kept.
        for (String key : data.getQueryParameterNames()) {
            mMaps.put(key, data.getQueryParameter(key));
        }

        // This is written after the copy loop, so it replaces any query parameter that is also
        // named verifyContext.
        mMaps.put("verifyContext", VerifyIdentityEngine.getInstance(this).getBioInfo());

        // A null map is passed, and login creates one when the auth code is non-null.
        login(mAuthCode, null);
    }

    /**
     * Sends the launch parameters (mMaps) and the per-attempt extras (map) separately to the
     * facade. It is called once from onCreate and again from the verification and identity-check
     * retries.
     */
    private void login(String authCode, HashMap<String, String> map) {

        // Only a null code skips this block. The retries pass "" rather than null, so they still
        // get the gray-scale scene check.
        if (authCode != null) {
            if (map == null) {
                map = new HashMap<String, String>();
            }
            String grayConfig = ((ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName()))
                .getConfig("bank_login_newappid_gray");
            // Only devices whose utdid passes the gray-scale test against the remote config get a
            // default scene. A scene already in the map is kept, for example
            // ALIPAY_CHANGE_CERTNO_FACE_LOGIN from the 452 retry.
            if (GrayScaleUtil.grayscaleUtdid(UTDevice.getUtdid(getBaseContext()), grayConfig)) {
                if (!map.containsKey("loginScene")) {
                    map.put("loginScene", "MYBANK_APP_INDIVIDUAL_ALIPAY_TRUST_LOGIN");
                }
            }
        }

        mAuthLoginFacade.authLogin(this, authCode, mMaps, map)
            .subscribe(
                new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The cast assumes the facade emits a UserLoginResult on success.
                        UserLoginResult result = (UserLoginResult) o;
                        LoginUtils.handleAlipayLoginSuccess(getApplicationContext(), result);
                        if (result.extendMap != null) {
                            String loginScene = result.extendMap.get("loginScene");
                            // In the certificate-change scene, a preference flag is written and a
                            // notice is shown. The activity finishes only when the notice is
                            // acknowledged, and the return skips the gesture-lock branch and the
                            // finish below.
                            if (TextUtils.equals(loginScene, "ALIPAY_CHANGE_CERTNO_FACE_LOGIN")) {
                                SharePreferenceUtils.writeDataToSharePreference(AlipayLoginProcessActivity.this,
                                    "changeCertNo", "shouldChange", "true");
                                String verifyTip = result.extendMap.get("changeCertNoTip");
                                alert("", verifyTip, null, null, "我知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                                return;
                            }
                            String hasGesturePassword = result.extendMap.get("hasGesturePassword");
                            // The value is compared as a string, so only an exact "true" marks a
                            // gesture lock and opens the gesture check before this activity
                            // closes.
                            if (TextUtils.equals(hasGesturePassword, "true")) {
                                GestureLockStore.setHasGestureLock(true);
                                Nav.from(AlipayLoginProcessActivity.this).toUri("mybank://account/gestureLockCheck");
                            }
                        }
                        finish();
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only RpcBizException carries a server result to route on. Any other
                        // failure closes the activity without a message.
                        if (throwable instanceof RpcBizException) {
                            final UserLoginResult result = (UserLoginResult)((RpcBizException)throwable).getResult();
                            handleError(result);
                        } else {
                            finish();
                        }
                    }
                });
    }

    /**
     * Collects the token, cert name, user id and roleId into one bundle, which is passed as extras
     * to whichever screen the error code selects. Codes are always compared after
     * AppUtils.getErrorCode extracts them from resultCode.
     */
    private void handleError(final UserLoginResult result) {
        final String resultCode = result.resultCode;
        final Bundle bundle = new Bundle();
        bundle.putString("token", result.token);
        if (result.extendMap != null) {
            String alipayCertName = result.extendMap.get("name");
            if (!TextUtils.isEmpty(alipayCertName)) {
                bundle.putString("alipayCertName", alipayCertName);
            }
            String alipayUserId = result.extendMap.get("alipayUserId");
            if (!TextUtils.isEmpty(alipayUserId)) {
                bundle.putString("alipayUserId", alipayUserId);
            }
        }
        if (result.mybankRoleInfo != null) {
            bundle.putString("roleId", result.mybankRoleInfo.roleId);
        }

        // The extracted code is stored in shared static state before branching, so the screens
        // opened below can read which scene led to them.
        Constant.ACCOUNT_SCENE = AppUtils.getErrorCode(resultCode);

        if ("225".equals(AppUtils.getErrorCode(resultCode))) {
            Nav.from(this).withExtras(bundle).
                toUri(NavUri.scheme("mybank").host("account").path("/alipayRegisterAgreement"));
        } else if ("309".equals(AppUtils.getErrorCode(resultCode))) {
            Nav.from(this).withExtras(bundle).toUri(NavUri.scheme("mybank").host("account").path("/alipayBindAgreement"));
        } else if ("956".equals(AppUtils.getErrorCode(resultCode))) {
            Nav.from(this).withExtras(bundle).toUri(NavUri.scheme("mybank").host("account").path("/preActive"));
        } else if ("307".equals(AppUtils.getErrorCode(resultCode))) {
            // A null role info leaves the fail-reason list out of the extras.
            if (result.mybankRoleInfo != null) {
                bundle.putStringArrayList("certifyFailedReasons", result.mybankRoleInfo.failReason);
            }
            Nav.from(this).withExtras(bundle).toUri("mybank://account/activeFailed");
        } else if ("506".equals(AppUtils.getErrorCode(resultCode))) {
            if (result.mybankRoleInfo != null) {
                bundle.putString("verifyDay", result.mybankRoleInfo.finishDay);
            }
            // Only the first fail reason is passed on, and an empty or null list adds nothing.
            if (result.mybankRoleInfo != null
                && result.mybankRoleInfo.failReason != null && result.mybankRoleInfo.failReason.size() > 0) {
                bundle.putString("verifyReason", result.mybankRoleInfo.failReason.get(0));
            }
            Nav.from(this).withExtras(bundle).toUri("mybank://account/activeVerifying");
        } else if ("453".equals(AppUtils.getErrorCode(resultCode))) {
            String verifyTip = result.resultView;
            // Both buttons finish the activity. The return below keeps the trailing finish from
            // closing it while the dialog is still showing.
            alert("", verifyTip, "重新绑定银行卡", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Nav.from(AlipayLoginProcessActivity.this).withExtras(bundle).toUri(NavUri.scheme("mybank").host("account").path("/bindCard4Rename"));
                    finish();
                }
            }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            return;
        } else if ("425".equals(AppUtils.getErrorCode(resultCode)) || "091".equals(AppUtils.getErrorCode(resultCode))) {
            // Codes 425 and 091 start identity verification with the server's ctuVerifyId. A
            // passing result retries the login, and any other result ends the flow.
            Bundle verifyParameters = VerifyIdentityUtils.preVerifyMYBank();
            final String bizCode = "fccustprod_mybankOpenAccount_reapply_register_mobileClient";
            final String ctuVerifyId = result.ctuVerifyId;

            VerifyIdentityEngine.getInstance(AlipayLoginProcessActivity.this).startVerifyByVerifyId(ctuVerifyId, null, bizCode, verifyParameters,
                new VIListenerByVerifyId() {
                    @Override
                    public void onVerifyResult(String verifyId, String bizId, String extendsResult, VerifyIdentityResult verifyIdentityResult) {
                        // For code "1000", the retry carries the ctu verify and token ids. In the
                        // certificate-change scene it sends an empty auth code with siteId taken
                        // from alipayUserId; otherwise it reuses the original auth code.
                        if (TextUtils.equals(verifyIdentityResult.getCode(), "1000")) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("ctuVerifyId", result.ctuVerifyId);
                            map.put("ctuTokenId", result.ctuTokenId);
                            if (result.extendMap != null) {
                                String loginScene = result.extendMap.get("loginScene");
                                if ("ALIPAY_CHANGE_CERTNO_FACE_LOGIN".equals(loginScene)) {
                                    map.put("loginScene", result.extendMap.get("loginScene"));
                                    map.put("siteId", result.extendMap.get("alipayUserId"));
                                    login("", map);
                                    return;
                                }
                            }
                            login(mAuthCode, map);
                        } else {
                            // Every code except "1003" shows the engine's message. All non-"1000"
                            // results are logged to the monitor, and then the activity closes.
                            if (!TextUtils.equals(verifyIdentityResult.getCode(), "1003")) {
                                toast(verifyIdentityResult.getMessage(), Toast.LENGTH_LONG);
                            }
                            String msg = "[verify fail] verifyId:" + verifyId + " msg:" + verifyIdentityResult.getCode();
                            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_BIZ_EXCEPTION,
                                new MonitorException(10, msg));
                            finish();
                        }
                    }
                });
            // The activity stays open while verification runs; the callback or the retried login
            // finishes it.
            return;
        } else if ("404".equals(AppUtils.getErrorCode(result.resultCode))) {
            String resultMsg = result.resultView;
            alert("", resultMsg, "联系客服", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // ACTION_DIAL opens the dialer with the number filled in, so no call
                    // permission is needed. NEW_TASK is set before the activity finishes itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "95188"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }, "返回首页", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppUtils.goMainPage(AlipayLoginProcessActivity.this);
                    finish();
                }
            });
            return;

        } else if ("051".equals(AppUtils.getErrorCode(result.resultCode))) {
            String resultMsg = result.resultView;
            alert("", resultMsg, "联系客服", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "95188"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }, "返回首页", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppUtils.goMainPage(AlipayLoginProcessActivity.this);
                    finish();
                }
            });
            return;
        } else if ("452".equals(AppUtils.getErrorCode(result.resultCode))) {
            String verifyTip = result.resultView;
            alert("", verifyTip, "进行身份核实", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The confirm button does not finish the activity here. The retried login's
                    // success or error handler closes it instead.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("loginScene", "ALIPAY_CHANGE_CERTNO_FACE_LOGIN");
                    if (result.extendMap != null) {
                        map.put("siteId", result.extendMap.get("alipayUserId"));
                    }
                    login("", map);

                }
            }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            return;
        } else if ("979".equals(AppUtils.getErrorCode(result.resultCode))) {
            // Opens the same rebind-card screen as the 453 dialog's confirm button, but straight
            // away.
            Nav.from(this).withExtras(bundle).toUri(NavUri.scheme("mybank").host("account").path("/bindCard4Rename"));
        } else {
            // Unlisted codes fall back to showType. 0 and any unknown value show a toast, 1 shows
            // a dialog that finishes on confirm, 9 shows an empty-state view, and 4 shows nothing.
            if (result.showType == 0) {
                showErrorToast(0, result.resultView);
            } else if (result.showType == 1) {
                mHelper.alert(getString(R.string.tip), result.resultView, getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, null, null);
                return;
            } else if (result.showType == 9) {
                showErrorEmpty(0, result.resultViewTitle, result.resultView);
            } else if (result.showType == 4) {
                // showType 4: nothing is shown
            } else {
                showErrorToast(0, result.resultView);
            }
        }

        // Branches that did not return reach this point, so the activity closes right after
        // navigating or showing the message.
        finish();
    }
}
