/*
 * Unbinds a bank card through a remote call and reports the outcome to a caller-supplied callback,
 * adding an identity check when the server asks for one. The public entry point wraps the card in
 * a request object and hands it to an AsyncTask. That task shows a progress dialog, performs the
 * RPC off the main thread and routes the result on the main thread. A result code ending in 425
 * starts the security check service; if the check finishes with code 0, the same card is sent
 * again with the returned security token. Callbacks receive 0 with the result on success and -1
 * otherwise.
 */
package com.norriria.android.phone.common.service.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.alipay.fc.custprod.biz.service.gw.api.register.BindCardRpcManager;
import com.alipay.fc.custprod.biz.service.gw.model.CardInfo;
import com.alipay.fc.custprod.biz.service.gw.model.SecurityCheckInfo;
import com.alipay.fc.custprod.biz.service.gw.request.register.CardUnbindReq;
import com.alipay.fc.custprod.biz.service.gw.result.register.UnbindCardAgreementResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.callback.security.SecurityCheckCallback;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.service.api.BizCommonService;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.SecurityCheckService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.DialogHelper;

public class BizCommonServiceImpl extends BizCommonService {
    private static final Logger LOG = LoggerFactory.getInstance("BizCommonServiceImpl");
    private int mRequestCode = 0;

    public BizCommonServiceImpl(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }


