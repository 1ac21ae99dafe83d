/*
 * Runs the face-recognition step of registration. It sets the title and step bar from the fragment
 * arguments and the current business type, then lets the user start a face scan. A successful scan
 * gives a face token. With onlyFaceToken the token goes straight to the host; otherwise it is
 * checked on the server on a background thread, and certifyFailed picks between certifyFaceImg and
 * validateFaceImg. Results are handled on the UI thread: the face service is cancelled, the
 * progress dialog is dismissed, and either an error is shown or doCallBack switches to the done
 * view and reports success. The cached faceAuthService and the last faceToken are shared across
 * these steps.
 */
package com.norriria.android.phone.customer.account.register.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.security.q.faceauth.api.AntDetectCallback;
import com.alipay.mobile.security.q.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.q.faceauth.api.AntDetectResponse;
import com.alipay.mobile.security.q.faceauth.api.FaceDetectService;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.base.AccountBaseFragment;
import com.norriria.android.phone.customer.account.config.UIConfig;
import com.norriria.android.phone.customer.account.rpc.AccountRegisterFacade;
import com.norriria.android.phone.customer.account.utils.NoticeUtils;
import com.norriria.android.phone.customer.account.utils.RegisterUtils;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYStepHorizontalBar;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 人脸识别完成确认
 */
@EFragment(resName = "register_face_auth_done_fragment")
public class RegisterFaceAuthDoneFragment extends AccountBaseFragment {
    /**
     * View fields are filled by id only once the view is created, before init runs; they are null
     * until then, so init and the click handlers rely on the view existing.
     */
    @ViewById(resName = "start_face_auth")
    View start_face_auth;
    @ViewById(resName = "register_step_bar")
    MYStepHorizontalBar register_step_bar;
    @ViewById(resName = "face_auth_img")
    SimpleDraweeView face_auth_img;
    @ViewById(resName = "tv_face_title")
    TextView tv_face_title;
    @ViewById(resName = "face_auth_container")
    View face_auth_container;
    @ViewById(resName = "tv_register_tips")
    TextView tv_register_tips;
    @ViewById(resName = "titleBar")
    protected MYTitleBar titleBar;
    @ViewById(resName = "face_auth_done_container")
    View face_auth_done_container;
    @ViewById(resName = "face_auth_done")
    SimpleDraweeView face_auth_done;
    @ViewById(resName = "next_step")
    protected MYButton nextStep;

    /**
     * Passed both as the detection scene and as the SCENE_ID extra property.
     */
    private static final int FACE_AUTH_SCENE_REGISTER = 1;
    /**
     * Used both to read the phone number from the host activity's intent and as the extra-property
     * key that carries it to face detection.
     */
    public static final String PHONE_KEY = "TEL";
    /**
     * The four flags below are read from the arguments in init and stay false when there are no
     * arguments; certifyFailed makes validateFaceAuth call certifyFaceImg instead of
     * validateFaceImg.
     */
    boolean certifyFailed = false;
    /**
     * When set, a successful scan is reported without any server check.
     */
    boolean onlyFaceToken = false;
    boolean verifyFace = false;
    /**
     * When set, switchToSuccessView leaves the detection view in place.
     */
    boolean hidenDonePage = false;
    /**
     * Looked up lazily by getFaceAuthService and set back to null by calcelFaceAuth, so the next
     * scan looks the service up again.
     */
    FaceDetectService faceAuthService;
    /**
     * Token from the latest successful scan; it is still null if the next button is pressed before
     * any scan succeeds, and doCallBack passes it on as it is.
     */
    String faceToken;

