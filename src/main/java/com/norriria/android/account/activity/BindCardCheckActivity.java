/*
 * Runs a user-info check with no layout of its own and routes on the outcome. initData creates the
 * facade and calls requestData with an empty verify ID. On success, the token and certified name,
 * plus checkTransIn and isRoute from this activity's intent, are forwarded to the bank-card
 * binding screen, and the activity closes. Error code 425 starts identity verification, and a
 * passed verification repeats requestData with the verified ID. Other business errors go to
 * onError, and any other failure closes the screen.
 */
package com.norriria.android.account.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.norriria.android.account.facade.BindCardFacade;
import com.norriria.android.phone.common.component.R;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.component.custom.RpcBizException;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.common.utils.VerifyIdentityUtils;
import com.norriria.mrpc.result.CommonResult;

import rx.functions.Action1;

public class BindCardCheckActivity extends CustomActivity {

    /**
     * Created in initData and reused by every retry of requestData.
     */
    private BindCardFacade mBindCardFacade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData runs before initView; initView is empty and no content view is set.
        initData();
        initView();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        mBindCardFacade = new BindCardFacade(this);
        // The first attempt sends an empty verify ID, and a retry after verification sends the
        // verified one.
        requestData("");
    }

    /**
     * 校验接口
     */
    private void requestData(String verifyId) {
        mBindCardFacade.getUserInfo(verifyId).subscribe(new Action1<Object>() {
            @Override
            public void call(Object result) {
                RegisterResult registerResult = (RegisterResult) result;
                String alipayCertName = registerResult.respParamsMap.get("name");
                String token = registerResult.token;

                Bundle bundle = new Bundle();
                bundle.putString("token", token);
                bundle.putString("alipayCertName", alipayCertName);

                // checkTransIn is forwarded as read, even when it is null.
                String checkTransIn = getIntent().getStringExtra("checkTransIn");
                bundle.putString("checkTransIn", checkTransIn);

                String isRoute = getIntent().getStringExtra("isRoute");
                // isRoute is forwarded only when it is exactly 'YES'; the null check keeps equals
                // from being called on null.
                if (isRoute != null && isRoute.equals("YES")) {
                    bundle.putString("isRoute", "YES");
                }

                Nav.from(BindCardCheckActivity.this).withExtras(bundle).toUri("mybank://account/bindBankCard");
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RpcBizException) {
                    RegisterResult result = (RegisterResult) ((RpcBizException) throwable).getResult();
                    if ("425".equals(AppUtils.getErrorCode(result.resultCode))) {
                        Bundle bundle = VerifyIdentityUtils.preVerifyMYBank();
                        String verifyId = result.ctuVerifyId;

                        // Verification starts with a null scene ID. Each passed verification calls
                        // requestData again, so another 425 would start verification again.
                        VerifyIdentityEngine.getInstance(BindCardCheckActivity.this).startVerifyByVerifyId(verifyId, null,
                                null, bundle, new VIListenerByVerifyId() {
                                    @Override
                                    public void onVerifyResult(String verifyId, String exVerifyId, String bizType,
                                                               VerifyIdentityResult verifyRet) {
                                        // Code 1000 retries the check with the verified ID. Any
                                        // other code closes the screen and toasts the message,
                                        // except for 1003.
                                        if (TextUtils.equals(verifyRet.getCode(), "1000")) {
                                            requestData(verifyId);
                                        } else {
                                            if (!TextUtils.equals(verifyRet.getCode(), "1003")) {
                                                // 忽略 1003 即可，无需要提示
                                                toast(verifyRet.getMessage(), Toast.LENGTH_LONG);
                                            }
                                            finish();
                                        }
                                    }
                                });
                    } else {
                        onError(result);
                    }
                } else {
                    // Failures other than RpcBizException close the screen without a message.
                    finish();
                }
            }
        });
    }

    /**
     * Maps showType to feedback: 0 and unknown values toast resultView, 1 shows a dialog whose
     * button closes the screen, and 4 shows nothing. Every branch except 1 finishes at once, while
     * showType 1 returns early so the screen stays until the dialog button is pressed.
     */
    private void onError(CommonResult result) {
        if (result.showType == 0) {
            toast(result.resultView, Toast.LENGTH_LONG);
        } else if (result.showType == 1) {
            mHelper.alert(getString(R.string.tip), result.resultView, getString(R.string.sure),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, null, null);
            return;
        } else if (result.showType == 4) {
            // do nothing
        } else {
            toast(result.resultView, Toast.LENGTH_LONG);
        }
        finish();
    }

}
