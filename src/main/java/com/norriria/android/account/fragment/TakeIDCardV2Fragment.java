/*
 * Runs the identity-card photo step of registration. The next button checks camera permission,
 * then asks the facade to start an authentication. The tokens it returns go to the card
 * recognition service, and a completed capture is verified through the facade, whose recognized
 * fields are copied into the fragment arguments before moving on. An upload link opens a separate
 * fragment that is given the same arguments bundle and resumes through the same next() step.
 * mToken, mBisToken and mClientCFG are filled by the start call and read by the capture and verify
 * calls, so that call order must be kept.
 */
package com.norriria.android.account.fragment;

import android.Manifest;
import android.content.DialogInterface;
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
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.norriria.android.account.R;
import com.norriria.android.account.base.AbsAccountFragment;
import com.norriria.android.account.base.AbsFragment;
import com.norriria.android.account.base.AbsFragmentActivity;
import com.norriria.android.account.facade.TakeIDCardFacade;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.runtimepermission.PermissionUtil;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.service.api.IdentityCardRecognizeService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.KeyboardUtil;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.util.HashMap;

import rx.functions.Action1;

public class TakeIDCardV2Fragment extends AbsAccountFragment {

    private Button mNextStepButton;

    /**
     * Request code for the direct system camera request; onRequestPermissionsResult reacts only to
     * this value.
     */
    private static final int REQUEST_PERMISSION = 1;