    @AfterViews
    protected void init() {
        UserTrack.openPage("page_register_recognition", UIConfig.getBizType(), UIConfig.getScene());
        Bundle arguments = getArguments();
        if (arguments != null) {
            certifyFailed = arguments.getBoolean("certifyFailed");
            onlyFaceToken = arguments.getBoolean("onlyFaceToken");
            hidenDonePage = arguments.getBoolean("hidenDonePage");
            verifyFace = arguments.getBoolean("verifyFace");
        }
        // These three business types show the person step bar at step 2.
        if ("ALIPAY_LOGIN_REGISTER".equals(UIConfig.getBizType()) || "INDIVIDUAL_NORMAL_REGISTER".equals(UIConfig.getBizType())
                || "INDIVIDUAL_UPGRADE_CERTIFY".equals(UIConfig.getBizType())) {
            register_step_bar.setType("person");
            register_step_bar.setCurrentStep(2);
            register_step_bar.setVisibility(View.VISIBLE);
        }
        // Applied after the business-type check, so a true stepBar argument turns even a person
        // bar into the upgrade bar at step 1.
        if (arguments != null && arguments.getBoolean("stepBar")) {
            register_step_bar.setType("upgrade");
            register_step_bar.setCurrentStep(1);
            register_step_bar.setVisibility(View.VISIBLE);
        }
        if ("ALIPAY_LOGIN_REGISTER".equals(UIConfig.getBizType()) || "INDIVIDUAL_NORMAL_REGISTER".equals(UIConfig.getBizType())) {
            titleBar.setTitleText("身份信息提交");
        } else {
            titleBar.setTitleText("人脸验证");
        }
        if (arguments != null && arguments.getBoolean("titleClose")) {
            setCloseTitle(titleBar);
        }
        // Applied last, so a non-empty title argument overrides both default titles.
        if (arguments != null && !TextUtils.isEmpty(arguments.getString("title"))) {
            titleBar.setTitleText(arguments.getString("title"));
        }
        titleBar.setGenericButtonVisiable(true);
        titleBar.setGenericButtonIconResource(R.drawable.title_bar_icon_question);
        // The help button opens a help page in the in-app H5 container; the url parameter is
        // already percent-encoded.
        titleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入H5
                Nav.from(getContext()).toUri(NavUri.scheme("mybank").host("h5container").path("index")
                        .param("url", "https%3a%2f%2fhelp.example%2fhall%2fknowledgeList.htm%3fcategoryId%3d1985"));
            }
        });
        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A non-null tag marks a recent click and is cleared after 500 ms, so repeated
                // taps inside that window are ignored; this button reports success without any
                // scan.
                if (v.getTag() == null) {
                    v.setTag("");
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setTag(null);
                        }
                    }, 500);
                    UserTrack.trackClick("register_faceauth_next_click");
                    doCallBack();
                }
            }
        });

        start_face_auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracked before the debounce check, so ignored taps are counted too.
                UserTrack.trackClick("register_recognition_button_clk", UIConfig.getBizType(), UIConfig.getScene());
                if (start_face_auth.getTag() == null) {
                    start_face_auth.setTag("startFaceAuth");
                    start_face_auth.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            start_face_auth.setTag(null);
                        }
                    }, 500);
                    startFaceAuth();
                }
            }
        });
        // verifyFace changes the tip and title text, and startFaceAuth then leaves the blink
        // setting at the parameter's default.
        if (verifyFace) {
            tv_register_tips.setText(getString(R.string.face_tip_auth));
            tv_register_tips.setVisibility(View.VISIBLE);
            tv_face_title.setText(getString(R.string.register_face_auth));
        }

        face_auth_img.setImageURI(Uri.parse("res:///" + R.drawable.inset_see_phone));
        face_auth_img.setAspectRatio(1.7447495f);

        face_auth_done.setImageURI(Uri.parse("res:///" + R.drawable.inset_face_complete));
        face_auth_done.setAspectRatio(1.7447495f);
    }

    /**
     * 开启人脸识别
     */
    private void startFaceAuth() {
        // Nothing further happens unless the helper reports camera permission.
        boolean hasPermission = RegisterUtils.hasCameraPermission(mAlertHelper);
        if (hasPermission) {
            String apdid = APSecuritySdk.getInstance(getActivity()).getTokenResult().apdid;
            AntDetectParameter parameter = new AntDetectParameter();
            if (!verifyFace) {
                String face_blink = ((ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName())).getConfig("face_blink");
                // The config value "false" turns blink off, "true" turns it on, and any other
                // value, including a missing config, also turns it on.
                if (TextUtils.equals(face_blink, "true")) {
                    parameter.setEnableBlink(true);
                } else if (TextUtils.equals(face_blink, "false")) {
                    parameter.setEnableBlink(false);
                } else {
                    parameter.setEnableBlink(true);
                }
            }
            parameter.setScene(FACE_AUTH_SCENE_REGISTER);
            parameter.setAction(65536);
            parameter.setAutoClose(false);
            parameter.setApdid(apdid);
            parameter.addExtProperty("SCENE_ID", FACE_AUTH_SCENE_REGISTER + "");
            parameter.addExtProperty("APDID", apdid);
            // getStringExtra gives null when the host intent has no phone extra, and that null is
            // added as the property value.
            parameter.addExtProperty(PHONE_KEY, getActivity().getIntent().getStringExtra(RegisterFaceAuthDoneFragment.PHONE_KEY));
            LoggerFactory.getTraceLogger().warn("RegisterFaceAuth", "RegisterFaceAuth Start FaceAuth " + apdid);
            // Start time for the duration that is tracked in the callback.
            final long startTime = System.currentTimeMillis();
            getFaceAuthService().auth(parameter, new AntDetectCallback() {
                @Override
                public void onResult(AntDetectResponse response) {
                    if (response.isSuccess()) {
                        faceToken = response.getToken();
                        // With onlyFaceToken the service is cancelled and success is reported at
                        // once; otherwise validateFaceAuth runs the server check on a background
                        // thread.
                        if (onlyFaceToken) {
                            calcelFaceAuth();
                            doCallBack();
                        } else {
                            validateFaceAuth(response.getToken());
                        }
                    } else if (response.getResult() != 0) {
                        NoticeUtils.noticeFaceError(mAlertHelper, response.getResult());
                    }
                    // 打点
                    long recognitiontime = (System.currentTimeMillis() - startTime) / 1000;
                    UserTrack.event("register_recognitionphoto_photo_result", UIConfig.getBizType(), recognitiontime + ""
                                    , response.isSuccess() ? "true" : "false", "phenix", UIConfig.getScene());
                }
            });
        }
    }

    /**
     * 验证人脸
     */
    @Background
    public void validateFaceAuth(String faceToken) {
        if (faceAuthService == null) {
            mAlertHelper.showProgressDialog("");
        }
        try {
            // certifyFaceImg is tried at most twice and validateFaceImg at most three times,
            // retrying only while the previous result is not successful; the last result goes to
            // the handler whatever it is.
            if (certifyFailed) {
                AccountRegisterFacade accountRegisterFacade = new AccountRegisterFacade();
                CommonRpcResult result = accountRegisterFacade.certifyFaceImg(UIConfig.getBizType(), faceToken);
                if (!result.success) {
                    result = accountRegisterFacade.certifyFaceImg(UIConfig.getBizType(), faceToken);
                }
                handleFaceAuthResult(result);
            } else {
                AccountRegisterFacade accountRegisterFacade = new AccountRegisterFacade();
                // Sends the registration token held in UIConfig with the face token.
                RegisterResult result = accountRegisterFacade.validateFaceImg(UIConfig.getBizType(), UIConfig.getToken(), faceToken);
                if (!result.success) {
                    result = accountRegisterFacade.validateFaceImg(UIConfig.getBizType(), UIConfig.getToken(), faceToken);
                }
                if (!result.success) {
                    result = accountRegisterFacade.validateFaceImg(UIConfig.getBizType(), UIConfig.getToken(), faceToken);
                }
                handleFaceAuthResult(result);
            }
        } catch (RpcException e) {
            calcelFaceAuth();
            mAlertHelper.dismissProgressDialog();
            throw e;
        }

    }

    /**
     * 停止人脸识别服务
     */
    @UiThread
    public void calcelFaceAuth() {
        // The null check makes repeated calls harmless, for example when onResult and a result
        // handler both cancel.
        if (faceAuthService != null) {
            faceAuthService.cancle();
            faceAuthService = null;
        }
    }

    /**
     * 处理通用结果
     */
    @UiThread
    public void handleFaceAuthResult(CommonRpcResult result) {
        // A failed common result goes to showErrorStand; success reports through doCallBack.
        calcelFaceAuth();
        mAlertHelper.dismissProgressDialog();
        if (!result.success) {
            showErrorStand(result.resultCode, result.showType, result.resultView);
        } else {
            doCallBack();
        }
    }

    /**
     * 处理注册结果
     */
    @UiThread
    public void handleFaceAuthResult(RegisterResult result) {
        calcelFaceAuth();
        mAlertHelper.dismissProgressDialog();
        if (!result.success) {
            handleFaceAuthErrorResult(result);
        } else {
            UserTrack.trackClick("register_faceauth_success");
            // Only a non-empty token replaces the stored one, so later validateFaceImg calls keep
            // the previous token when the server returns none.
            if (!TextUtils.isEmpty(result.token)) {
                UIConfig.setToken(result.token);
            }
            doCallBack();
        }
    }

    /**
     * Runs 300 ms after it is called; showError is called only when isOperationTimeOut returns
     * false.
     */
    @UiThread(delay = 300)
    public void handleFaceAuthErrorResult(RegisterResult result) {
        if (!isOperationTimeOut(result.resultCode, result.resultView)) {
            showError(result.resultCode, result.showType, result.resultView);
        }
    }

    @UiThread
    public void switchToSuccessView() {
        // The done view is switched in only once and never when hidenDonePage is set.
        if (!hidenDonePage) {
            if (face_auth_done_container.getVisibility() != View.VISIBLE) {
                face_auth_done_container.setVisibility(View.VISIBLE);
                face_auth_container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 人脸识别Service
     */
    public FaceDetectService getFaceAuthService() {
        // Cached until calcelFaceAuth clears it.
        if (faceAuthService == null) {
            faceAuthService = ((FaceDetectService) ServiceManager.findServiceByInterface(FaceDetectService.class.getName()));
        }
        return faceAuthService;
    }

    /**
     * Always reports isSuccess true, together with the current faceToken, which may be null; the
     * view switch is posted, so it runs after the host callback.
     */
    private void doCallBack() {
        switchToSuccessView();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", true);
        bundle.putString("faceToken", faceToken);
        mFragmentCallBack.onResult(bundle);
    }
}
