/*
 * Runs the face-capture step of a registration-style flow: the user taps next, camera permission
 * is obtained, and then one of two face-verification paths runs. initData picks the path once from
 * a remote list of device models and stores the choice in mConfig. When mConfig is true, the code
 * fetches a token through TakeFaceFacade if none is held, starts VerifyIdentityEngine and has the
 * server validate the returned verifyId. When it is false, the code checks device preconditions,
 * runs FaceDetectService and validates the detection token. Both paths log elapsed seconds to
 * UserTrack, call next() only after server validation succeeds, and otherwise pass errors to the
 * inherited error handlers.
 */
package com.norriria.android.account.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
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
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.security.q.faceauth.api.AntDetectCallback;
import com.alipay.mobile.security.q.faceauth.api.AntDetectParameter;
import com.alipay.mobile.security.q.faceauth.api.AntDetectResponse;
import com.alipay.mobile.security.q.faceauth.api.FaceDetectService;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.alipay.mobile.verifyidentity.rpc.IRpcService;
import com.alipay.mobile.verifyidentity.rpc.IRpcServiceInjector;
import com.norriria.android.account.R;
import com.norriria.android.account.base.AbsAccountFragment;
import com.norriria.android.account.facade.TakeFaceFacade;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.custom.RpcBizException;
import com.norriria.android.phone.common.config.DefaultConfig;
import com.norriria.android.phone.common.runtimepermission.PermissionUtil;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.IdentityCardRecognizeService;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.KeyboardUtil;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import rx.functions.Action1;