    /**
     * The result argument must be a CardInfo. A null value reports -1 with a null result and sends
     * no request, and so does a value of another type, because the ClassCastException lands in the
     * catch.
     */
    @Override
    public void unbindBankCard(final DialogHelper dialogHelper, Object result,
                               final BizCommonServiceCallback callback) {
        try {
            if (result == null) {
                if (callback != null) {
                    callback.onResult(-1, null);
                }
                return;
            }
            CardInfo cardInfo = (CardInfo) result;

            UnbindBankCardRequest request = new UnbindBankCardRequest();
            request.cardInfo = cardInfo;
            request.callback = callback;
            // The first attempt carries no token; a token is filled in only after the server asks
            // for identity verification and the check passes.
            request.securityToken = null;
            // 直接执行
            doInBackUnbindBankCard(dialogHelper, request);
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(-1, null);
            }
        }
    }

    /**
     * Runs on the AsyncTask worker thread. A response object is always returned; its result stays
     * null when cardInfo is missing or the RPC throws RpcException, and onPostExecute treats a
     * null result as failure.
     */
    private UnbindBankCardResponse goDeleteBankCard(DialogHelper dialogHelper, UnbindBankCardRequest request) {
        CardInfo cardInfo = request.cardInfo;

        UnbindBankCardResponse response = new UnbindBankCardResponse();
        response.request = request;

        if (null == cardInfo) {
            return response;
        }
        CardUnbindReq cardUnbindReq = new CardUnbindReq();
        cardUnbindReq.cardHolderName = cardInfo.cardHolderName;
        cardUnbindReq.cardNoView = cardInfo.cardNoView;
        cardUnbindReq.cryptCardNo = cardInfo.cryptCardNo;
        cardUnbindReq.instId = cardInfo.instId;
        cardUnbindReq.instName = cardInfo.instName;
        cardUnbindReq.userId = cardInfo.userId;
        cardUnbindReq.securityCheckInfo = new SecurityCheckInfo();

        cardUnbindReq.securityCheckInfo.userId = cardInfo.userId;
        // Null on the first attempt; on the retry it holds the token the server issued with the
        // 425 result.
        cardUnbindReq.securityCheckInfo.securityToken = request.securityToken;

        RpcService rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
        BindCardRpcManager bindCardRpcManager = rpcService.getRpcProxy(BindCardRpcManager.class);

        try {
            UnbindCardAgreementResult result = bindCardRpcManager.unbindCardAgreement(cardUnbindReq);
            response.result = result;
        } catch (RpcException e) {
            // On an RpcException the user is told here, and result stays null so the caller still
            // gets a -1 callback from onPostExecute.
            dialogHelper.dismissProgressDialog();
            dialogHelper.toast("网络无法连接", Toast.LENGTH_SHORT);
        }

        return response;
    }

    /**
     * Each call starts a fresh AsyncTask, so a retry after the security check shows a new progress
     * dialog and runs a separate request.
     */
    private void doInBackUnbindBankCard(final DialogHelper dialogHelper, UnbindBankCardRequest request) {
        dialogHelper.showProgressDialog("");

        new AsyncTask<UnbindBankCardRequest, Void, UnbindBankCardResponse>() {

            @Override
            protected UnbindBankCardResponse doInBackground(UnbindBankCardRequest... params) {
                return goDeleteBankCard(dialogHelper, params[0]);
            }

            @Override
            protected void onPostExecute(final UnbindBankCardResponse response) {
                // Dismissal comes first so the dialog closes on every outcome, including the
                // security-check branch.
                dialogHelper.dismissProgressDialog();
                if (response == null) {
                    return;
                }
                if (response.result == null) {
                    doFailCallback(response);
                    return;
                }
                final UnbindCardAgreementResult result = response.result;
                // Only the last three characters are compared, and this check comes before success
                // is looked at. For example, a resultCode of "AE0425" gives "425" and takes this
                // branch.
                String errorCode = getErrorCode(result.resultCode);
                if ("425".equals(errorCode)) {
                    final String securityToken = result.securityToken;
                    //校验身份
                    SecurityCheckService service = (SecurityCheckService) ServiceManager.findServiceByInterface(SecurityCheckService.class.getName());
                    Bundle params = new Bundle();
                    params.putString("tokenId", securityToken);
                    service.checkSecurity(dialogHelper, dialogHelper.getActivity(), params,
                            new SecurityCheckCallback() {
                                @Override
                                public void checkFinish(int code, String msg) {
                                    // Code 0 means the check passed. The retry reuses the original
                                    // callback and card, so the caller's callback fires from the
                                    // retried request rather than from this response.
                                    if (code == 0) {
                                        UnbindBankCardRequest request = new UnbindBankCardRequest();
                                        request.securityToken = securityToken;
                                        request.callback = response.request.callback;
                                        request.cardInfo = response.request.cardInfo;
                                        // 直接执行
                                        doInBackUnbindBankCard(dialogHelper, request);
                                    } else {
                                        doFailCallback(response);
                                    }
                                }
                            });
                    // Returns without calling back; the caller hears only from the retried request
                    // or from doFailCallback in the check callback.
                    return;
                } else if (result.success) {
                    doSuccessCallback(response);
                } else {
                    doFailCallback(response);
                }
            }
        }.execute(request);
    }

    /**
     * The result is passed along as well and may be null when no response arrived, or a server
     * result whose success is false.
     */
    private void doFailCallback(UnbindBankCardResponse response) {
        if (response != null && response.request != null && response.request.callback != null) {
            response.request.callback.onResult(-1, response.result);
        }
    }

    private void doSuccessCallback(UnbindBankCardResponse response) {
        // Unlike the failure path, success also requires a non-null result.
        if (response != null && response.result != null && response.request != null && response.request.callback != null) {
            response.request.callback.onResult(0, response.result);
        }
    }

    /**
     * Returns the last three characters of resultCode, or the whole string when it is shorter. For
     * example, "1001425" gives "425" and "42" gives "42". A null argument throws
     * NullPointerException.
     */
    public static String getErrorCode(String resultCode) {
        if (resultCode.length() < 3) {
            return resultCode;
        }
        return resultCode.substring(resultCode.length() - 3, resultCode.length());
    }

    /**
     * Carries the card, the callback and the optional token so that a retry can be rebuilt from an
     * earlier response.
     */
    private static class UnbindBankCardRequest {
        public CardInfo cardInfo;
        public BizCommonServiceCallback callback;
        public String securityToken;
    }

    /**
     * Pairs the RPC result with the request that produced it, so the main-thread handler can reach
     * the callback and the card.
     */
    private static class UnbindBankCardResponse {
        public UnbindBankCardRequest request;
        public UnbindCardAgreementResult result;
    }
}
