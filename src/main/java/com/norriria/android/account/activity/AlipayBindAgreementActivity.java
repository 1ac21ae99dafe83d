/*
 * Runs the last step of opening an account: a greeting, a checkbox that gates the next button, and
 * an agreement line whose four titled segments each open their document. Pressing next sends
 * register with the token from the launching intent. A successful register or openCard goes to the
 * shared onSuccess, which runs a login call, navigates home and fires sign(). Business errors are
 * routed by error code to a dialog, to the timeout helper, or to an identity check that leads to
 * openCard, and all other codes go to onDataError. Page-start tracking in onCreate is paired with
 * page-end tracking in onDestroy under the same id.
 */
package com.norriria.android.account.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.norriria.android.account.facade.AuthLoginFacade;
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

/**
 * alert, toast, onDataError and mHelper are not declared in this class and are inherited through
 * CustomActivity.
 */
public class AlipayBindAgreementActivity extends CustomActivity {

    /**
     * Read from the launching intent and sent with every facade call, to the first two agreement
     * pages and to the login call.
     */
    private String mToken;
    private String mName;
    /**
     * Not used on this screen except to be forwarded to the home page in goMainPage.
     */
    private String mAlipayUserId;
    /**
     * Created once in onCreate and used for all three server steps: register, openCard and sign.
     */
    private SignAgreementFacade mSignAgreementFacade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() is dereferenced directly, so the activity must be started with an extras
        // bundle, though any key may be missing and then reads as null. These reads must come
        // before initTitle, which uses mName.
        mToken = getIntent().getExtras().getString("token");
        mName = getIntent().getExtras().getString("alipayCertName");
        mAlipayUserId = getIntent().getExtras().getString("alipayUserId");
        mSignAgreementFacade = new SignAgreementFacade(this);
        setContentView(R.layout.activity_alipay_bind_sign_agreement);
        initTitleBar();
        initTitle();
        initAgreement();