public class TakeFaceFragment extends AbsAccountFragment {
    /**
     * Request code passed to requestPermissions and checked again in onRequestPermissionsResult,
     * so both uses must keep the same value.
     */
    private static final int REQUEST_PERMISSION = 1;
    private static final int FACE_AUTH_SCENE_REGISTER = 1;// 人脸识别控件的业务场景
    /**
     * Key used both to read the phone number extra from the host activity's intent and to forward
     * that value as an ext property to face detection.
     */
    private static final String PHONE_KEY = "TEL";
    private Button mNextStepButton;
    private boolean mConfig = true; // true：使用新人脸识别协议，false：使用原人脸识别
    private TakeFaceFacade mTakeFaceFacade;
    /**
     * Set just before the engine call and cleared in its callback, so repeated taps while a
     * verification is running return early from startNewFaceAuth.
     */
    private boolean mFaceStarting = false;
    /**
     * Read from arguments; when true the detection path sends the face token through
     * uploadCertifyFace instead of validateFace.
     */
    private boolean mCertifyFailed;
    /**
     * Read from arguments; when true startFaceAuth does not read the face_blink config and leaves
     * blink at the parameter's own default.
     */
    private boolean mVerifyFace;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_take_face, container, false);
        // initView runs before initData, so the views exist without needing arguments; initData
        // then settles mConfig before any token is requested.
        initView();
        initData();
        return mContentView;
    }

    @Override
    protected void initData() {
        super.initData();
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle; a missing boolean key reads as false.
        mVerifyFace = getArguments().getBoolean("verifyFace");
        mCertifyFailed = getArguments().getBoolean("certifyFailed");
        mTakeFaceFacade = new TakeFaceFacade(this);
        ConfigService configService = (ConfigService)ServiceManager.findServiceByInterface(ConfigService.class.getName());
        // The value is a comma-separated list. Only the first entry that equals the model, "*" or
        // "#" decides the mode, and if no entry matches, mConfig keeps its initial true.
        String allowModels = configService.getConfig("new_face_android", "*");
        if(!TextUtils.isEmpty(allowModels)) { // 按机型列表决定是否使用新人脸识别协议
            String[] modelArray = allowModels.split(",");
            String mobileModel = DeviceInfo.getInstance().getmMobileModel();
            // Both the model and each entry are lowercased, so matching ignores case; a null model
            // equals no non-null entry.
            if(mobileModel != null) {
                mobileModel = mobileModel.toLowerCase();
            }
            // Example: the list "mi 6,#" on a device reporting "MI 6" matches the first entry and
            // sets false, while "#,mi 6" on the same device stops at "#" and keeps true; the list
            // "*" sets false on every device.
            for(String s : modelArray) {
                if(s != null) {
                    s = s.toLowerCase();
                }
                if(TextUtils.equals(s, mobileModel)) { // match
                    mConfig = false;
                    break;
                }
                if(TextUtils.equals(s, "*")) { // wildcard, set false
                    mConfig = false;
                    break;
                }
                if(TextUtils.equals(s, "#")) { // #, set true
                    mConfig = true;
                    break;
                }
            }
        }
        // Prefetches the token in the background so takeFace can usually start the engine at once.
        requestTokenIfNeed();
    }

    private void requestTokenIfNeed() {
        // Only the engine path needs the token up front, and a token that is already set is not
        // fetched again.
        if(TextUtils.isEmpty(mToken) && mConfig) {
            mTakeFaceFacade.initToken(mBizType)
            .subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    // The facade result is cast to RegisterResult and only its token field is
                    // kept; a failure goes to mRegisterOnError and leaves mToken empty.
                    RegisterResult registerResult = (RegisterResult) o;
                    mToken = registerResult.token;
                }
            }, mRegisterOnError);
        }
    }
    @Override
    protected void initView() {
        initTitleBar();
        initTitle();
        initTip();
        initNext();
    }

    private void initTitleBar() {
        // The generic title button shows a help icon; a tap records a click event, then navigates
        // to the h5container route with an encoded url parameter.
        MYTitleBar titleBar = (MYTitleBar) mContentView.findViewById(R.id.titleBar);
        titleBar.setGenericButtonVisiable(true);
        titleBar.setGenericButtonIconResource(R.drawable.title_bar_blue_help);
        titleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserTrack.trackClick("register_recognition_help_clk", mBizType, mScene);
                Nav.from(getContext()).toUri(NavUri.scheme("mybank").host("h5container").path("index")
                        .param("url", "https%3a%2f%2fmobilehelp.example%2fhall%2fknowledgeList.htm%3fcategoryId%3d1985"));
            }
        });
    }

    private void initTitle() {
        TextView title = (TextView) mContentView.findViewById(R.id.title);
        SpannableString span = new SpannableString("创建面部密码，");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#00A2AC"));
        // The span runs from index 2 up to but not including index 6, so four of the seven
        // characters take the color.
        span.setSpan(colorSpan, 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(span);
    }

    private void initTip() {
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
        // The click is tracked before the permission check, so it is recorded even when permission
        // is then refused.
        UserTrack.trackClick("register_recognition_next_clk", mBizType, mScene);
        if (PermissionUtil.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // When a rationale should be shown, PermissionUtil shows the rationale text and then
            // runs takeFace on grant, or toasts and finishes the activity on denial.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                PermissionUtil.buildPermissionTask(getActivity(),
                        new String[]{ Manifest.permission.CAMERA }).setRationalStr(getString(com.norriria.android.phone.customer.account.R.string.camera_permission_tip))
                        .setTaskOnPermissionGranted(new Runnable() {
                            @Override
                            public void run() {
                                takeFace();
                            }
                        }).setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), TakeFaceFragment.this.getString(com.norriria.android.phone.customer.account.R.string.camera_denied_tip), Toast.LENGTH_SHORT).show();
                        TakeFaceFragment.this.getActivity().finish();
                    }
                }).execute();
            } else {
                // Otherwise the fragment asks directly, and the answer arrives in
                // onRequestPermissionsResult under REQUEST_PERMISSION.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            }
        } else {
            takeFace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // On grant the flow goes on to takeFace; on denial it toasts and closes, as the rationale
        // path does.
        if (requestCode == REQUEST_PERMISSION) {
            // An empty grantResults array is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takeFace();
            } else {
                Toast.makeText(getActivity(), getString(com.norriria.android.phone.customer.account.R.string.camera_denied_tip), Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }
    }
    private void takeFace() {
        // mConfig picks the engine path. Without a token, one is fetched first and the engine
        // starts only in the success callback, so a failed fetch goes to mRegisterOnError and no
        // capture starts.
        if(mConfig) {
            if(TextUtils.isEmpty(mToken)) {
                mTakeFaceFacade.initToken(mBizType)
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                RegisterResult registerResult = (RegisterResult) o;
                                mToken = registerResult.token;
                                startNewFaceAuth();
                            }
                        }, mRegisterOnError);
            } else {
                startNewFaceAuth();
            }
        } else {
            startFaceAuth();
        }
    }

    // 人脸识别-新协议, 开始人脸识别
    private void startNewFaceAuth() {
        // Guards against a second start while the engine callback is still pending.
        if(mFaceStarting) return;
        Bundle userInfo = new Bundle();
        userInfo.putString("gwUrl", DefaultConfig.getDefaultConfig("gateway_url"));//网关地址
        userInfo.putString("pubkey", "mybank");//业务标识
        // Name and ID number come from the arguments under IdentityCardRecognizeService keys; a
        // missing key puts null into the bundle.
        userInfo.putString("certName", getArguments().getString(IdentityCardRecognizeService.IdentityCardConstants.ResultName));//用户姓名
        userInfo.putString("certNo", getArguments().getString(IdentityCardRecognizeService.IdentityCardConstants.ResultCardNumber));// 用户身份证号

        // 注入RPC服务
         final RpcService rpcService = (RpcService)ServiceManager.findServiceByInterface(RpcService.class.getName());
        // The engine's RPC calls are routed through the app's RpcService proxy; setGW does
        // nothing, and the gateway address travels in userInfo as gwUrl.
        IRpcServiceInjector.getInstance().inject(new IRpcService() {
            @Override
            public <T> T getRpcProxy(Class<T> aClass) {
                return rpcService.getRpcProxy(aClass);
            }
            @Override
            public void setGW(String s) {//不用设置
            }
        });

        // roleId
        String roleIdStr = null;
        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        boolean verifyRoleId = getArguments().getBoolean("verifyRoleId");
        // roleId is sent only when the verifyRoleId argument is true; otherwise the engine gets
        // null.
        if(verifyRoleId) {
            roleIdStr = loginService.getAccountInfo().getRoleId();
        }
        // sceneId
        String sceneIdStr = this.getArguments().getString("verifySceneId");

        // 开始人脸识别
        mFaceStarting = true;
        final long beginTime = System.currentTimeMillis(); // 开始人脸识别的时间
        // The held token goes in with the init request. The engine result later supplies a
        // verifyId, which is sent to ValidateBisFace together with the same mToken.
        VerifyIdentityEngine.getInstance(getContext()).fastVerifyWithInitRequest(roleIdStr, sceneIdStr, mToken, null,
                userInfo, new VIListenerByVerifyId() {
            @Override
            public void onVerifyResult(String verifyId, String token, String extra, VerifyIdentityResult result) {
                // Cleared first, so every outcome, including cancel and errors, allows a new
                // attempt.
                mFaceStarting = false;
                // Code "1000" means success and starts server validation, "1003" is a user cancel
                // and is ignored, and any other code is toasted and logged with its message.
                if (TextUtils.equals(result.getCode(), "1000")) {
                    mTakeFaceFacade.ValidateBisFace(mToken, mBizType, verifyId).subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            next();
                        }
                    }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (throwable instanceof RpcBizException) {
                                        RegisterResult result = (RegisterResult) ((RpcBizException) throwable)
                                                .getResult();
                                        UserTrack.error("ValidateBisFace failed" + result.resultCode + ":"
                                                + result.resultView);
                                        // When isOperationTimeOut returns true, the failure counts
                                        // as handled and mDefaultOnError is skipped; every other
                                        // failure, including exceptions that are not
                                        // RpcBizException, goes to it.
                                        if (isOperationTimeOut(result.resultCode, result.resultView)) {
                                            return;
                                        }
                                    }
                                    mDefaultOnError.call(throwable);
                                }

                    });
                } else if(TextUtils.equals(result.getCode(), "1003")) { // cancel, do nothing
                }
                else { // other errors.
                    toast(result.getCode() + ":" + result.getMessage());
                    UserTrack.error("fastVerifyWithInitRequest failed:" + result.getCode() + ":" + result.getMessage());
                }
                final long endTime = System.currentTimeMillis();
                // Duration is whole seconds by integer division, so 2500 ms gives "2". The event
                // is sent for every outcome, and its success flag reflects only the engine code,
                // not the later server validation.
                String success = TextUtils.equals(result.getCode(), "1000") ? "true" : "false";
                UserTrack.event("register_recognitionphoto_photo_result_new", mBizType,
                        "" + (endTime - beginTime) / 1000, success, "phenix", mScene);
            }
        }, null);
    }

    // 原人脸识别
    private void startFaceAuth() {
        // Passing false shows problems as dialogs rather than toasts, and any failing precondition
        // stops here without starting detection.
        if (!hasCameraPermission(false)) {
            return;
        }
        // The device id from APSecuritySdk is sent twice, as the parameter's apdid and as the
        // APDID ext property.
        String apdid = APSecuritySdk.getInstance(getActivity()).getTokenResult().apdid;
        AntDetectParameter param = new AntDetectParameter();
        if(!mVerifyFace) {
            ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
            if(configService != null) {
                // Only an exact "false" disables blink; "true", null or any other value enables
                // it. If ConfigService is missing, the setting is left untouched.
                String config = configService.getConfig("face_blink");
                if(TextUtils.equals(config, "true")) {
                    param.setEnableBlink(true); // true，开启活体检测
                } else if(TextUtils.equals(config, "false")) {
                    param.setEnableBlink(false);
                } else {
                    param.setEnableBlink(true); // true，开启活体检测
                }
            }
        }
        param.setScene(FACE_AUTH_SCENE_REGISTER);
        param.setAction(65536);
        // With auto-close off, validateFaceAuth calls cancelFaceAuth on both its success and its
        // error paths.
        param.setAutoClose(false);//不自动关闭
        param.setApdid(apdid);
        param.addExtProperty("SCENE_ID", "1");
        param.addExtProperty("APDID", apdid);
        param.addExtProperty(PHONE_KEY, getActivity().getIntent().getStringExtra(PHONE_KEY));

        final long beginTime = System.currentTimeMillis();
        FaceDetectService service = (FaceDetectService) ServiceManager.findServiceByInterface(FaceDetectService.class.getName());
        // If FaceDetectService cannot be found, nothing starts and no timing event is logged.
        if(null != service) {
            service.auth(param, new AntDetectCallback() {
                @Override
                public void onResult(AntDetectResponse response) {
                    // A successful response token goes to server validation; otherwise
                    // noticeFaceError turns the result code into a message. The timing event is
                    // logged in both cases.
                    if (response.isSuccess()) {
                        validateFaceAuth(response.getToken());
                    } else {
                        noticeFaceError(response.getResult());
                    }
                    final long endTime = System.currentTimeMillis();
                    String success = response.isSuccess() ? "true" : "false";
                    UserTrack.event("register_recognitionphoto_photo_result", mBizType,
                            ""+(endTime-beginTime)/1000, success, "phenix", mScene);
                }
            });
        }
    }

    /**
     * Does nothing when the face service is not registered.
     */
    public void cancelFaceAuth() {
        FaceDetectService service = (FaceDetectService) ServiceManager.findServiceByInterface(FaceDetectService.class.getName());
        if(null != service) {
            service.cancle();
        }
    }
    private void validateFaceAuth(String response) {
        // The upload call does not take mToken; validateFace sends mToken together with the face
        // token.
        if(mCertifyFailed) {
            mTakeFaceFacade.uploadCertifyFace(mBizType, response)
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            cancelFaceAuth();
                            next();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            cancelFaceAuth();
                            mDefaultOnError.call(throwable);
                        }
                    });
        } else {
            mTakeFaceFacade.validateFace(mToken, mBizType, response).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    cancelFaceAuth();
                    next();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    cancelFaceAuth();
                    if(throwable instanceof RpcBizException) {
                        RegisterResult result = (RegisterResult)((RpcBizException) throwable).getResult();
                        if(isOperationTimeOut(result.resultCode, result.resultView)){
                            return;
                        }
                    }
                    mDefaultOnError.call(throwable);
                }
            });
        }
    }

    /**
     * Turns the service's precondition code into a message, as a toast when isSilence is true and
     * a dialog when it is false. Returns false for codes 100 to 103, and true for any other code
     * or when the service is absent.
     */
    private boolean hasCameraPermission(boolean isSilence) {
        FaceDetectService service = (FaceDetectService) ServiceManager.findServiceByInterface(FaceDetectService.class.getName());
        if(null != service) {
            switch(service.checkPreCondition()) {
                case 101: // 没有前置摄像头
                    if (isSilence) {
                        mAlertHelper.toast("没有前置摄像头，换个手机再试吧。", Toast.LENGTH_LONG);
                    } else {
                        mAlertHelper.alert(null, "没有前置摄像头，换个手机再试吧。", "知道了", null,
                                null, null);
                    }
                    return false;
                // The dialog for code 100 offers to open system settings, starting the intent from
                // the helper's activity with FLAG_ACTIVITY_NEW_TASK.
                case 100: // 摄像头权限未开通
                    String content = "手机摄像头权限没开通，开通权限再试吧。";
                    if(isSilence){
                        mAlertHelper.toast(content, Toast.LENGTH_LONG);
                    }else{
                        mAlertHelper.alert(null, content,
                                "开通权限", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(
                                                Settings.ACTION_SETTINGS);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mAlertHelper.getActivity().startActivity(intent);
                                    }
                                }, "取消", null);
                    }
                    return false;
                case 102: // 手机配置过低
                case 103:
                    String content2 = "手机配置过低，换个手机再试吧。";
                    if (isSilence) {
                        mAlertHelper.toast(content2, Toast.LENGTH_LONG);
                    } else {
                        mAlertHelper.alert(null, content2, "知道了",
                                null, null, null);
                    }

                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Uses the same code-to-message mapping as hasCameraPermission, always as dialogs, applied to
     * the detection result code.
     */
    private void noticeFaceError(int errorCode) {
        switch (errorCode) {
            case 101: // 没有前置摄像头
                mAlertHelper.alert(
                        null,
                        "没有前置摄像头，换个手机再试吧。",
                        "知道了",
                        null, null, null);
                break;
            case 100: // 摄像头权限未开通
                mAlertHelper.alert(null, "手机摄像头权限没开通，开通权限再试吧。",
                        "开通权限", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(
                                        Settings.ACTION_SETTINGS);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Here the settings intent starts from the application context,
                                // which needs FLAG_ACTIVITY_NEW_TASK to launch an activity.
                                mAlertHelper.getActivity().getApplicationContext().startActivity(intent);
                            }
                        }, "取消", null);
                break;
            case 102: // 手机配置过低
            case 103:
                mAlertHelper.alert(
                        null,
                        "手机配置过低，换个手机再试吧。",
                        "知道了", null, null, null);
                break;
            default:
                //人脸识别失败
                if(errorCode != 0){
                    mAlertHelper.toast("人脸识别错误, 错误码："+errorCode, Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard each time the fragment resumes.
        KeyboardUtil.hideInputMethod(getActivity());
    }

    @Override
    public String getPageName() {
        // Constant page name returned for this page.
        return "page_register_recognition";
    }
}
