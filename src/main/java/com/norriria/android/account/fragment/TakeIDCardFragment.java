/*
 * Runs the ID-card photo step of registration. Once camera permission is settled, initAuth asks
 * the facade for a bisToken and client config. takeID passes them, with the device token, to the
 * card recognition service. When the service returns without a quit flag, verifyIDCard fetches the
 * recognized fields, writes them into the fragment arguments and calls next. mBisToken and
 * mClientCFG carry state from initAuth to the later steps, so the steps only work in that order.
 * Errors from either facade call go to mDefaultOnError and stop the flow.
 */
package com.norriria.android.account.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;
import com.norriria.android.account.R;
import com.norriria.android.account.base.AbsAccountFragment;
import com.norriria.android.account.facade.TakeIDCardFacade;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.runtimepermission.PermissionUtil;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.service.api.IdentityCardRecognizeService;
import com.norriria.android.phone.common.service.api.IdentityCardRecognizeService.IdentityCardConstants;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.KeyboardUtil;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import rx.functions.Action1;

public class TakeIDCardFragment extends AbsAccountFragment {

    /**
     * Request code passed to requestPermissions in onNext and matched in
     * onRequestPermissionsResult.
     */
    private static final int           REQUEST_PERMISSION = 1;
    private TakeIDCardFacade           mTakeIDCardFacade;
    /**
     * Null until initAuth's callback stores it. It is then sent both in the recognizer bundle and
     * to verifyIDCard.
     */
    private String                     mBisToken;
    /**
     * Client config from initAuth's response, forwarded unchanged to the recognizer as its input
     * parameters.
     */
    private String                     mClientCFG;
    private Button                     mNextStepButton;

    @Override
    public String getPageName() {
        return "page_register_IDphoto";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated before initView, which looks up its children in mContentView.
        mContentView = inflater.inflate(R.layout.fragment_take_id_card, container, false);
        initView();
        initData();
        return mContentView;
    }

    @Override
    protected void initData() {
        super.initData();
        mTakeIDCardFacade = new TakeIDCardFacade(this);
    }

    @Override
    protected void initView() {
        initTitleBar();
        initTitle();
        initNext();
    }

