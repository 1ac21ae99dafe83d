/*
 * Shows the account-opening agreement screen, then registers the account and hands the user on to
 * activation. onCreate reads the token, certified name and user id from the launching intent's
 * extras, builds the title bar, greeting and agreement text, and starts page tracking. The next
 * button is enabled only while the agreement box is ticked. Tapping it runs register(), whose
 * success goes to onSuccess; an error code of 425 first runs identity verification and then
 * openCard(), which shares the same success path. onSuccess navigates on, closes the screen and
 * fires sign(), and onDestroy ends page tracking with the ID-photo choice that onSuccess recorded
 * in mTakeIdCard.
 */
package com.norriria.android.account.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.norriria.android.account.R;
import com.norriria.android.account.facade.SignAgreementFacade;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.component.custom.RpcBizException;
import com.norriria.android.phone.common.log.MonitorException;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.common.utils.VerifyIdentityUtils;
import com.norriria.android.phone.customer.account.common.utils.RpcErrorUtils;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.util.HashMap;

import rx.functions.Action1;

public class AlipayRegisterAgreementActivity extends CustomActivity {
    /**
     * Session token from the launching intent, passed to every facade call and to the agreement
     * and activation screens.
     */
    private String mToken;
    /**
     * Certified name for the greeting; it may be null or empty, and initTitle handles both cases.
     */
    private String mName;
    private SignAgreementFacade mSignAgreementFacade;

    /**
     * Either 'y' or 'n', reported as idphotoChoice in onDestroy; it stays 'y' unless onSuccess
     * sees isPass equal to 'true'.
     */
    private String mTakeIdCard = "y";
    /**
     * Forwarded unchanged to the activation screen in onSuccess.
     */
    private String mAlipayUserId;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras, because getExtras() returns null otherwise and
        // the next line would throw.
        Bundle extras = getIntent().getExtras();
        mToken = extras.getString("token");
        mName = extras.getString("alipayCertName");
        mAlipayUserId = extras.getString("alipayUserId");

        // Created once here and reused by register, openCard and sign.
        mSignAgreementFacade = new SignAgreementFacade(this);

        setContentView(R.layout.activity_alipay_register_sign_agreement);
        initTitleBar();
        initTitle();
        initAgreement();

