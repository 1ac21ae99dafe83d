/*
 * Base class for the login screen. It inflates one layout and wires up the username field, the
 * secure password field, a dropdown of stored accounts and the action buttons. Keep-login,
 * switching login method and input validation are left to subclasses. Touch, focus and keystroke
 * events go to an RDSClient, and its collected page data is attached to a lazily built LoginReq
 * when a login starts, whether from the login button, the keyboard OK key or an EventBus event.
 * Failures are routed by error code to dialogs or other screens; on success the account history
 * and auto-login info are saved, LoginSucceedEvent is posted, a bundle goes to LoginService and
 * the activity finishes.
 */
package com.norriria.android.phone.customer.account.login.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.fc.custprod.biz.service.gw.request.auth.LoginReq;
import com.alipay.fc.custprod.biz.service.gw.result.auth.LoginResult;
import com.alipay.fc.custprod.biz.service.gw.result.auth.TrustLoginResult;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.rdssecuritysdk.v2.face.RDSClient;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.custom.CustomFragment;
import com.norriria.android.phone.common.component.custom.Request;
import com.norriria.android.phone.common.component.event.LoginSucceedEvent;
import com.norriria.android.phone.common.runtimepermission.PermissionUtil;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.DeviceService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.storage.HeaderImgStore;
import com.norriria.android.phone.common.storage.SecurityStoreUtils;
import com.norriria.android.phone.common.track.OnTrackClickListener;
import com.norriria.android.phone.common.track.TrackClick;
import com.norriria.android.phone.common.utils.AccountUtil;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.common.utils.KeyboardUtils;
import com.norriria.android.phone.customer.account.common.utils.Nav;
import com.norriria.android.phone.customer.account.common.utils.RpcErrorUtils;
import com.norriria.android.phone.customer.account.gesture.util.LoginUtils;
import com.norriria.android.phone.customer.account.login.event.LoginMYBankStartEvent;
import com.norriria.android.phone.customer.account.login.event.LoginStartEvent;
import com.norriria.android.phone.customer.account.login.store.HistoryItem;
import com.norriria.android.phone.customer.account.login.store.LoginHistoryStore;
import com.norriria.android.phone.customer.account.login.utils.AlipayLoginUtils;
import com.norriria.android.phone.customer.account.login.utils.EditTextWithClear;
import com.norriria.android.phone.customer.account.login.utils.MyImageAnimation;
import com.norriria.android.phone.customer.account.rpc.AccountLoginFacade;
import com.norriria.android.phone.customer.account.utils.AccountLog;
import com.norriria.android.phone.customer.account.utils.RegisterUtils;
import com.norriria.mobile.commonui.widget.MYAccountAutoCompleteTextView;
import com.norriria.mobile.commonui.widget.MYImageButton;
import com.norriria.mobile.commonui.widget.MYImageView;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.MYListView;
import com.norriria.mobile.commonui.widget.MYRelativeLayout;
import com.norriria.mobile.commonui.widget.MYSpanTextView;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.MYView;
import com.norriria.mobile.commonui.widget.keyboard.APKeyboard;
import com.norriria.mobile.commonui.widget.keyboard.APSafeEditText;
import com.norriria.mobile.commonui.widget.keyboard.APSafeTextWatcher;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * loginFragment
 */