    private void initTitleBar() {
        MYTitleBar titleBar = (MYTitleBar) mContentView.findViewById(R.id.titleBar);
        titleBar.setGenericButtonVisiable(true);
        titleBar.setGenericButtonIconResource(R.drawable.title_bar_blue_help);
        titleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserTrack.trackClick("register_IDphoto_help_clk",
                        mBizType, mScene);
                // Opens help in the H5 container. The url parameter is passed already
                // percent-encoded.
                Nav.from(getContext()).toUri(NavUri.scheme("mybank")
                        .host("h5container")
                        .path("index")
                        .param("url", "https%3a%2f%2fhelp.example%2fhall%2fknowledgeList.htm%3fcategoryId%3d1984"));
            }
        });
    }

    private void initTitle() {
        TextView title = (TextView) mContentView.findViewById(R.id.title);
        SpannableString spannableString= new SpannableString("留下你的真实信息");
        // Colors characters 4 to 7 of the eight-character title, that is its last four.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00A2AC")),4, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        title.setText(spannableString);
    }

    private void initNext() {
        mNextStepButton = (Button) mContentView.findViewById(R.id.next);
        mNextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });
    }

    private void onNext() {
        UserTrack.trackClick("register_IDphoto_next_clk", mBizType,
                mScene);
        // There are three paths. With permission granted, initAuth runs at once. If a rationale is
        // due, a PermissionUtil task shows the tip, runs initAuth on grant, or toasts and finishes
        // the activity on denial. Otherwise a system request is made, and its answer is handled in
        // onRequestPermissionsResult.
        if (PermissionUtil.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                PermissionUtil.buildPermissionTask(getActivity(), new String[]{Manifest.permission.CAMERA})
                        .setRationalStr(getString(com.norriria.android.phone.customer.account.R.string.camera_permission_tip))
                        .setTaskOnPermissionGranted(new Runnable() {
                            @Override
                            public void run() {
                                initAuth();
                            }
                        }).setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), getString(com.norriria.android.phone.customer.account.R.string.camera_denied_tip), Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                }).execute();
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            }
        } else {
            initAuth();
        }
    }

    private void initAuth() {
        // The emitted object is cast to RegisterResult, so the facade must emit that type.
        mTakeIDCardFacade.initIDCardAuth(mToken, mBizType).subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                RegisterResult result = (RegisterResult) object;
                mBisToken = result.respParamsMap.get("bisToken");
                mClientCFG = result.respParamsMap.get("clientCfg");
                // When the fragment started without a token, it adopts the server's token and
                // writes it back under "token", so later reads of the arguments see the same value
                // as mToken.
                if (TextUtils.isEmpty(mToken)) {
                    mToken = result.token;
                    getArguments().putString("token", mToken);
                }
                // Runs only after both recognizer inputs are stored, because takeID reads them.
                takeID();
            }
        }, mDefaultOnError);
    }

    private void verifyIDCard() {
        // Needs the bisToken from initAuth. Each result field below is always written, as an empty
        // string when missing, so stale argument values are overwritten.
        mTakeIDCardFacade.verifyIDCard(mToken, mBizType, mBisToken).subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                RegisterResult result = (RegisterResult) object;
                String name = result.respParamsMap.get("name");
                if (!TextUtils.isEmpty(name)) {
                    getArguments().putString(IdentityCardConstants.ResultName, name);
                } else {
                    getArguments().putString(IdentityCardConstants.ResultName, "");
                }
                // A non-empty name already stored under this key overrides the server's value. For
                // example, with server name A and stored name B, the result holds B.
                name = getArguments().getString("alipayCertName");// 支付宝实名名字
                if (!TextUtils.isEmpty(name)) {
                    getArguments().putString(IdentityCardConstants.ResultName, name);
                }
                String cardNumber = result.respParamsMap.get("idCardNo");
                if (!TextUtils.isEmpty(cardNumber)) {
                    getArguments().putString(IdentityCardConstants.ResultCardNumber, cardNumber);
                } else {
                    getArguments().putString(IdentityCardConstants.ResultCardNumber, "");
                }
                // A non-empty stored certificate number likewise replaces the server's card
                // number.
                cardNumber = getArguments().getString("alipayCertifyCertNo");// 支付宝实名身份证号
                if (!TextUtils.isEmpty(cardNumber)) {
                    getArguments().putString(IdentityCardConstants.ResultCardNumber, cardNumber);
                }
                cardNumber = result.respParamsMap.get("validFrom");
                // The validity dates also treat the literal text "null" in any letter case as
                // missing. For example, "NULL" is stored as "".
                if (!TextUtils.isEmpty(cardNumber) && !("null".equalsIgnoreCase(cardNumber))) {
                    getArguments().putString(IdentityCardConstants.ResultValidFrom, cardNumber);
                } else {
                    getArguments().putString(IdentityCardConstants.ResultValidFrom, "");
                }
                cardNumber = result.respParamsMap.get("validThru");
                if (!TextUtils.isEmpty(cardNumber) && !("null".equalsIgnoreCase(cardNumber))) {
                    getArguments().putString(IdentityCardConstants.ResultValidThru, cardNumber);
                } else {
                    getArguments().putString(IdentityCardConstants.ResultValidThru, "");
                }
                cardNumber= result.respParamsMap.get("nation");
                // Nation, address and issuer are checked only for emptiness, so a literal "null"
                // here is kept as text. The variable cardNumber is reused for each of these
                // fields.
                if (!TextUtils.isEmpty(cardNumber)) {
                    getArguments().putString(IdentityCardConstants.ResultNationality, cardNumber);
                } else {
                    getArguments().putString(IdentityCardConstants.ResultNationality, "");
                }
                cardNumber= result.respParamsMap.get("address");
                if (!TextUtils.isEmpty(cardNumber)) {
                    getArguments().putString(IdentityCardConstants.ResultAddress, cardNumber);
                } else {
                    getArguments().putString(IdentityCardConstants.ResultAddress, "");
                }
                cardNumber= result.respParamsMap.get("issuedBy");
                if (!TextUtils.isEmpty(cardNumber)) {
                    getArguments().putString(IdentityCardConstants.ResultIssueAuthority, cardNumber);
                } else {
                    getArguments().putString(IdentityCardConstants.ResultIssueAuthority, "");
                }

                // Moves on only after every result key has been written.
                next();
            }
        }, mDefaultOnError);
    }

    private void takeID() {
        // The recognizer is looked up by its interface name at call time.
        IdentityCardRecognizeService identityCardRecognizeService = (IdentityCardRecognizeService)ServiceManager.findServiceByInterface(IdentityCardRecognizeService.class.getName());
        Bundle bundle = new Bundle();
        // Requests page 1 out of 2 pages.
        bundle.putInt(IdentityCardConstants.RequestPage, 1);
        bundle.putInt(IdentityCardConstants.RequestTotalPagesNum, 2);
        bundle.putString(IdentityCardConstants.BisToken, mBisToken);
        // A device token from the security SDK is attached for the recognizer.
        APSecuritySdk.TokenResult tokenResult = APSecuritySdk.getInstance(getContext().getApplicationContext()).getTokenResult();
        bundle.putString(IdentityCardConstants.APDID_TOKEN, tokenResult.apdidToken);
        // The current registration token is sent as the business id, so mToken must already be set
        // by initAuth or the arguments.
        bundle.putString(IdentityCardConstants.BIZ_ID, mToken);
        bundle.putString(IdentityCardConstants.inputBizParam, mClientCFG);
        bundle.putString(IdentityCardConstants.RequestCardType, "IDCARD");
        bundle.putString(IdentityCardConstants.RequestCardCode, "RequestCardCode");
        identityCardRecognizeService.recognizeIdentityCard(new IdentityCardRecognizeService.IdentityCardRecognizeCallBack() {
            @Override
            public void onResult(Bundle result) {
                // A null result or a "quit" flag ends the flow silently. The user stays on this
                // screen, and a later tap on next restarts from initAuth.
                if (result == null) {
                    return;
                }
                String quit = result.getString(IdentityCardConstants.ResultQuitFlag);
                if ("quit".equals(quit)) {
                    return;
                }
                verifyIDCard();
            }
        }, bundle);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request issued from onNext carries this code. On grant the flow restarts from
        // initAuth, and on denial it toasts and closes the activity.
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initAuth();
            } else {
                Toast.makeText(getActivity(), getString(com.norriria.android.phone.customer.account.R.string.camera_denied_tip), Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard each time the fragment resumes.
        KeyboardUtil.hideInputMethod(getActivity());
    }
}