        // Page tracking opened here under this ID is closed under the same ID in onDestroy.
        TrackIntegrator.getInstance().logPageStartWithSpmId("a92.b1420", this);
    }

    private void initTitleBar() {
        MYTitleBar titleBar = (MYTitleBar) findViewById(R.id.titleBar);
        // The generic button is made visible, then given the help icon and a listener that opens
        // the help page in the web container and tracks the click.
        titleBar.getGenericButton().setVisibility(View.VISIBLE);
        titleBar.setGenericButtonIconResource(R.drawable.title_bar_blue_help);
        titleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Nav.from(v.getContext()).toUri(
                    NavUri.scheme("mybank").host("h5container").path("index")
                        .param("url",
                            "https://mobilehelp.bank.example/hall/product.htm?productBuryId=zhdlcjwt"));
                UserTrack.trackClick("open_account_guide_help_clk");
            }
        });
    }

    private void initTitle() {
        TextView tvName = (TextView) findViewById(R.id.name);
        // A null or empty name gives the bare greeting; a name X gives 'X,你好'.
        tvName.setText(TextUtils.isEmpty(mName) ? "你好" : mName + ",你好");

        TextView tvTitle = (TextView) findViewById(R.id.title);
        SpannableString ss = new SpannableString("欢迎加入示例银行");
        // The eight-character title gets span 4 to 8, and because the end index is exclusive it
        // colors characters 4 through 7, the last four.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#3199FC")), 4, 8,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitle.setText(ss);
    }

    private void initAgreement() {
        final Button next = (Button) findViewById(R.id.next);
        CheckBox check = (CheckBox) findViewById(R.id.check);
        // The button is seeded from the checkbox's current state, because the listener below only
        // fires on later changes.
        next.setEnabled(check.isChecked());
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                next.setEnabled(isChecked);
            }
        });

        TextView agreement = (TextView) findViewById(R.id.agreement);
        // The span offsets below depend on this exact text: '同意' takes 0–2, then the four titles
        // take 2–18, 18–31, 31–38 and 38–48, so editing any piece shifts every later span.
        SpannableString ss = new SpannableString(
            "同意"
                + "《示例商业银行综合金融服务协议》"
                + "《资金快捷收付及授权协议》"
                + "《隐私权政策》"
                + "《账户使用特别提示》"
                + "并向示例银行申请开立银行结算账户");
        // First title, 16 characters from 2 to 18, opens the in-app contract screen with the token
        // and type 1.
        ss.setSpan(new ClickableSpan() {
            @Override public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("token", mToken);
                bundle.putInt("type", 1);
                Nav.from(AlipayRegisterAgreementActivity.this).withExtras(bundle)
                    .toUri("mybank://account/contact");
                UserTrack.trackClick("open_account_guide_agreement_clk");
            }

            // Overriding without calling super keeps this color and drops the default underline of
            // ClickableSpan.
            @Override public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#108EE9"));
            }
        }, 2, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Second title, 13 characters from 18 to 31, opens the same contract screen with type 2.
        ss.setSpan(new ClickableSpan() {
            @Override public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("token", mToken);
                bundle.putInt("type", 2);
                Nav.from(AlipayRegisterAgreementActivity.this).withExtras(bundle)
                    .toUri("mybank://account/contact");
                UserTrack.trackClick("open_account_guide_agreement_clk");
            }

            @Override public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#108EE9"));
            }
        }, 18, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Third title, 7 characters from 31 to 38, opens a web page instead of the contract
        // screen.
        ss.setSpan(new ClickableSpan() {
            @Override public void onClick(View widget) {
                Nav.from(AlipayRegisterAgreementActivity.this)
                    .toH5("https://docs.alipay.com/policies/privacy/mybank");
                UserTrack.trackClick("open_account_guide_agreement_clk");
            }

            @Override public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#108EE9"));
            }
        }, 31, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Fourth title, 10 characters from 38 to 48, also opens a web page; the trailing text
        // after 48 stays unclickable.
        ss.setSpan(new ClickableSpan() {
            @Override public void onClick(View widget) {
                Nav.from(AlipayRegisterAgreementActivity.this)
                    .toH5("https://render.bank.example/p/c/jwht4q1j");
                UserTrack.trackClick("open_account_guide_agreement_clk");
            }

            @Override public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#108EE9"));
            }
        }, 38, 48, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement.setText(ss);
        // Without a LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        agreement.setMovementMethod(new LinkMovementMethod());
    }

    private void register() {
        showProgress(true);

        // The result arrives as Object and is cast to RegisterResult. Failures are inspected only
        // when they are RpcBizException, whose payload is also cast to RegisterResult.
        mSignAgreementFacade.register(this, mToken).subscribe(new Action1<Object>() {
            @Override public void call(Object result) {
                RegisterResult registerResult = (RegisterResult) result;
                onSuccess(registerResult);
            }
        }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
                if (throwable instanceof RpcBizException) {
                    final RegisterResult result = (RegisterResult) ((RpcBizException) throwable)
                        .getResult();
                    // For error code 051, a two-button dialog shows the server's resultView and
                    // offers dialling customer service or going back to the main page.
                    if ("051".equals(AppUtils.getErrorCode(result.resultCode))) {
                        alert(
                            "",
                            result.resultView,
                            "联系客服",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL,
                                        Uri.parse("tel:95188"));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            },
                            "返回首页",
                            new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    AppUtils.goMainPage(AlipayRegisterAgreementActivity.this);
                                }
                            });
                    } else if (RpcErrorUtils.isOperationTimeOutV2(mHelper, result.resultCode,
                        result.resultView)) {
                        // When the timeout check returns true, nothing further is done here.
                        return;
                    } else if ("425".equals(AppUtils.getErrorCode(result.resultCode))) {
                        // For error code 425, identity verification starts with the server-issued
                        // ctuVerifyId and the bundle from preVerifyMYBank.
                        Bundle bundle = VerifyIdentityUtils.preVerifyMYBank();
                        String verifyId = result.ctuVerifyId;
                        VerifyIdentityEngine.getInstance(AlipayRegisterAgreementActivity.this)
                            .startVerifyByVerifyId(verifyId, null,
                                "fccustprod_mybankOpenAccount_reapply_register_mobileClient", bundle,
                                new VIListenerByVerifyId() {
                                    @Override public void onVerifyResult(String verifyId,
                                                                         String exVerifyId,
                                                                         String bizType,
                                                                         VerifyIdentityResult verifyRet) {
                                        // Code 1000 continues with openCard and the verified ID.
                                        // Any other code is logged to the monitor, and its message
                                        // is toasted unless the code is 1003.
                                        if (TextUtils.equals(verifyRet.getCode(), "1000")) {
                                            openCard(verifyId);
                                        } else {
                                            if (!TextUtils.equals(verifyRet.getCode(), "1003")) {
                                                toast(verifyRet.getMessage(), Toast.LENGTH_LONG);
                                            }
                                            String errMsg = "[verify fail] verifyId:"
                                                + verifyId + " msg:" + verifyRet.getCode();
                                            LoggerFactory.getMonitorLogger()
                                                .exception(
                                                    ExceptionID.MONITORPOINT_BIZ_EXCEPTION,
                                                    new MonitorException(
                                                        10, errMsg));
                                        }
                                    }
                                });
                    } else {
                        // Every remaining business error goes to the shared onDataError handler.
                        onDataError(0, result);
                    }
                }
            }
        });
    }

    /**
     * Runs after verification and resubmits with the token and verify ID. Success, 051 and timeout
     * handling match register(), but there is no 425 branch, so any other error goes to
     * onDataError.
     */
    private void openCard(String ctuVerifyId) {
        mSignAgreementFacade.openCard(mToken, ctuVerifyId).subscribe(new Action1<Object>() {
            @Override public void call(Object result) {
                RegisterResult registerResult = (RegisterResult) result;
                onSuccess(registerResult);
            }
        }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
                if (throwable instanceof RpcBizException) {
                    final RegisterResult result = (RegisterResult) ((RpcBizException) throwable)
                        .getResult();
                    if ("051".equals(AppUtils.getErrorCode(result.resultCode))) {
                        alert(
                            "",
                            result.resultView,
                            "联系客服",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL,
                                        Uri.parse("tel:95188"));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            },
                            "返回首页",
                            new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    AppUtils.goMainPage(AlipayRegisterAgreementActivity.this);
                                }
                            });
                    } else if (RpcErrorUtils.isOperationTimeOutV2(mHelper, result.resultCode,
                        result.resultView)) {
                        return;
                    } else {
                        onDataError(0, result);
                    }
                }
            }
        });
    }

    /**
     * Builds the activation extras. isPass equal to 'true' sets isPassIDCard and marks no ID
     * photo, while any other value, including null, keeps 'y'. roleId is added only when ipRoleId
     * is non-empty. respParamsMap must be non-null.
     */
    private void onSuccess(RegisterResult result) {
        Bundle bundle = new Bundle();
        bundle.putString("token", mToken);
        String isPass = result.respParamsMap.get("isPass");
        if (TextUtils.equals(isPass, "true")) {
            mTakeIdCard = "n";
            bundle.putBoolean("isPassIDCard", true);
        } else {
            mTakeIdCard = "y";
        }
        String ipRoleId = result.respParamsMap.get("ipRoleId");
        if (!TextUtils.isEmpty(ipRoleId)) {
            bundle.putString("roleId", ipRoleId);
        }
        bundle.putString("scene", "open_account");
        bundle.putString("alipayUserId", mAlipayUserId);
        Nav.from(AlipayRegisterAgreementActivity.this).withExtras(bundle)
            .toUri(NavUri.scheme("mybank").host("account").path("/active"));
        // finish() only schedules the close, so sign() below still runs.
        finish();

        // 账户签约，不校验结果
        sign();
    }

    /**
     * Next-button handler: it tracks the click and starts registration.
     */
    public void onClick(View v) {
        UserTrack.trackClick("open_account_guide_next_clk");
        register();
    }

    /**
     * Both callbacks are empty, so the call is started and any error is absorbed instead of
     * reaching the default error handler of the subscription.
     */
    private void sign() {
        mSignAgreementFacade.sign(mToken).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
            }
        }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {

            }
        });
    }

    @Override protected String getPageName() {
        return "page_open_account_guide";
    }

    @Override public void onBackPressed() {
        // The click is tracked after the default back handling.
        super.onBackPressed();
        UserTrack.trackClick("open_account_guide_close_clk");
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        HashMap<String, String> map = new HashMap<>();
        // idphotoChoice is 'n' only after a successful result whose isPass was 'true', and 'y'
        // otherwise.
        map.put("idphotoChoice", mTakeIdCard);
        map.put("scenaryCode", "open_account");
        TrackIntegrator.getInstance().logPageEndWithSpmId("a92.b1420",
            AlipayRegisterAgreementActivity.this, "MYBANKAPP", map);
    }
}