public abstract class LoginBaseFragment extends CustomFragment implements View.OnFocusChangeListener, View.OnTouchListener, TextView.OnEditorActionListener {
    public static final String PAGE_NAME = "login";
    /**
     * Request code passed to requestPermissions in clickRegister and matched in
     * onRequestPermissionsResult; results with any other code are ignored there.
     */
    private static final int REQUEST_PERMISSION = 17;
    /**
     * Rate passed to every scaleUp call; it and SCALE_DOWN_RATE are reciprocals (1.6 × 0.625 =
     * 1.0), so a scaleDown followed by a scaleUp returns the avatar to its starting size.
     */
    final float SCALE_UP_RATE = 1.6f;                                                                                   //放大倍率
    final float SCALE_DOWN_RATE = (float) (0.625);                                                                      //缩小倍率
    protected final AccountLoginFacade mAccountLoginFacade = new AccountLoginFacade();
    protected MYLinearLayout mLlRoot;                                                                                   //最外层的layout
    protected MYTextView mTvTitle;                                                                                      //标题
    protected MYView mViewAvatarMarginTop;                                                                              //头像上边距
    protected SimpleDraweeView mIvUserAvatar;                                                                           //用户头像
    protected MYLinearLayout mLlUsername;                                                                               //用户名输入框
    protected MYAccountAutoCompleteTextView mEtUsername;                                                                //用户名输入
    protected MYImageView mIvUsernameSwitch;                                                                            //用户名切换
    protected MYListView mLvReservedAccounts;                                                                           //历史记录用户名
    protected MYLinearLayout mLlPassword;                                                                               //密码输入框
    protected APSafeEditText mEtPassword;                                                                               //密码输入框
    @TrackClick(eventName = "LoginMybankFragment : mybanklogin_forgetpassword_clk")
    protected MYTextView mTvPasswordForget;                                                                             //忘记密码
    @TrackClick(eventName = {"LoginAlipayFragment : alipaylogin_checkbox_clk",
            "LoginMybankFragment : mybanklogin_checkbox_clk"})
    protected MYLinearLayout mLlKeepLogin;                                                                              //保持登录
    protected MYImageView mIvKeepLoginChecked;                                                                          //保持登录确认框
    @TrackClick(eventName = {"LoginAlipayFragment : alipaylogin_loginbutton_clk",
            "LoginMybankFragment : mybanklogin_loginbutton_clk"})
    protected MYTextView mTvLogin;                                                                                      //登录下一步
    @TrackClick(eventName = "LoginAlipayFragment : alipaylogin_agreement_clk")
    protected MYSpanTextView mTvLoginRule;                                                                              //登录规则说明
    @TrackClick(eventName = {"LoginAlipayFragment : alipaylogin_mybanklogin_clk",
            "LoginMybankFragment : mybanklogin_alipaylogin_clk"})
    protected MYTextView mTvOtherLoginMethod;                                                                           //替换登录方式
    @TrackClick(eventName = {"LoginAlipayFragment : alipaylogin_registerbutton_clk",
            "LoginMybankFragment : mybanklogin_registerbutton_clk"})
    protected MYTextView mTvRegister;                                                                                   //注册
    protected MYView mViewRegisterTopMargin;                                                                            //注册的上边距
    protected MyImageAnimation mAvatarAnimation;                                                                        //头像的放大缩小动画
    /**
     * Reports replaced text to RDS and switches between hint and text size. It brings back the
     * title when the field empties, and turns any edit of a history account into a fresh entry.
     * The fields start and count carry values from the earlier callbacks into afterTextChanged.
     */
    protected APSafeTextWatcher mUsernameTextChangeListener = new APSafeTextWatcher() {
        int count;
        int start;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int removedCount, int after) {
            // s.subSequence(start, start + removedCount) is the text about to be replaced, so a
            // pure insertion (removedCount 0) reports an empty string.
            mRdsClient.onKeyDown(PAGE_NAME, "userNameInput", s.subSequence(start, removedCount + start).toString());
            this.start = start;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setHintAndRealTextSize(mEtUsername, s, 16, 18);
            this.count = count;
            //用户名清空时显示标题
            if (TextUtils.equals(s, "")) {
                mIvUserAvatar.setVisibility(View.GONE);
                mViewAvatarMarginTop.setVisibility(View.GONE);
                mTvTitle.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            //修改已选中的历史账号时，只保留新输入的字符
            if (!TextUtils.isEmpty(mCurrentSelectedAccount)) {
                String input = "";
                if (mEtUsername.getText().length() > mCurrentSelectedAccount.length()) {
                    input = mEtUsername.getText().toString().substring(start, start + count);
                }
                // Emptied before the field is rewritten, so the clear and append below, which fire
                // this watcher again, skip this branch instead of recursing into it.
                mCurrentSelectedAccount = "";
                // For this one device model the field is also reset through setText before the
                // clearing below.
                if (Build.MODEL.equals("SM-G9280")) {
                    mEtUsername.setText("");
                }
                Editable editableText;
                // Clears through getEditableText when it exists, otherwise through getText, then
                // appends the kept characters to that same Editable; an empty input leaves the
                // field empty.
                if (mEtUsername.getEditableText() != null) {
                    mEtUsername.getText().clear();
                    mEtUsername.getEditableText().clear();
                    editableText = mEtUsername.getEditableText();
                } else {
                    mEtUsername.getText().clear();
                    editableText = mEtUsername.getText();
                }
                editableText.append(input);
                // The cursor moves to the end only when something was kept.
                if (!TextUtils.isEmpty(input)) {
                    mEtUsername.setSelection(mEtUsername.getText().length());
                }
                mEtUsername.requestFocus();
            }
        }
    };
    /**
     * After each change this resizes the font and re-evaluates whether the secure keyboard's OK
     * key may be pressed; a null Editable skips the check.
     */
    protected APSafeTextWatcher mPasswordTextChangeListener = new APSafeTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setHintAndRealTextSize(mEtPassword, s, 16, 18);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable == null) {
                return;
            }
            checkSafeKeyboard();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    };
    /**
     * The secure keyboard's OK key starts a login directly, by the same path as the login button;
     * checkSafeKeyboard decides whether the key is enabled.
     */
    protected APKeyboard.OnOkClickedListener mPasswordOkListener = new APKeyboard.OnOkClickedListener() {
        @Override
        public void onOkClicked() {
            startLogin();
        }
    };
    /**
     * Real name of the account picked from history, non-empty while the username field shows its
     * masked form. getAccount prefers it over the field text, and the username watcher empties it
     * on the first edit.
     */
    protected String mCurrentSelectedAccount;
    /**
     * Taken from the "name" argument and prefilled into the username field by initChildViews.
     */
    protected String mLoginName;
    /**
     * Accounts for the current scene, loaded by showLoginHistoryDropDownMenuByScene and sorted by
     * key, newest first; the adapter works on this same list object.
     */
    private List<HistoryItem> mReservedAccounts = new ArrayList<HistoryItem>();                                         //历史用户列表
    /**
     * Created in initData. Watchers, focus and touch handlers and startLogin all use it, so
     * onCreate must run before the views exist.
     */
    private RDSClient mRdsClient;                                                                                       //行为分析数据
    /**
     * Built once by getLoginReq and reused for every attempt, so fields such as loginScene and
     * keepOnline carry over between logins.
     */
    private LoginReq mLoginReq;
    protected Activity mActivity;

    /**
     * Routes clicks by view id to the click hooks, then calls super.onClick for every click,
     * matched or not.
     */
    private OnTrackClickListener mClickListener = new OnTrackClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_keep_login) {
                clickKeepLogin();
            } else if (id == R.id.tv_login) {
                clickLogin();
            } else if (id == R.id.tv_register) {
                clickRegister();
            } else if (id == R.id.tv_password_forget) {
                clickPasswordForget();
            } else if (id == R.id.iv_username_switch) {
                clickUsernameSwitch();
            } else if (id == R.id.tv_other_login_method) {
                clickOtherLoginMethod(v);
            }
            super.onClick(v);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before registering, so mActivity and mRdsClient already exist when a
        // LoginStartEvent arrives; onDestroy undoes the registration.
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Arguments are optional; without them mLoginName stays null and nothing is prefilled.
        if (getArguments() != null) {
            mLoginName = getArguments().getString("name");
        }
        // The host activity is captured once and used by the later handlers; handleLoginResult
        // returns early if it is null.
        mActivity = getActivity();
        mRdsClient = new RDSClient();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_login, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        //find ids
        mLlRoot = (MYLinearLayout) view.findViewById(R.id.ll_root);
        mTvTitle = (MYTextView) view.findViewById(R.id.tv_title);
        mViewAvatarMarginTop = (MYView) view.findViewById(R.id.view_avatar_top_margin);
        mIvUserAvatar = (SimpleDraweeView) view.findViewById(R.id.iv_user_avatar);
        mLlUsername = (MYLinearLayout) view.findViewById(R.id.ll_username);
        mEtUsername = (MYAccountAutoCompleteTextView) view.findViewById(R.id.et_username);
        mIvUsernameSwitch = (MYImageView) view.findViewById(R.id.iv_username_switch);
        mLvReservedAccounts = (MYListView) view.findViewById(R.id.lv_reserved_accounts);
        mLlPassword = (MYLinearLayout) view.findViewById(R.id.ll_password);
        mEtPassword = (APSafeEditText) view.findViewById(R.id.et_password);
        mTvPasswordForget = (MYTextView) view.findViewById(R.id.tv_password_forget);
        mLlKeepLogin = (MYLinearLayout) view.findViewById(R.id.ll_keep_login);
        mIvKeepLoginChecked = (MYImageView) view.findViewById(R.id.iv_keep_login_checked);
        mTvLogin = (MYTextView) view.findViewById(R.id.tv_login);
        mTvLoginRule = (MYSpanTextView) view.findViewById(R.id.tv_alipay_rule);
        mTvOtherLoginMethod = (MYTextView) view.findViewById(R.id.tv_other_login_method);
        mTvRegister = (MYTextView) view.findViewById(R.id.tv_register);
        mViewRegisterTopMargin = (MYView) view.findViewById(R.id.view_register_top_margin);
        //init
        initChildViews();
        // Must follow the view lookups, because checkSafeKeyboard reads both input fields.
        initSafeKeyboard();
        //listener
        mLlKeepLogin.setOnClickListener(mClickListener);
        mTvLogin.setOnClickListener(mClickListener);
        mTvRegister.setOnClickListener(mClickListener);
        mTvPasswordForget.setOnClickListener(mClickListener);
        mIvUsernameSwitch.setOnClickListener(mClickListener);
        mTvOtherLoginMethod.setOnClickListener(mClickListener);
        // The root and the login button get touch listeners as well as click listeners; onTouch
        // returns false, so clicks still fire.
        mLlRoot.setOnTouchListener(this);
        mTvLogin.setOnTouchListener(this);
        // Focus and touch listeners for both fields are set through EditTextWithClear wrappers
        // rather than on the fields directly.
        EditTextWithClear etUsername = new EditTextWithClear(mEtUsername);
        etUsername.setOnFocusChangeListener(this);
        etUsername.setOnTouchListener(this);
        EditTextWithClear etPassword = new EditTextWithClear(mEtPassword);
        etPassword.setOnFocusChangeListener(this);
        etPassword.setOnTouchListener(this);
        mEtUsername.setOnEditorActionListener(this);
        mEtUsername.addTextChangedListener(mUsernameTextChangeListener);
        mEtPassword.addTextChangedListener(mPasswordTextChangeListener);
        mEtPassword.setOKListener(mPasswordOkListener);
        // Device info upload is requested each time the view is built and again at the start of
        // every login.
        reUploadApidTokenIfNeed();

        // This button calls AlipayLoginUtils.doAlipayLogin with mDefaultOnError and does not go
        // through startLogin or the LoginReq.
        Button mAlipayLogin = (Button) view.findViewById(R.id.alipay_login);
        mAlipayLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlipayLoginUtils.doAlipayLogin(getActivity(), LoginBaseFragment.this, mDefaultOnError);
            }
        });
    }

    protected void initChildViews() {
        // RDS page data is sent here, once per view creation, before any keystroke is reported.
        updateRdsData();
        if (!TextUtils.isEmpty(mLoginName)) {
            mEtUsername.setText(mLoginName);
            // The cursor is placed after the prefilled name, at index 5 for a 5-character name.
            mEtUsername.setSelection(mLoginName.length());
        }
        // 设置用户名下拉框属性
        mEtUsername.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mEtUsername.setDropDownVerticalOffset(0);
        mEtUsername.setDropDownBackgroundResource(R.drawable.history_user_down);
        //头像缩放动画
        mAvatarAnimation = new MyImageAnimation(mIvUserAvatar, MyImageAnimation.AnimationStatus.UP_END);
    }

    private void initSafeKeyboard() {
        // Keyboard settings applied once. The check that follows disables OK while either field is
        // empty.
        mEtPassword.setGreatWall(true);
        mEtPassword.setOKText("登录");
        checkSafeKeyboard();
    }

    /**
     * 根据情况显示keyboard ok 按钮是否可点
     */
    private void checkSafeKeyboard() {
        //如果不为空，需要check
        boolean passwordNotEmpty = !TextUtils.isEmpty(mEtPassword.getSafeText().toString().trim());
        boolean accountNotEmpty = !TextUtils.isEmpty(mEtUsername.getText().toString());
        //如果两个都不为空,设置可点
        boolean isEnable = passwordNotEmpty && accountNotEmpty ? true : false;
        mEtPassword.setOkEnabled(isEnable);
        mEtPassword.setOnShowEnableOk(isEnable);
    }

    public void reUploadApidTokenIfNeed() {
        // Looks up DeviceService and asks it to upload device info with the flag false; called
        // from initView and startLogin.
        DeviceService serviceByInterface = (DeviceService) ServiceManager.findServiceByInterface(DeviceService.class.getName());
        serviceByInterface.uploadDeviceInfo(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are not read here; checkCameraRegister repeats the permission check
        // through RegisterUtils before navigating.
        if (requestCode == REQUEST_PERMISSION) {
            checkCameraRegister();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume the avatar is scaled up again and the secure keyboard is closed; the
        // animation is null only before initChildViews has run.
        if (null != mAvatarAnimation) {
            mAvatarAnimation.scaleUp(SCALE_UP_RATE, mLlRoot);
        }
        closeSafeKeyboard();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Repeats the onResume reset when the fragment is shown again after being hidden, because
        // hide and show do not call onResume.
        if (!hidden) {
            if (null != mAvatarAnimation) {
                mAvatarAnimation.scaleUp(SCALE_UP_RATE, mLlRoot);
            }
            closeSafeKeyboard();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Dispatches by view id; an unknown view returns false, leaving the event to default
        // handling.
        if (v.getId() == R.id.ll_root) {
            return touchRoot(v, event);
        } else if (v.getId() == R.id.et_username) {
            return touchUsername(v, event);
        } else if (v.getId() == R.id.et_password) {
            return touchPassword(v, event);
        } else if (v.getId() == R.id.tv_login) {
            return touchLogin(v, event);
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.et_username) {
            focusUsername(v, hasFocus);
        } else if (id == R.id.et_password) {
            focusPassword(v, hasFocus);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the username field has an editor-action hook; every other view returns false.
        if (v.getId() == R.id.et_username) {
            return editorActionUsername(v, actionId, event);
        }
        return false;
    }

    /**
     * 如果是空，则使用提示字号，否则使用正文字号（sp）
     *
     * @param view
     * @param s
     * @param hintTextSize
     * @param textSize
     */
    private void setHintAndRealTextSize(EditText view, CharSequence s, int hintTextSize, int textSize) {
        // Empty text uses the hint size and anything else the text size. The callers pass 16 and
        // 18, so typing the first character switches from 16 sp to 18 sp.
        int sizePre = s.length() == 0 ? hintTextSize : textSize;
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizePre);
    }

    // - onClick
    protected abstract void clickKeepLogin();

    /**
     * Default behaviour of the login button: the same startLogin that the keyboard OK key and
     * LoginStartEvent use.
     */
    protected void clickLogin() {
        startLogin();
    }

    protected abstract void clickOtherLoginMethod(View v);

    protected void clickRegister() {
        // There are three outcomes. If the permission is already granted, registration opens. If a
        // rationale is due, PermissionUtil shows the tip and runs the granted or denied task.
        // Otherwise the system dialog is requested with REQUEST_PERMISSION and answered in
        // onRequestPermissionsResult.
        if (PermissionUtil.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA)) {
                PermissionUtil.buildPermissionTask(mActivity, new String[]{Manifest.permission.CAMERA})
                        .setRationalStr(getString(R.string.register_camera_permission_tip))
                        .setTaskOnPermissionGranted(new Runnable() {
                            @Override
                            public void run() {
                                checkCameraRegister();
                            }
                        })
                        .setTaskOnPermissionDenied(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mActivity, getString(R.string.register_camera_denied_tip), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .execute();
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            }
        } else {
            checkCameraRegister();
        }
    }

    protected void clickPasswordForget() {
        openResetLoginPwd();
    }

    //点击下拉按钮
    protected void clickUsernameSwitch() {
        // Toggles the history list. A rotation of 0 marks the open arrow; hideReservedAccount sets
        // 180 for closed.
        if (mLvReservedAccounts.getVisibility() == View.VISIBLE) {
            hideReservedAccount();
        } else {
            // Both keyboards are told to close first. The list becomes visible 200 ms later inside
            // a posted Runnable, which also scales the avatar up.
            KeyboardUtils.hideInputMethod(mActivity);
            closeSafeKeyboard();
            mIvUsernameSwitch.setRotation(0);
            mLvReservedAccounts.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLvReservedAccounts.setVisibility(View.VISIBLE);
                    if (null != mAvatarAnimation) {
                        mAvatarAnimation.scaleUp(SCALE_UP_RATE, mLlRoot);
                    }
                }
            }, 200);
        }
    }

    // - onTouch
    protected boolean touchRoot(View v, MotionEvent event) {
        // Only ACTION_DOWN acts: a tap on the background closes both keyboards and the list and
        // scales the avatar up. Returning false lets the event continue.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AccountLog.i("mLlRoot onClick");
            KeyboardUtils.hideInputMethod(mActivity);
            closeSafeKeyboard();
            hideReservedAccount();
            if (null != mAvatarAnimation) {
                mAvatarAnimation.scaleUp(SCALE_UP_RATE, mLlRoot);
            }
        }
        return false;
    }

    protected boolean touchUsername(View v, MotionEvent event) {
        // A tap on the username closes the list and shrinks the avatar, the reverse of a
        // background tap.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideReservedAccount();
            if (null != mAvatarAnimation) {
                mAvatarAnimation.scaleDown(SCALE_DOWN_RATE, mLlRoot);
            }
        }
        return false;
    }

    protected boolean touchPassword(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideReservedAccount();
            if (null != mAvatarAnimation) {
                mAvatarAnimation.scaleDown(SCALE_DOWN_RATE, mLlRoot);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mEtPassword.hasFocus()) {
                openSafeKeyboard();
            }
        }
        return false;
    }

    protected boolean touchLogin(View v, MotionEvent event) {
        // Coordinates are reported for every action on the login button, not only the press.
        mRdsClient.onTouchScreen(PAGE_NAME, "logonPage", event.getX(), event.getY());
        return false;
    }

    // - OnFocusChange
    protected void focusUsername(View v, boolean hasFocus) {
        // Focus gain and loss are reported to RDS under "userNameInput".
        if (hasFocus) {
            mRdsClient.onGetFocus(PAGE_NAME, "userNameInput");
        } else {
            mRdsClient.onLostFocus(PAGE_NAME, "userNameInput");
        }
        //失去焦点时隐藏历史记录下拉框
        if (!hasFocus) {
            hideReservedAccount();
        }
    }

    protected void focusPassword(View v, boolean hasFocus) {
        // Focus drives the secure keyboard: gaining focus opens it and losing focus closes it, and
        // RDS is told each time under "passwordInput".
        if (hasFocus) {
            mRdsClient.onGetFocus(PAGE_NAME, "passwordInput");
            openSafeKeyboard();
        } else {
            mRdsClient.onLostFocus(PAGE_NAME, "passwordInput");
            closeSafeKeyboard();
        }
    }

    // - onEditorActionListener
    protected boolean editorActionUsername(TextView v, int actionId, KeyEvent event) {
        // The NEXT action moves focus to the password field and consumes the event; the focus
        // change then opens the secure keyboard through focusPassword.
        if (EditorInfo.IME_ACTION_NEXT == actionId) {
            mEtPassword.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * 隐藏历史记录下拉框
     */
    private void hideReservedAccount() {
        // Does nothing when the list is already hidden, so the arrow keeps its rotation.
        if (mLvReservedAccounts.getVisibility() == View.VISIBLE) {
            mLvReservedAccounts.setVisibility(View.GONE);
            mIvUsernameSwitch.setRotation(180);
        }
    }

    /**
     * 开启仿支付宝安全键盘时调整“注册”按钮的位置
     */
    protected void openSafeKeyboard() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewRegisterTopMargin.getLayoutParams();
        // Weight 120 here and 30 in closeSafeKeyboard switch the spacer above the register button
        // between two heights; these two methods are where the weight is set.
        params.weight = 120;
        mViewRegisterTopMargin.setLayoutParams(params);
    }

    /**
     * 关闭仿支付宝安全键盘时“注册”按钮需要恢复位置
     */
    protected void closeSafeKeyboard() {
        // Posted through runOnUiThread, so it can be called from any thread; on the UI thread the
        // Runnable runs at once. It closes the keyboard and puts the weight back to 30.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mEtPassword.closeSafeKeyboard();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewRegisterTopMargin.getLayoutParams();
                params.weight = 30;
                mViewRegisterTopMargin.setLayoutParams(params);
            }
        });
    }

    /**
     * 设置用户头像
     *
     * @param phoneNumber
     */
    private void setHeaderImage(String phoneNumber) {
        // The stored avatar URL for this name decides the header: with no URL the title is shown
        // instead of the avatar.
        String headImgUrl = HeaderImgStore.getLoginUserImgUrl(mActivity, phoneNumber);
        if (!TextUtils.isEmpty(headImgUrl)) {
            // The avatar is made visible before loading. Fresco's listener then either keeps it
            // and shows its top margin on success, or hides both and brings the title back on
            // failure.
            mIvUserAvatar.setVisibility(View.VISIBLE);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFailure(String id, Throwable throwable) {
                    mIvUserAvatar.setVisibility(View.GONE);
                    mViewAvatarMarginTop.setVisibility(View.GONE);
                    mTvTitle.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    mIvUserAvatar.setVisibility(View.VISIBLE);
                    mViewAvatarMarginTop.setVisibility(View.VISIBLE);
                    mTvTitle.setVisibility(View.GONE);
                }
            }).setUri(Uri.parse(headImgUrl)).build();
            mIvUserAvatar.setController(controller);
        } else {
            mIvUserAvatar.setVisibility(View.GONE);
            mViewAvatarMarginTop.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 打开注册界面
     */
    private void checkCameraRegister() {
        // Navigation happens only when RegisterUtils confirms the camera permission through
        // mAlertHelper.
        if (!RegisterUtils.hasCameraPermission(mAlertHelper)) {
            return;
        }
        Nav.to(mActivity, "mybank://register/personRegister");
    }

    /**
     * 打开重置登录密码页面
     */
    private void openResetLoginPwd() {
        // Opens the reset-password route with userType=user; the 403 dialog also leads here.
        Nav.to(mActivity, "mybank://setting/resetLoginPwd" + "?userType=user");
    }

    /**
     * RDS数据上报
     */
    private void updateRdsData() {
        // Collects device tokens and app identity for RDS. The two token entries are left out when
        // the security SDK returns no token result, and the UT device id fills both utdid and tid.
        Map<String, String> args = new HashMap<>();
        APSecuritySdk apSecuritySdk = APSecuritySdk.getInstance(getContext());
        APSecuritySdk.TokenResult result = apSecuritySdk.getTokenResult();
        if (result != null) {
            args.put("umidToken", result.umidToken);
            args.put("apdidToken", result.apdidToken);
        }
        String utdid = UTDevice.getUtdid(getContext());
        args.put("utdid", utdid);
        args.put("tid", utdid);
        args.put("appver", AppUtils.getVersion(getContext()));
        args.put("appname", "mayibank");
        args.put("appPackageName", AppUtils.getPackageName(getContext()));
        args.put("appkey", "YOUR_APP_KEY");
        args.put("pageName", PAGE_NAME);
        args.put("refPageName", "alibank");
        // The finished map goes to onPage together with the application context.
        mRdsClient.onPage(mActivity.getApplicationContext(), args, false);
    }

    /**
     * 以MYbank安全登录的方式登录
     */
    private void startMYbankLogin() {
        // Sets the scene on the shared request, so it stays in place for later attempts unless
        // something else changes it.
        getLoginReq().loginScene = "INDIVIDUAL_NORMAL_LOGIN";
        startLogin();
    }

    private void startLogin() {
        // The order matters: the submit click is recorded before onPageEnd returns the collected
        // data for the current account.
        reUploadApidTokenIfNeed();
        if (mRdsClient != null) {
            mRdsClient.onControlClick(PAGE_NAME, "logonSubmit");
            // getAccount may also rewrite the username field while stripping spaces.
            String rdsData = mRdsClient.onPageEnd(mActivity, getAccount());

            try {
                // If the returned text is JSON with a "data" member, only that member is sent.
                // JSON without it, or text that fails to parse, is sent unchanged; {"data":"x"}
                // becomes x.
                rdsData = new JSONObject(rdsData).optString("data", rdsData);
            } catch (Exception e) {
                //do nothing
            }
            getLoginReq().rdsData = rdsData;
        }
        // Validation and the actual request belong to the subclass, which receives a LoginReq that
        // already carries rdsData.
        validateInputsAndLogin();
    }

    protected abstract void validateInputsAndLogin();

    protected LoginReq getLoginReq() {
        // Created on first use only. clientKey comes from the security SDK's apdid and stays unset
        // if no token result exists at that moment.
        if (mLoginReq == null) {
            mLoginReq = new LoginReq();
            APSecuritySdk apSecuritySdk = APSecuritySdk.getInstance(mActivity);
            APSecuritySdk.TokenResult result = apSecuritySdk.getTokenResult();
            if (result != null) {
                mLoginReq.clientKey = result.apdid;
            }
        }
        return mLoginReq;
    }

    protected String getAccount() {
        // A history selection wins over the field text, because the field then shows only a masked
        // form. Typed text is trimmed; the stored name is not.
        String userName = TextUtils.isEmpty(mCurrentSelectedAccount) ? mEtUsername.getText().toString().trim() : mCurrentSelectedAccount;
        //去掉用户名中的空格
        if (userName.contains(" ")) {
            userName = userName.replaceAll(" ", "");
            mEtUsername.setText(userName);
        }

        //去掉用户名中的全角连字符
        if (userName.contains("\uFF0D")) {
            userName = userName.replaceAll("\uFF0D", "");
            mEtUsername.setText(userName);
        }

        return userName;
    }

    /**
     * 处理登录结果
     *
     * @param loginResult
     */
    protected void handleLoginResult(LoginResult loginResult) {
        // Progress UI is dismissed first, so it goes away even when the activity is missing.
        showProgress(false);
        mAlertHelper.dismissProgressDialog();
        // 把上次的RdsDegrate置空
        getLoginReq().rdsDegrate = null;
        if (null == mActivity) {
            return;
        }
        // On failure a close broadcast for LoginSmsActivity is sent before the error is handled.
        if (loginResult.success) {
            handleLoginSuccessResult(loginResult);
        } else {
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("ACTION.CLOSE.LoginSmsActivity"));
            handleLoginFailedResult(loginResult);
        }
    }

    /**
     * @param loginResult 失败
     */
    protected void handleLoginFailedResult(LoginResult loginResult) {
        // RpcErrorUtils extracts the code from resultCode. This branch hides both keyboards and
        // opens LoginSmsActivity. It passes the result's authorization id, token and phone number,
        // bizType DEVICE_AUTHORIZATION, and sendOnStart set to true. The close broadcast is sent
        // just before the new screen starts.
        if ("414".equals(RpcErrorUtils.getErrorCode(loginResult.resultCode))) {
            KeyboardUtils.hideInputMethod(mActivity);
            closeSafeKeyboard();
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("ACTION.CLOSE.LoginSmsActivity"));
            Bundle data = new Bundle();
            data.putString("fullTipText", loginResult.resultView);
            data.putString("btnText", "登录");
            data.putString("title", "手机验证");
            data.putBoolean("sendOnStart", true);
            data.putBoolean("emptyHint", true);
            data.putString("phoneNo", loginResult.authorationMobileNo);
            data.putString("authorationId", loginResult.authorationId);
            data.putString("authorationToken", loginResult.authorationToken);
            data.putString("bizType", "DEVICE_AUTHORIZATION");
            Intent intent = new Intent(mActivity, LoginSmsActivity.class);
            intent.putExtras(data);
            startActivity(intent);
        } else if ("402".equals(RpcErrorUtils.getErrorCode(loginResult.resultCode)) ||
                "405".equals(RpcErrorUtils.getErrorCode(loginResult.resultCode))) {
            mAlertHelper.alert(null, loginResult.resultView, "用支付宝登录",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UserTrack.trackClick("mybanklogin_pinerror_alipay_clk");
                            TrackIntegrator.getInstance().logPageEndWithSpmId("a93.b2446", mEtPassword, "MYBANKAPP", null);
                            AlipayLoginUtils.doAlipayLogin(getActivity(),
                                    LoginBaseFragment.this,
                                    mDefaultOnError);
                        }
                    }, "重新输入",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TrackIntegrator.getInstance().logPageEndWithSpmId("a93.b2446", mEtPassword, "MYBANKAPP", null);
                            UserTrack.trackClick("mybanklogin_pinerror_redo_clk");
                            mEtPassword.setText("");
                        }
                    });
            UserTrack.openPage("page_mybanklogin_pinerror");
            TrackIntegrator.getInstance().logPageStartWithSpmId("a93.b2446", mEtPassword);
        } else {
            // Code 404 offers to open the dialer with a fixed number, started with
            // FLAG_ACTIVITY_NEW_TASK.
            if ("404".equals(RpcErrorUtils.getErrorCode(loginResult.resultCode))) {
                mAlertHelper.alert(null, loginResult.resultView, "拨打电话", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse("tel:" + "5550100");
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mActivity.startActivity(intent);
                    }
                }, "取消", null);
            } else if ("403".equals(RpcErrorUtils.getErrorCode(loginResult.resultCode))) {
                mAlertHelper.alert(null, loginResult.resultView, "找回密码", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mEtPassword.setText("");
                        openResetLoginPwd();
                    }
                }, "取消", null);
            } else if ("409".equals(RpcErrorUtils.getErrorCode(loginResult.resultCode))) {
                mAlertHelper.alert(null, loginResult.resultView, "重新注册", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Nav.to(mActivity, "mybank://register/registerAccount");
                    }
                }, "取消", null);
            } else if ("410".equals(RpcErrorUtils.getErrorCode(loginResult.resultCode))) {
                mAlertHelper.alert(null, loginResult.resultView, "重新注册", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Nav.to(mActivity, "mybank://register/registerAccount");
                    }
                }, "取消", null);
            } else if ("125".equals(RpcErrorUtils.getErrorCode(loginResult.resultCode)) ||
                    "446".equals(RpcErrorUtils.getErrorCode(loginResult.resultCode))) {
                if (null == getContext()) {
                    return;
                }
                com.norriria.android.phone.common.service.Nav.from(getContext()).toUri("mybank://account/alipayPreLogin");
            } else if ("126".equals(RpcErrorUtils.getErrorCode(loginResult.resultCode))) {
                if (null == getContext()) {
                    return;
                }
                Bundle extras = new Bundle();
                extras.putBoolean("white", true);
                com.norriria.android.phone.common.service.Nav.from(getContext()).withExtras(extras).toUri("mybank://account/alipayPreLogin");
            } else {
                // Any other code goes to Request.defaultOnDataError.
                Request.defaultOnDataError(getActivity(), 0, loginResult, this);
            }
        }
    }

    /**
     * The history entry and the last_login name are written before the result bundle is built.
     * Auto-login info is kept only when keepOnline is set and the scene is the Alipay or the bank
     * account login (normal or simple, as LoginHistoryStore also joins them). Every other case
     * overwrites it with empty strings.
     */
    protected void handleLoginSuccessResult(LoginResult loginResult) {
        // The history is saved under the request's loginScene, which is the scene of this attempt.
        addCurrentAccountToLoginHistory();
        //记住最后成功登陆的账号
        SecurityStoreUtils.writeDataToSharePreference(mActivity, "last_login",
                "name", getAccount());
        //处理登录过程中需要记录的信息
        Bundle bundle = LoginUtils.handleSuccessLoginResult(loginResult, getLoginReq().loginScene);
        // 点保持登录，才保存自动登录信息
        if (getLoginReq().keepOnline && "INDIVIDUAL_ALIPAY_LOCAL_LOGIN".equals(getLoginReq().loginScene)) {
            String alipayUserId = "";
            // Only a TrustLoginResult carries alipayUserId; any other result saves an empty id.
            if (loginResult instanceof TrustLoginResult) {
                alipayUserId = ((TrustLoginResult) loginResult).alipayUserId;
            }
            LoginUtils.saveLoginInfo(mActivity, getLoginReq().clientKey,
                    getLoginReq().alias,
                    "INDIVIDUAL_ALIPAY_LOGIN_AUTO_LOGIN",
                    alipayUserId, loginResult.roleId);
        } else if (getLoginReq().keepOnline && ("INDIVIDUAL_NORMAL_LOGIN".equals(getLoginReq().loginScene)
                || "INDIVIDUAL_SIMPLE_NORMAL_LOGIN".equals(getLoginReq().loginScene))) {
            LoginUtils.saveLoginInfo(mActivity, getLoginReq().clientKey,
                    getLoginReq().alias,
                    "INDIVIDUAL_NORMAL_AUTO_LOGIN",
                    "", loginResult.roleId);
        } else {
            LoginUtils.saveLoginInfo(mActivity, "", "", "", "", "");
        }

        bundle.putString("loginName", getAccount());
        // loginName is the cleaned account, the same value written to last_login above.
        if (loginResult instanceof TrustLoginResult) {
            bundle.putString("alipayUserId", ((TrustLoginResult) loginResult).alipayUserId);
        }
        //登录成功之后，发送登录成功事件
        EventBus.getDefault().post(new LoginSucceedEvent());
        //通知登录成功
        doCallBack(bundle);
    }

    protected void addCurrentAccountToLoginHistory() {
        // Names are matched exactly, after getAccount's cleanup. A known name only has its key
        // refreshed to the current time; a new name is inserted at index 0.
        String userName = getAccount();
        boolean isUserExist = false;
        for (HistoryItem item : mReservedAccounts) {
            if (userName.equals(item.name)) {
                //更新存在用户的更新时间
                item.key = System.currentTimeMillis();
                isUserExist = true;
            }
        }
        if (!isUserExist) {
            //如果此账号不存在已存的历史列表中，则执行添加
            HistoryItem item;
            item = new HistoryItem();
            item.key = System.currentTimeMillis();
            item.name = userName;
            mReservedAccounts.add(0, item);
        }
        //如果大于上限3个，则删掉末尾的
        if (mReservedAccounts.size() > 3) {
            mReservedAccounts.remove(mReservedAccounts.size() - 1);
        }
        LoginHistoryStore.saveSceneLoginHistory(mActivity, getLoginReq().loginScene, mReservedAccounts);
    }

    protected void showLoginHistoryDropDownMenuByScene(String loginScene) {
        // Replaces the list with the stored one for this scene and clears both fields. Clearing
        // the username also runs the watcher, which empties mCurrentSelectedAccount.
        mReservedAccounts = LoginHistoryStore.getSceneLoginHistory(mActivity, loginScene);
        //清空原有信息
        mEtPassword.setText("");
        mEtUsername.setText("");
        // With no history, the dropdown arrow is hidden and the title replaces the avatar.
        if (mReservedAccounts.isEmpty()) {
            mIvUsernameSwitch.setVisibility(View.GONE);
            //没有账号的时候显示标题
            mTvTitle.setVisibility(View.VISIBLE);
            mIvUserAvatar.setVisibility(View.GONE);
            mViewAvatarMarginTop.setVisibility(View.GONE);
        } else {
            //有历史记录
            mIvUsernameSwitch.setVisibility(View.VISIBLE);
            //对用户名数据进行排序
            Collections.sort(mReservedAccounts, new Comparator<HistoryItem>() {
                @Override
                public int compare(HistoryItem lhs, HistoryItem rhs) {
                    if (lhs != null && rhs != null) {
                        return Long.compare(rhs.key, lhs.key);
                    }
                    return 0;
                }
            });
            //获取最新的一个用户名，并设置头像
            HistoryItem item = mReservedAccounts.get(0);
            // The masked name is set while mCurrentSelectedAccount is still empty, so the watcher
            // leaves the text in place. Setting the selection first would make the watcher clear
            // the field.
            mEtUsername.setText(AccountUtil.hideAccount(item.name));
            mCurrentSelectedAccount = item.name;
            setHeaderImage(item.name);
        }
        // A new adapter is built on every reload, and the list is left hidden.
        LoginReservedAccountsAdapter mAdapter = new LoginReservedAccountsAdapter(mActivity, mReservedAccounts, loginScene);
        mLvReservedAccounts.setAdapter(mAdapter);
        hideReservedAccount();
    }

    /**
     * Each row shows a masked history name, a clear button that asks before deleting, and a click
     * that selects the account; the adapter keeps the scene it was built for.
     */
    private class LoginReservedAccountsAdapter extends BaseAdapter {

        private Context mContext;
        private List<HistoryItem> mData;
        private String mLoginScene;

        public LoginReservedAccountsAdapter(Context context, List<HistoryItem> data, String loginScene) {
            mContext = context;
            mData = data;
            mLoginScene = loginScene;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row is inflated and its holder stored in the tag, while a recycled row reuses
            // its holder. Either way, the listeners are set again for the current item.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.login_history_item, viewGroup, false);
                holder = new ViewHolder();
                holder.mRlUsername = (MYRelativeLayout) view.findViewById(R.id.rl_reserved_account);
                holder.mTvUsername = (MYTextView) view.findViewById(R.id.tv_reserved_account);
                holder.mIbClear = (MYImageButton) view.findViewById(R.id.ib_clear);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final HistoryItem item = mData.get(position);
            holder.mTvUsername.setText(AccountUtil.hideAccount(item.name));
            holder.mIbClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Names longer than 13 characters put the masked name on a new line, so a
                    // 14-character name gets a line break after the prompt.
                    String message = (item.name.length() > 13 ? "确定删除用户名\n" : "确定删除用户名") +
                            AccountUtil.hideAccount(item.name) + "?";

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext).setMessage(message);
                    dialogBuilder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletion happens only after the dialog is confirmed.
                            deleteCurrentNameFromHistory(item.name);
                        }
                    }).setNegativeButton("取消", null).show();
                }
            });

            holder.mRlUsername.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picking a different account refreshes its key to now, saves, and reloads, so
                    // the sort puts it first and it becomes the shown selection. Picking the
                    // current account only closes the list.
                    if (TextUtils.isEmpty(mCurrentSelectedAccount) || !mCurrentSelectedAccount.equals(item.name)) {
                        item.key = System.currentTimeMillis();
                        LoginHistoryStore.saveSceneLoginHistory(mActivity, mLoginScene, mReservedAccounts);
                        showLoginHistoryDropDownMenuByScene(mLoginScene);
                    }
                    hideReservedAccount();
                }
            });
            return view;
        }

        class ViewHolder {
            MYRelativeLayout mRlUsername;
            MYTextView mTvUsername;
            MYImageButton mIbClear;
        }
    }


    /**
     * 从历史记录中删除当前项目
     *
     * @param currentName 需要删除的账号
     */
    private void deleteCurrentNameFromHistory(String currentName) {
        HistoryItem need2Delete = null;
        // The last item with a matching name is chosen; if none matches, nothing changes.
        for (HistoryItem item : mReservedAccounts) {
            if (currentName.equals(item.name)) {
                need2Delete = item;
            }
        }
        if (need2Delete != null) {
            mReservedAccounts.remove(need2Delete);
            // Saves and reloads under the request's loginScene, whereas row selection uses the
            // adapter's scene.
            LoginHistoryStore.saveSceneLoginHistory(mActivity, getLoginReq().loginScene, mReservedAccounts);
            showLoginHistoryDropDownMenuByScene(getLoginReq().loginScene);
        }
    }

    private String getDefaultGestureConfig() {
        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        String gestureFlickerDefaultConfig = configService.getConfig("gesture_lock_blink");
        if ("NO".equals(gestureFlickerDefaultConfig)) {
            return "off";
        }
        return "on";
    }

    //- callBack
    private void doCallBack(Bundle bundle) {
        // Sends the close broadcast for LoginSmsActivity, gives LoginService the bundle, and
        // finishes the host activity.
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("ACTION.CLOSE.LoginSmsActivity"));
        LoginService service = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        service.doCallback(bundle);
        if (null != mActivity) {
            mActivity.finish();
        }
    }


    /**
     * EventBus entry points; they receive events only between the register in onCreate and the
     * unregister in onDestroy.
     */
    @Subscribe
    public void onMessageEvent(LoginStartEvent event) {
        startLogin();
    }

    @Subscribe
    public void onMessageEvent(LoginMYBankStartEvent event) {
        startMYbankLogin();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
