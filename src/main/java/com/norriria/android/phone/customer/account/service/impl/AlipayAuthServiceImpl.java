/*
 * Binds the user's Alipay account to a bank card in four chained steps, each started from the
 * callback of the step before. First it fetches the user's card list and asks the server to
 * prepare signing with the first card. Then it runs a security check with the returned token,
 * obtains an Alipay auth code through AlipayAuthClient, and signs the agreement with that code and
 * the transaction id tsId. Network calls run in AsyncTask background work, their results are
 * handled in onPostExecute, and a progress dialog is shown around each call. The DialogHelper,
 * Activity and AuthCallback are passed down the chain, and results reported to the caller arrive
 * as an AlipayBindResult through authCallback.onResult.
 */
package com.norriria.android.phone.customer.account.service.impl;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.callback.security.SecurityCheckCallback;
import com.norriria.android.phone.common.component.dialog.ErrorDialog;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.SecurityCheckService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.api.UserService;
import com.norriria.android.phone.common.service.login.AlipayAuthService;
import com.norriria.android.phone.common.service.login.AlipayBindResult;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.android.phone.common.utils.ExceptionUtils;
import com.norriria.android.phone.customer.account.alipay.AlipayAuthClient;
import com.norriria.bktranscore.biz.service.mobile.api.alipaybind.MobileAlipayAgreemtServiceV1;
import com.norriria.bktranscore.biz.service.mobile.request.MobileSignAlipayAgreemtBeforReq;
import com.norriria.bktranscore.biz.service.mobile.request.MobileSignAlipayAgreemtReqV1;
import com.norriria.bktranscore.biz.service.mobile.result.MobileSignAlipayAgreemtResultV1;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.MobileTransferLoadDataResult;
import com.norriria.bktranscore.biz.service.mobile.result.shared.AlipayAgreemtInfoV1;
import com.norriria.bktranscore.biz.service.mobile.result.trans.MobileDoConfirmResult;

/**
 * Holds no instance state besides the logger, so everything a flow needs travels as method
 * parameters and captured finals, and separate calls to authAlipay share no data.
 */
public class AlipayAuthServiceImpl extends AlipayAuthService {

    private static final Logger LOG = LoggerFactory.getInstance("AlipayAuthService");

    /**
     * get authCode
     *  @param mParentActivity
     * @param authCallback
     */
    public void authAlipay(final DialogHelper mParentActivity, final Activity activity,
                           final AuthCallback authCallback) {
        // A null activity or callback ends the flow silently, before any dialog or network call,
        // so the caller receives no result at all.
        if (activity == null) {
            return;
        }
        if (authCallback == null) {
            return;
        }
        checkBindAlipayAccount(mParentActivity, activity, authCallback);
    }