    /**
     * Taken from "bisToken" in the start-authentication result and sent to both the recognizer and
     * the verify call; it stays null until initAuth succeeds.
     */
    private String mBisToken;
    /**
     * Taken from "clientCfg" in the same result and passed to the recognizer as its input business
     * parameter.
     */
    private String mClientCFG;
    private TakeIDCardFacade mTakeIDCardFacade;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be inflated first, because every init method looks its views up through
        // mContentView.
        mContentView = inflater.inflate(R.layout.fragment_take_id_card_v2, container, false);
        initView();
        initData();
        TrackIntegrator.getInstance().logPageStartWithSpmId("a92.b1417",TakeIDCardV2Fragment.this);//进入页面
        return mContentView;
    }

    @Override
    protected void initData() {
        super.initData();
        // Each server call on this page (start authentication and verify card) goes through this
        // facade, so it has to exist before the next button can be used.
        mTakeIDCardFacade = new TakeIDCardFacade(this);
        UserTrack.openPage("page_register_idphoto",mScene, "y");
    }

    @Override
    protected void initView() {
        initTitleBar();
        initTitle();
        initNext();
        initUpload();
    }

    private void initTitleBar() {
        final MYTitleBar mtTitleBar = (MYTitleBar) mContentView.findViewById(R.id.titleBar);
        mtTitleBar.setGenericButtonVisiable(true);
        mtTitleBar.setGenericButtonIconResource(R.drawable.title_bar_blue_help);
        // The help button logs a click and opens a help page inside the in-app web container
        // through Nav.
        mtTitleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserTrack.trackClick("register_idphoto_help_clk",mScene, "y");
                Nav nav = Nav.from(getContext());
                NavUri navUri = NavUri.scheme("mybank").host("h5container").path("index").param("url","https://help.bank.example/hall/product.htm?productBuryId=smsfzcjwt");
                nav.toUri(navUri);
            }
        });
        // Back does not leave at once; it logs the click and asks for confirmation through a
        // two-button alert.
        mtTitleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserTrack.trackClick("register_idphoto_close_clk",mScene, "y");
                TrackIntegrator.getInstance().logPageStartWithSpmId("a92.b1416",mtTitleBar);//弹框
                alert("", "还没有操作完,真的要离开么？", "离开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserTrack.trackClick("register_quit_confirm_clk",mScene, "y", "page_register_idphoto");
                        // Leaving finishes the whole host activity, then logs the end of this page
                        // with the photo-choice and scene arguments.
                        getActivity().finish();
                        HashMap<String, String> args = new HashMap<String, String>();
                        args.put("idphotoChoice", "y");
                        args.put("scenaryCode", mScene);
                        TrackIntegrator.getInstance().logPageEndWithSpmId("a92.b1417", TakeIDCardV2Fragment.this, "MYBANKAPP", args);
                    }
                }, "继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Continuing only closes the dialog and keeps the user here, though it
                        // still logs the same page-end event.
                        dialog.dismiss();
                        UserTrack.trackClick("register_quit_no_clk", mScene, "y", "page_register_idphoto");
                        HashMap<String, String> args = new HashMap<String, String>();
                        args.put("idphotoChoice", "y");
                        args.put("scenaryCode", mScene);
                        TrackIntegrator.getInstance().logPageEndWithSpmId("a92.b1417", TakeIDCardV2Fragment.this, "MYBANKAPP", args);
                    }
                });
                UserTrack.openPage("page_register_quit", mScene, "y", "page_register_idphoto");
            }
        });
    }

    private void initTitle() {
        TextView title = (TextView) mContentView.findViewById(R.id.title);
        SpannableString styledText = new SpannableString("请拍摄本人身份证");
        // The span covers [start, end), so only the characters at indexes 3 and 4 of the title get
        // the blue colour.
        int start = 3;
        int end = 5;
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#3199FC")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(styledText);
    }

    private void initUpload() {
        final TextView upload = (TextView) mContentView.findViewById(R.id.upload);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alternative to taking a photo: the user uploads card images in a separate
                // fragment instead.
                UploadIDCardFragment uploadIDCardFragment = new UploadIDCardFragment();
                // Hands over this fragment's argument bundle so the upload screen sees the same
                // token and scene values.
                uploadIDCardFragment.setArguments(getArguments());
                uploadIDCardFragment.setFragmentCallBack(new AbsFragment.FragmentCallBack() {
                    @Override
                    public void onResult(Bundle bundle) {
                        // When the upload screen reports a result, the flow continues exactly as
                        // after a successful card verification.
                        next();
                    }
                });
                ((AbsFragmentActivity) getActivity())
                        .doCommit(uploadIDCardFragment, UploadIDCardFragment.class.getSimpleName(), true);
            }
        });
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
        UserTrack.trackClick("register_idphoto_next_clk",mScene, "y");
        // With camera permission already granted, the flow goes straight to initAuth.
        if (PermissionUtil.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // When a rationale should be shown, the helper task explains why the camera is needed.
            // A grant then runs initAuth, while a denial shows a toast and finishes the activity.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                PermissionUtil.buildPermissionTask(getActivity(),
                        new String[]{Manifest.permission.CAMERA})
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
                // Otherwise the system dialog is requested directly, and its answer arrives in
                // onRequestPermissionsResult with REQUEST_PERMISSION.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            }
        } else {
            initAuth();
        }
    }

    private void initAuth() {
        // Starts a server-side card authentication; errors go to the shared mRegisterOnError
        // handler instead of this subscriber.
        mTakeIDCardFacade.initIDCardAuth(mToken, mBizType)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The cast relies on the facade emitting a RegisterResult; any other type
                        // would throw here.
                        RegisterResult result = (RegisterResult) o;
                        mBisToken = result.respParamsMap.get("bisToken");
                        mClientCFG = result.respParamsMap.get("clientCfg");

                        // A token passed in by the caller is kept; only when none exists is the
                        // server's token adopted and written back into the arguments, so later
                        // fragments read the same value.
                        if (TextUtils.isEmpty(mToken)) {
                            mToken = result.token;
                            getArguments().putString("token", mToken);
                        }

                        // Capture starts only after mBisToken, mClientCFG and mToken are set,
                        // since takeID sends all three.
                        takeID();
                    }
                }, mRegisterOnError);
    }

    private void verifyIDCard() {
        // Asks the server to verify the captured card using the bisToken from initAuth.
        mTakeIDCardFacade.verifyIDCard(mToken, mBizType, mBisToken)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        RegisterResult result = (RegisterResult) o;
                        String name = result.respParamsMap.get("name");
                        // A missing or empty field is stored as "", so all six result keys are
                        // always present as strings for the next screen.
                        if (!TextUtils.isEmpty(name)) {
                            getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultName, name);
                        }else{
                            getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultName, "");
                        }
                        String idCardNo = result.respParamsMap.get("idCardNo");
                        if (!TextUtils.isEmpty(idCardNo)) {
                            getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultCardNumber, idCardNo);
                        }else{
                            getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultCardNumber, "");
                        }

                        String validFrom = result.respParamsMap.get("validFrom");
                        // The validity dates also treat the literal text "null" in any case as
                        // missing; for example "NULL" is stored as "".
                        if (!TextUtils.isEmpty(validFrom)&&!"null".equalsIgnoreCase(validFrom)) {
                            getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultValidFrom, validFrom);
                        }else{
                            getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultValidFrom, "");
                        }

                        String validThru = result.respParamsMap.get("validThru");
                        if (!TextUtils.isEmpty(validThru)&&!"null".equalsIgnoreCase(validThru)) {
                            getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultValidThru, validThru);
                        }else{
                            getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultValidThru, "");
                        }

                        String nation = result.respParamsMap.get("nation");
                        if (!TextUtils.isEmpty(nation)) {
                            getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultNationality, nation);
                        }else{
                            getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultNationality, "");
                        }
                        String address = result.respParamsMap.get("address");
                        if (!TextUtils.isEmpty(address)) {
                            getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultAddress, address);
                        }else{
                            getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultAddress, "");
                        }
                        String issuedBy = result.respParamsMap.get("issuedBy");
                        if (!TextUtils.isEmpty(issuedBy)) {
                            getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultIssueAuthority, issuedBy);
                        }else{
                            getArguments().putString(IdentityCardRecognizeService.IdentityCardConstants.ResultIssueAuthority, "");
                        }
                        // Advances only after every recognized field has been written into the
                        // arguments.
                        next();
                    }
                }, mRegisterOnError);
    }

    private void takeID() {
        // Looks the recognizer up by interface name; this assumes the service is registered with
        // ServiceManager.
        IdentityCardRecognizeService mIdentityCardRecognizeService = (IdentityCardRecognizeService)
                ServiceManager.findServiceByInterface(IdentityCardRecognizeService.class.getName());
        //初始化参数
        Bundle bundle=new Bundle();
        //识别第一页
        bundle.putInt(IdentityCardRecognizeService.IdentityCardConstants.RequestPage,1);
        //识别页面总数量
        bundle.putInt(IdentityCardRecognizeService.IdentityCardConstants.RequestTotalPagesNum,2);
        //bisToken 由初始化认证接口返回
        bundle.putString(IdentityCardRecognizeService.IdentityCardConstants.BisToken,mBisToken);
        // A device token from the security SDK is sent with the request, alongside mToken as the
        // business id.
        APSecuritySdk.TokenResult tokenResult = APSecuritySdk.getInstance(this.getContext().getApplicationContext()).getTokenResult() ;
        bundle.putString(IdentityCardRecognizeService.IdentityCardConstants.APDID_TOKEN,tokenResult.apdidToken);
        bundle.putString(IdentityCardRecognizeService.IdentityCardConstants.BIZ_ID,mToken);
        bundle.putString(IdentityCardRecognizeService.IdentityCardConstants.inputBizParam,mClientCFG);
        //识别卡的类型
        bundle.putString(IdentityCardRecognizeService.IdentityCardConstants.RequestCardType,
                "IDCARD");
        bundle.putString(IdentityCardRecognizeService.IdentityCardConstants.RequestCardCode,
                "RequestCardCode");
        //身份证识别
        mIdentityCardRecognizeService.recognizeIdentityCard(new IdentityCardRecognizeService.IdentityCardRecognizeCallBack() {
            @Override
            public void onResult(Bundle bundle) {
                //识别被取消或者出错
                if (bundle == null) {
                    // Nothing further happens, so the user stays on this page and can tap next
                    // again.
                    return;
                }
                //判断整个识别过程是否被 用户取消操作
                if ("quit".equals(bundle.getString(IdentityCardRecognizeService.IdentityCardConstants.ResultQuitFlag))) {
                    // A quit flag of "quit" from the recognizer is handled like a cancel, with no
                    // verification call.
                    return;
                }
                //校验身份证信息
                verifyIDCard();
            }
        }, bundle);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked because only CAMERA was requested. A denial here
        // does nothing more, and the user can tap next again to be asked again.
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initAuth();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any soft keyboard each time the page comes back to the foreground.
        KeyboardUtil.hideInputMethod(getActivity());
    }

    /**
     * Both the verify path and the upload path end here: the base step runs first, then the end of
     * this page is logged with the same arguments as the exit dialog.
     */
    @Override
    protected void next() {
        super.next();
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("idphotoChoice", "y");
        args.put("scenaryCode", mScene);
        TrackIntegrator.getInstance().logPageEndWithSpmId("a92.b1417", this, "MYBANKAPP", args);
    }
}