        // The same id is closed by logPageEndWithSpmId in onDestroy, so the two calls bracket the
        // page's lifetime.
        TrackIntegrator.getInstance().logPageStartWithSpmId("a92.b1419", this);
    }

    private void initTitleBar() {
        MYTitleBar titleBar = findViewById(R.id.titleBar);
        // The generic button is made visible and given the help icon here, so the title bar shows
        // a help entry on this screen.
        titleBar.getGenericButton().setVisibility(View.VISIBLE);
        titleBar.setGenericButtonIconResource(R.drawable.title_bar_blue_help);
        titleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help page inside the in-app H5 container through a mybank-scheme
                // route, then records the click.
                Nav.from(v.getContext()).toUri(NavUri.scheme("mybank").host("h5container").path
                        ("index").param("url", "https://help.bank.example/hall/product.htm?productBuryId=zhdlcjwt"));
                UserTrack.trackClick("complete_account_guide_help_clk");
            }
        });
    }

    private void initTitle() {
        TextView nameTxt = findViewById(R.id.name);
        // A null or empty name gives the bare greeting, and otherwise the name is prefixed with a
        // comma, for example "X,欢迎你".
        nameTxt.setText(TextUtils.isEmpty(mName)? "欢迎你" : (mName + ",欢迎你"));
        TextView descTxt = findViewById(R.id.title);
        descTxt.setText("你的会员信息已完善，\n" + "只需确认协议即完成开户");
    }

    private void initAgreement() {
        final Button nextBtn = findViewById(R.id.next);
        CheckBox checkBox = findViewById(R.id.check);
        // The initial state must be set explicitly because the listener fires only on later
        // changes, so the button stays enabled exactly while the box is checked.
        nextBtn.setEnabled(checkBox.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                nextBtn.setEnabled(isChecked);
            }
        });

        TextView agreementTxt = findViewById(R.id.agreement);
        // The span offsets below are hard-coded character indexes into this text, so any change to
        // the wording means recomputing them. Each span covers one bracketed title, brackets
        // included. For example, 《 sits at index 2 and the matching 》 at 12, so the first span is
        // 2 to 13.
        SpannableString spannableString = new SpannableString("同意《会员及账户服务合同》《资金快捷收付" +
                "及授权协议》《隐私权政策》《账户使用特别提示》并向示例银行申请开立银行结算账户");
        // This span covers the first title at 2 to 13. It opens the contact route with the token
        // and type 1.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("token", AlipayBindAgreementActivity.this.mToken);
                // type is the only difference between this span and the next one, which sends 2 to
                // the same route. It tells the target page which document to show.
                bundle.putInt("type", 1);
                Nav.from(AlipayBindAgreementActivity.this).withExtras(bundle).toUri
                        ("mybank://account/contact");
                UserTrack.trackClick("complete_account_guide_agreement_clk");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so the span gets only this colour and no underline.
                ds.setColor(Color.parseColor("#108EE9"));
            }
        }, 2, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // This span covers the second title, starting at the 《 at index 13, and opens the same
        // contact route with type 2.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("token", AlipayBindAgreementActivity.this.mToken);
                bundle.putInt("type", 2);
                Nav.from(AlipayBindAgreementActivity.this).withExtras(bundle).toUri
                        ("mybank://account/contact");
                UserTrack.trackClick("complete_account_guide_agreement_clk");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#108EE9"));
            }
        }, 13, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // The third title (26 to 33) opens a web page directly, with no token and no extras.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Nav.from(AlipayBindAgreementActivity.this).toH5
                        ("https://docs.alipay.com/policies/privacy/mybank");
                UserTrack.trackClick("complete_account_guide_agreement_clk");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#108EE9"));
            }
        }, 26, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The fourth title runs from 33 up to but not including 43, which is the index of the
        // first character after its 》.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Nav.from(AlipayBindAgreementActivity.this).toH5
                        ("https://render.bank.example/p/c/jwht4q1j");
                UserTrack.trackClick("complete_account_guide_agreement_clk");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#108EE9"));
            }
        }, 33, 43, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementTxt.setText(spannableString);
        // ClickableSpans only receive taps when the TextView has a LinkMovementMethod, so without
        // this line none of the four links would respond.
        agreementTxt.setMovementMethod(new LinkMovementMethod());
    }

    /**
     * Builds the home page's extras: the open flag, the card number read from the result's
     * response map, the scene name and the Alipay user id. finish() follows the navigation so that
     * pressing back from home does not return to this screen.
     */
    private void goMainPage(RegisterResult registerResult) {
        Bundle param = new Bundle();
        param.putBoolean("open", true);
        param.putString("cardNo", registerResult.respParamsMap.get("mayibankCardNo"));
        param.putString("scene", "complete_account");
        param.putString("alipayUserId", mAlipayUserId);
        Nav.from(AlipayBindAgreementActivity.this).
                withExtras(param).
                toUri(NavUri.scheme("mybank").host("home").path("index"));

        finish();
    }

    /**
     * Records the tap, then starts register().
     */
    public void onClick(View view) {
        UserTrack.trackClick("complete_account_guide_next_clk");
        register();
    }

    /**
     * Both callbacks are empty, so the outcome of signing, including any error, has no effect on
     * what the user sees.
     */
    private void sign() {
        mSignAgreementFacade.sign(mToken).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    @Override
    protected String getPageName() {
        return "page_complete_account_guide";
    }

    @Override
    public void onBackPressed() {
        // super runs first and handles the back press as usual, and the close click is tracked
        // afterwards.
        super.onBackPressed();
        UserTrack.trackClick("complete_account_guide_close_clk");
    }

    /**
     * Sends registration with the token. Success goes to onSuccess, and errors are routed by the
     * code that AppUtils.getErrorCode pulls from resultCode.
     */
    private void register() {
        mSignAgreementFacade.register(this, mToken).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The success payload is assumed to be a RegisterResult, and any other
                        // type would throw a ClassCastException here.
                        RegisterResult registerResult = (RegisterResult) o;
                        onSuccess(registerResult);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RpcBizException) {
                            // A business error carries the server's RegisterResult, and its
                            // resultCode, resultView and ctuVerifyId drive the branches below.
                            RegisterResult registerResult =
                                    (RegisterResult) ((RpcBizException) throwable).getResult();
                            // Branch order matters. The "051" dialog is checked first, then the
                            // timeout helper, then "425", and anything else goes to onDataError.
                            // Throwables that are not RpcBizException show a generic toast.
                            if ("051".equals(AppUtils.getErrorCode(registerResult.resultCode))) {
                                // The dialog has an empty title, resultView as its message and two
                                // buttons. One dials the support number and the other returns home
                                // through AppUtils.goMainPage, which is not this class's
                                // goMainPage and so passes none of its extras.
                                alert("",
                                        registerResult.resultView, "联系客服", new DialogInterface
                                                .OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(Intent.ACTION_DIAL,
                                                        Uri.parse("tel:95188"));
                                                // The dial intent is started with
                                                // FLAG_ACTIVITY_NEW_TASK, so it opens in a new task.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                            }
                                        }, "返回首页", new DialogInterface
                                                .OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                AppUtils.goMainPage(AlipayBindAgreementActivity.this);
                                            }
                                        });
                                return;
                            } else if (RpcErrorUtils.isOperationTimeOutV2(mHelper,
                                    registerResult.resultCode, registerResult.resultView)) {
                                // When the timeout helper returns true it has already dealt with
                                // the error, so nothing more is done.
                                return;
                            } else if ("425".equals(AppUtils.getErrorCode(registerResult.resultCode))) {
                                // identity verification is required before the card can be opened
                                Bundle bundle = VerifyIdentityUtils.preVerifyMYBank();
                                // The verify id from the failed result is handed to the
                                // verification engine, together with a fixed scene name and the
                                // bundle from preVerifyMYBank.
                                String ctuVerifyId = registerResult.ctuVerifyId;
                                VerifyIdentityEngine.getInstance(AlipayBindAgreementActivity.this)
                                        .startVerifyByVerifyId(ctuVerifyId, null,
                                                "fccustprod_mybankOpenAccount_reapply_register_mobileClient",
                                                bundle, new VIListenerByVerifyId() {
                                            @Override
                                            public void onVerifyResult(String verifyId, String token,
                                                                       String bizName,
                                                                       VerifyIdentityResult verifyIdentityResult) {
                                                // Only code "1000" continues the flow. It calls
                                                // openCard with the verifyId that the callback
                                                // supplies, and the return skips the failure log.
                                                if (TextUtils.equals(verifyIdentityResult.getCode(),
                                                        "1000")) {
                                                    openCard(verifyId);
                                                    return;
                                                } else if (TextUtils.equals(verifyIdentityResult
                                                                .getCode(), "1003")) {
                                                } else {
                                                    // Codes other than "1000" and "1003" show the
                                                    // engine's message. "1003" shows nothing but, like
                                                    // these codes, still reaches the monitor log below.
                                                    toast(verifyIdentityResult.getMessage(),
                                                            Toast.LENGTH_LONG);
                                                }
                                                // The log records the verify id and the result code,
                                                // not the message.
                                                String logString = "[verify fail] verifyId:" + verifyId +
                                                        " msg:" + verifyIdentityResult.getCode();
                                                LoggerFactory.getMonitorLogger().
                                                        exception(ExceptionID.
                                                                MONITORPOINT_BIZ_EXCEPTION, new
                                                                MonitorException(10,
                                                                logString));
                                            }
                                        });
                            } else {
                                // Any business code not matched above is passed to onDataError
                                // with 0 as its first argument.
                                onDataError(0, registerResult);
                            }
                        } else {
                            // Any throwable that is not an RpcBizException gets this fixed
                            // network-error toast.
                            toast("网络异常，请稍后重试", Toast.LENGTH_LONG);
                        }
                    }
                }
        );
    }

    /**
     * Retries opening with the id from a passed verification. The error routing matches register()
     * except that there is no "425" branch, so that code falls through to onDataError here.
     */
    private void openCard(String ctuVerifyId) {
        mSignAgreementFacade.openCard(mToken, ctuVerifyId).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // As in register(), the success payload is cast to RegisterResult and sent to the
                // same onSuccess.
                RegisterResult registerResult = (RegisterResult) o;
                onSuccess(registerResult);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The branches below match those in register(): the "051" dialog, then the timeout
                // helper, then onDataError for every other code.
                if (throwable instanceof RpcBizException) {
                    RegisterResult registerResult =
                            (RegisterResult) ((RpcBizException) throwable).getResult();
                    if ("051".equals(AppUtils.getErrorCode(registerResult.resultCode))) {
                        alert("",
                                registerResult.resultView, "联系客服", new DialogInterface
                                        .OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                                Uri.parse("tel:95188"));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }, "返回首页", new DialogInterface
                                        .OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AppUtils.goMainPage(AlipayBindAgreementActivity.this);
                                    }
                                });
                        return;
                    } else if (RpcErrorUtils.isOperationTimeOutV2(mHelper, registerResult.resultCode, registerResult.resultView)) {
                        return;
                    } else {
                        onDataError(0, registerResult);
                    }
                } else {
                    toast("网络异常，请稍后重试", Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Both register and openCard end here.
     */
    private void onSuccess(final RegisterResult registerResult) {
        new AuthLoginFacade(this).fakeLogin(this, mToken).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Success and failure of the login call both navigate home with the registration
                // result, so a failed login never stops the flow.
                goMainPage(registerResult);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                goMainPage(registerResult);
            }
        });
        // sign() is started right after subscribing to the login call, not from its callbacks, so
        // it does not wait for login.
        sign();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fixed values sent with the page-end event, which closes the id opened in onCreate.
        HashMap<String, String> params = new HashMap<>();
        params.put("idphotoChoice", "n");
        params.put("scenaryCode", "complete_account");
        TrackIntegrator.getInstance().logPageEndWithSpmId("a92.b1419", this, "MYBANKAPP", params);
    }
}
