/*
 * Handles what follows too many failed gesture-lock attempts: the user can either log in again or
 * verify their identity and then continue with a gesture action. invokeErrorDialog shows a
 * two-button alert. The first button leads to cleanGestureGoLogin, which clears the current role's
 * stored gesture, logs out and opens the home page. The second leads to forgetPassword, an Rx
 * chain that fetches a validation token, runs identity verification and checks the token. Only
 * after that chain succeeds does goGestureAction run the action string passed in from the dialog.
 */
package com.norriria.android.phone.customer.account.gesture.util;

import android.content.Context;
import android.content.DialogInterface;

import com.alipay.mobile.rome.syncservice.event.LongLinkControlCenter;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.component.custom.Request;
import com.norriria.android.phone.common.component.custom.RpcBizException;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.android.phone.common.utils.VerifyIdentityUtils;
import com.norriria.android.phone.customer.account.gesture.GestureLockStore;
import com.norriria.android.phone.customer.account.gesture.facade.GestureFacade;
import com.norriria.bkmycfg.common.service.gw.EmailInfoFacade;
import com.norriria.bkmycfg.common.service.reponse.model.ValidateTokenResult;
import com.norriria.bkmycfg.common.service.request.model.ValidateTokenRequest;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class GestureUtils {

    /**
     * 超过错误次数之后的提示
     */
    public static void invokeErrorDialog(final CustomActivity customActivity, final DialogHelper dialogHelper, final String action) {
        // The action argument is not used by the dialog itself. It is carried into forgetPassword,
        // so "reset" or "close" runs only after identity verification succeeds. The first button
        // logs out, and the second starts verification.
        dialogHelper.alert("手势密码已失效", "错误次数过多，请重新登录", "其他账户登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cleanGestureGoLogin(customActivity, dialogHelper);
                dialog.dismiss();
            }
        }, "忘记密码", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                forgetPassword(customActivity, action);
                dialog.dismiss();
            }
        });
    }

    /**
     * 超过错误次数，清理手势并返回登录页
     * @param context 上下文
     */
    public static void cleanGestureGoLogin(final Context context, final DialogHelper dialogHelper) {
        // The role id comes from the account info read before logout starts, and the gesture for
        // that role is cleared first. The empty progress dialog stays up until the logout callback
        // fires.
        final LoginService loginService = ServiceManager.findServiceByInterface(LoginService.class.getName());
        GestureLockStore.clearGestureLock(context, loginService.getAccountInfo().getRoleId());
        dialogHelper.showProgressDialog("");
        loginService.logout(new LoginService.LoginOutCallback() {
            @Override
            public void onLoginOut() {
                // On logout completion the progress dialog is dismissed, then the app navigates to
                // the home index, then LongLinkControlCenter.finish is called, in that order.
                dialogHelper.dismissProgressDialog();
                Nav.from(context).toUri(NavUri.scheme("mybank").host("home").path("/index"));
                LongLinkControlCenter.finish();
            }
        });
    }



    /**
     * 忘记密码,验证身份
     */
    public static void forgetPassword(final CustomActivity customActivity,final String action) {
        // The three steps run in sequence, and each starts only when the previous one emits.
        // getValidateToken yields a verifyId that is passed to verifyMYBank. The id emitted by
        // verification is sent back through checkValidateToken. Only a successful check reaches
        // goGestureAction.
        customActivity.simpleRequest(EmailInfoFacade.class, "getValidateToken")
                .flatMap(new Func1<Object, Observable<String>>() {
                    @Override
                    public Observable<String> call(Object o) {
                        // The token response is cast to ValidateTokenResult, so the RPC result
                        // must be of that type for the chain to continue.
                        String verifyId = ((ValidateTokenResult)o).verifyId;
                        return VerifyIdentityUtils.verifyMYBank(customActivity, verifyId);
                    }
                }).flatMap(new Func1<String, Observable<?>>() {
            @Override
            public Observable<?> call(String verifyId) {
                ValidateTokenRequest tokenRequest = new ValidateTokenRequest();
                tokenRequest.verifyId = verifyId;
                return customActivity.request(EmailInfoFacade.class, "checkValidateToken", tokenRequest);
            }
        }).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                goGestureAction(customActivity,action);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // Only RpcBizException is shown to the user, through Request.defaultOnDataError
                // with request code 0. Any other error ends the chain without a message.
                if (e instanceof RpcBizException) {
                    Request.defaultOnDataError(customActivity, 0, ((RpcBizException) e).getResult(), customActivity);
                }
            }
        });

    }

    /**
     * 手势密码安全验证成功后，进入action
     */
    public static void goGestureAction(final CustomActivity customActivity, String action) {
        // The constant is compared first, so a null action matches nothing. Any action other than
        // "reset" or "close" does nothing at all.
        if("reset".equals(action)) {
            com.norriria.android.phone.customer.account.common.utils.Nav.to(customActivity, "mybank://account/setGestureLock?from=reset");
            LongLinkControlCenter.finish();
        } else if ("close".equals(action)) {
            GestureFacade gestureFacade = new GestureFacade(customActivity);
            // Local gesture state changes only after the server removal emits. A failed removal
            // therefore leaves the stored gesture, the switch and the flag as they were. On
            // success the gesture is cleared for the role, its switch is set to "off", the global
            // flag is set to false, and then the activity finishes.
            gestureFacade.removePassword().subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    LoginService loginService = ServiceManager.findServiceByInterface(LoginService.class.getName());
                    GestureLockStore.clearGestureLock(customActivity, loginService.getAccountInfo().getRoleId());
                    GestureLockStore.setGestureLockSwitch(customActivity, loginService.getAccountInfo().getRoleId(), "off");
                    GestureLockStore.setHasGestureLock(false);

                    customActivity.finish();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (throwable instanceof RpcBizException) {
                        Request.defaultOnDataError(customActivity, 0, ((RpcBizException) throwable).getResult(), customActivity);
                    }
                }
            });
        }

    }


}