    /**
     * 认证前的检测包括先要查询到用户绑卡的列表
     *  @param mParentActivity
     * @param authCallback
     */
    private void checkBindAlipayAccount(final DialogHelper mParentActivity, final Activity activity,
                                        final AuthCallback authCallback) {
        // The dialog is shown here, before the task starts, with an empty message, and is
        // dismissed again in onPostExecute.
        mParentActivity.showProgressDialog("");
        new AsyncTask<Void, Void, MobileDoConfirmResult>() {
            @Override
            protected MobileDoConfirmResult doInBackground(Void... params) {
                try {
                    MobileTransferLoadDataResult lDataResult = ((UserService) ServiceManager
                            .findServiceByInterface(UserService.class.getName())).getUserCardList();
                    // A failed lookup or an empty card list becomes a failed MobileDoConfirmResult
                    // carrying the lookup's resultView and resultCode. onPostExecute then handles
                    // it with the same code-based branches as a server failure; for example, a
                    // lookup resultCode of "000" produces the card-info toast.
                    if (!lDataResult.success
                            || lDataResult.queryCustCardListV1 == null
                            || lDataResult.queryCustCardListV1.cardList == null
                            || lDataResult.queryCustCardListV1.cardList.size() <= 0) {
                        MobileDoConfirmResult commonResult = new MobileDoConfirmResult();
                        commonResult.success = false;
                        commonResult.resultView = lDataResult.resultView;
                        commonResult.resultCode = lDataResult.resultCode;
                        return commonResult;
                    }

                    MobileAlipayAgreemtServiceV1 rpcService = ((RpcService) ServiceManager
                            .findServiceByInterface(RpcService.class.getName()))
                            .getRpcProxy(MobileAlipayAgreemtServiceV1.class);
                    MobileSignAlipayAgreemtBeforReq req = new MobileSignAlipayAgreemtBeforReq();
                    // Only the first card in the list is used, and its encryptCardNo is sent as
                    // the request's cardNo.
                    req.cardNo = lDataResult.queryCustCardListV1.cardList.get(0).encryptCardNo;
                    return rpcService.doConfirmSignAlipay(req);
                } catch (RpcException e) {
                    mParentActivity.dismissProgressDialog();
                    ExceptionUtils.handleRpcException(mParentActivity.getActivity(), e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(MobileDoConfirmResult result) {
                mParentActivity.dismissProgressDialog();
                AlipayBindResult alipayBindResult;
                if (result == null) {
                    alipayBindResult = new AlipayBindResult(null);
                    alipayBindResult.setCode(16);
                    alipayBindResult.setMsg("网络异常，请稍后重试");
                    authCallback.onResult(alipayBindResult);
                } else {
                    // A successful pre-sign gives the tokenId used for the security check and the
                    // tsId that is carried through to the final signing request in confrimBind.
                    if (result.success) {
                        String token = result.tokenId;
                        String tsId = result.tsId;
                        securityCheck(mParentActivity, activity, tsId, token, authCallback);
                    } else {
                        // Codes 102 and 103, compared ignoring case, open the lock and expiry
                        // dialogs, and 000 shows a toast; these three branches end the flow
                        // without calling authCallback. Any other code is passed to the caller as
                        // RESULT_SERVER_ERROR, with the server's resultView and the raw result
                        // attached.
                        if ("102".equalsIgnoreCase(result.resultCode)) {
                            ErrorDialog.showLockDailog(mParentActivity.getActivity(), null, null);
                        } else if ("103".equalsIgnoreCase(result.resultCode)) {
                            ErrorDialog.showExpireDailog(mParentActivity.getActivity(), null, null);
                        } else if ("000".equals(result.resultCode)) {
                            mParentActivity.toast("获取银行卡信息失败", Toast.LENGTH_SHORT);
                        } else {
                            alipayBindResult = new AlipayBindResult(null);
                            alipayBindResult.setCode(AlipayBindResult.RESULT_SERVER_ERROR);
                            alipayBindResult.setMsg(result.resultView);
                            alipayBindResult.setCommonResult(result);
                            authCallback.onResult(alipayBindResult);
                        }
                    }
                }
            }
        }.execute();

    }

    private void securityCheck(final DialogHelper mParentActivity, final Activity activity,
                               final String tsId, final String tokenId, final AuthCallback authCallback) {
        SecurityCheckService securityCheckService = (SecurityCheckService) ServiceManager
                .findServiceByInterface(SecurityCheckService.class.getName());
        // Only the tokenId goes into the bundle; tsId stays in this method's closure and is
        // forwarded once the check passes.
        Bundle bundle = new Bundle();
        bundle.putString("tokenId", tokenId);
        LOG.i("tokenId received");
        securityCheckService.checkSecurity(mParentActivity, activity, bundle, new SecurityCheckCallback() {

            @Override
            public void checkFinish(int resultCode, String resultMsg) {
                // 0: check passed; 3: face, 2: trade password, 1: SMS failed; 5: user cancelled
                if (resultCode == SecurityCheckCallback.ResultCode.RESULT_SUCCESS) {
                    // The Activity handed to the SDK step comes from the DialogHelper, not from
                    // this method's activity parameter.
                    launchAlipaySdk(mParentActivity, mParentActivity.getActivity(), tsId, authCallback);
                } else {
                    // Starts with code 21 and a generic failure message, and the four recognised
                    // failure codes below replace both with code 16 and a specific message. Any
                    // other non-success code therefore reaches the caller as 21 with the generic
                    // message.
                    AlipayBindResult alipayBindResult = new AlipayBindResult(null);
                    String description = "安全验证失败";
                    alipayBindResult.setCode(21);

                    if (resultCode == SecurityCheckCallback.ResultCode.RESULT_FAILED_FACE) {
                        description = "人脸验证失败";
                        alipayBindResult.setCode(16);
                    } else if (resultCode == SecurityCheckCallback.ResultCode.RESULT_FAILED_PWD) {
                        description = "交易密码验证失败";
                        alipayBindResult.setCode(16);
                    } else if (resultCode == SecurityCheckCallback.ResultCode.RESULT_FAILED_SMS) {
                        description = "短信验证失败";
                        alipayBindResult.setCode(16);
                    } else if (resultCode == SecurityCheckCallback.ResultCode.RESULT_USER_CANCEL) {
                        description = "用户取消操作";
                        alipayBindResult.setCode(16);
                    }
                    alipayBindResult.setMsg(description);
                    authCallback.onResult(alipayBindResult);
                }

            }
        });
    }

    private void launchAlipaySdk(final DialogHelper mParentActivity, final Activity activity,
                                 final String tsId, final AuthCallback authCallback) {
        // Only a RESULT_BIND_SUCCESS from the SDK, which carries the auth code, moves on to
        // signing; any other result is forwarded to the caller unchanged.
        new AlipayAuthClient() {
            @Override
            public void onAuthResult(AlipayBindResult bindResult) {
                // 获取auth code成功 那么就绑定
                if (bindResult.getCode() == AlipayBindResult.RESULT_BIND_SUCCESS) {
                    confrimBind(mParentActivity, tsId, bindResult, authCallback);
                } else {
                    authCallback.onResult(bindResult);
                }
            }
        }.authAlipay(activity, mParentActivity);
    }

    private void confrimBind(final DialogHelper mParentActivity, final String tsId, final AlipayBindResult alipayBindResult,
                             final AuthCallback authCallback) {
        mParentActivity.showProgressDialog("");
        new AsyncTask<Void, Void, MobileSignAlipayAgreemtResultV1>() {
            @Override
            protected MobileSignAlipayAgreemtResultV1 doInBackground(Void... params) {
                try {
                    MobileAlipayAgreemtServiceV1 alipayRpcService = ((RpcService) ServiceManager
                            .findServiceByInterface(RpcService.class.getName()))
                            .getRpcProxy(MobileAlipayAgreemtServiceV1.class);
                    MobileSignAlipayAgreemtReqV1 reqV1 = new MobileSignAlipayAgreemtReqV1();
                    // The auth code from the SDK step and the tsId from the pre-sign step are the
                    // two values that tie this request to the earlier steps.
                    reqV1.authCode = alipayBindResult.getAuthCode();
                    reqV1.tsId = tsId;
                    return alipayRpcService.signAlipayAgreement(reqV1);
                } catch (RpcException e) {
                    // As in the pre-sign task, the exception is shown through ExceptionUtils and
                    // null is returned, which onPostExecute turns into code 16 with a
                    // network-error message.
                    mParentActivity.dismissProgressDialog();
                    ExceptionUtils.handleRpcException(mParentActivity.getActivity(), e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(MobileSignAlipayAgreemtResultV1 signResultV1) {
                mParentActivity.dismissProgressDialog();
                // A fresh result is built rather than reusing alipayBindResult. On success the
                // open id and auth code are copied over from the SDK result, and the Alipay uid is
                // taken from the server's agreement info.
                AlipayBindResult bindResult = new AlipayBindResult(null);
                if (signResultV1 == null) {
                    bindResult.setCode(16);
                    bindResult.setMsg("网络异常，请稍后重试");
                } else if (signResultV1.success && signResultV1.agreementResult != null) {
                    AlipayAgreemtInfoV1 alipayAgreemtInfoV1 = signResultV1.agreementResult;
                    bindResult.setCode(AlipayBindResult.RESULT_BIND_SUCCESS);
                    bindResult.setMsg(signResultV1.resultView);
                    bindResult.setAlipayOpenId(alipayBindResult.getAlipayOpenId());
                    bindResult.setAuthCode(alipayBindResult.getAuthCode());
                    bindResult.setAlipayUid(alipayAgreemtInfoV1.alipayUid);

                } else {
                    // Code 071 maps to account-not-match and 077 to already-bound, and anything
                    // else, including success with no agreementResult, is a server error. For
                    // example, resultCode "077" with a null resultView gives
                    // RESULT_FAILED_ALREADY_BINDED and the default bind-failure message.
                    int code = AlipayBindResult.RESULT_SERVER_ERROR;
                    if ("071".equals(signResultV1.resultCode)) {
                        code = AlipayBindResult.RESULT_FAILED_ACCOUNT_NOT_MATCH;
                    } else if ("077".equals(signResultV1.resultCode)) {
                        code = AlipayBindResult.RESULT_FAILED_ALREADY_BINDED;
                    }
                    bindResult.setCode(code);
                    bindResult.setMsg(signResultV1.resultView == null ? "绑定支付宝失败" : signResultV1.resultView);
                    bindResult.setCommonResult(signResultV1);
                }
                // All three branches of onPostExecute end here, so once its result is delivered
                // the signing step calls the callback exactly once.
                authCallback.onResult(bindResult);
            }
        }.execute();
    }
}
