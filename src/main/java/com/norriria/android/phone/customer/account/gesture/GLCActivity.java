/*
 * Lock screen that a returning user must pass by drawing the stored gesture or, when it is
 * switched on, by fingerprint. onCreate loads the remaining attempt count, then initView sets up
 * the optional fingerprint panel, the avatar and masked name, the gesture listener and the links.
 * Each finished gesture goes to onLockDone: if no path is stored locally the server checks it
 * through GestureFacade, otherwise it is compared with the path from GestureLockStore, and a
 * mismatch lowers and saves the per-role attempt count. A correct gesture clears
 * GestureLockCheckLifecycleCallback.isBackground and finishes; running out of attempts opens the
 * reset dialog.
 */
package com.norriria.android.phone.customer.account.gesture;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.component.custom.RpcBizException;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.storage.HeaderImgStore;
import com.norriria.android.phone.common.utils.AccountUtil;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.common.utils.KeyboardUtils;
import com.norriria.android.phone.customer.account.common.utils.RpcErrorUtils;
import com.norriria.android.phone.customer.account.gesture.facade.GestureFacade;
import com.norriria.android.phone.customer.account.gesture.ui.LockView;
import com.norriria.android.phone.customer.account.gesture.util.GestureUtils;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mrpc.result.CommonResult;

import rx.functions.Action1;

/**
 * 手势密码校验界面
 */
public class GLCActivity extends CustomActivity {

    private SimpleDraweeView mLoginHeaderImg;

    private MYTextView mLoginName;

    private LockView mLockCheckView;

    private MYTextView mLockCheckError;

    private MYTextView mForgetPwd;

    /**
     * Sends gesture checks and password uploads to the server; each call returns an observable
     * that onLockDone subscribes to.
     */
    private GestureFacade mGestureFacade;

    private MYTextView mLoginByAccount;

    /**
     * Attempts left before the reset dialog is forced. The value 5 only holds until initData
     * replaces it with the stored per-role count.
     */
    private int mRemainTimes = 5;

    /** 指纹解锁UI相关 */
    private MYTextView mLoginByGesture;

    private ImageView mFingerPrintImage;

    private MYTextView mFingerPrintTip;

    private CancellationSignal mCancellationSignal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_lock_check);
        initData();
        initView();
    }

    @Override
    protected void initData() {
        mGestureFacade = new GestureFacade(this);
        LoginService loginService = (LoginService) ServiceManager
                .findServiceByInterface(LoginService.class.getName());
        String roleId = loginService.getAccountInfo().getRoleId();
        // The store returns 5 when the role id is empty, when nothing is saved yet or when the
        // saved text is not a number.
        mRemainTimes = GestureLockStore.getRemainCheckTimes(getBaseContext(), roleId);
    }

    /**
     * 处理可重试次数
     * @return 是否还可以继续校验
     */
    private boolean check() {
        // Zero or below means the attempts are used up, so the view is marked as an error and only
        // the reset dialog is offered. Callers stop handling input when this returns false.
        if (mRemainTimes <= 0) {
            mLockCheckView.setIsCheckError(true);
            mLockCheckView.invalidate();
            GestureUtils.invokeErrorDialog(this, mHelper, "reset");
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void initView() {
        String close = ((ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName())).getConfig("closeFPLock");
        // Fingerprint unlock is tried unless the config value is exactly "true". Any failure while
        // setting it up is swallowed, so the gesture screen still comes up.
        if (close == null || !close.equals("true")) {
            try {
                // This runs before the gesture views below are looked up. That works because the
                // fingerprint listeners only read mLockCheckError later, when they fire.
                initFingerPrintView();
            } catch (Throwable e) {
            }
        }
        mLockCheckView = (LockView) findViewById(R.id.lock_check_view);
        mLoginName = (MYTextView) findViewById(R.id.login_name);
        mLockCheckError = (MYTextView) findViewById(R.id.lock_check_error);
        mLoginHeaderImg = (SimpleDraweeView) findViewById(R.id.login_header_img);
        mForgetPwd = (MYTextView) findViewById(R.id.forget_pwd);
        mLoginByAccount = (MYTextView) findViewById(R.id.login_by_account);

        initLogo();

        initLock();

        initClick();

        // Runs once at startup, so a user whose attempts were already used up sees the reset
        // dialog at once instead of a drawable pad.
        check();
    }

    private void initLogo() {
        String uriString = "res://" + getBaseContext().getPackageName() + "/"
                + R.drawable.login_by_bank_logo;

        mLoginHeaderImg.setImageURI(Uri.parse(uriString));

        LoginService loginService = (LoginService) ServiceManager
                .findServiceByInterface(LoginService.class.getName());
        AccountInfo accountInfo = loginService.getAccountInfo();
        mLoginName.setText(AccountUtil.hideAccount(accountInfo.getLastLoginName()));

        String headerUrl = HeaderImgStore.getLoginUserImgUrlByRoleId(this, accountInfo.getRoleId());
        // A role with no stored avatar URL gets the default head drawable. The same drawable is
        // also the fallback if loading the URL fails.
        headerUrl = TextUtils.isEmpty(headerUrl) ? "res:///" + R.drawable.head_default_large : headerUrl;
        setImageUrl(mLoginHeaderImg, headerUrl, "res:///" + R.drawable.head_default_large);
    }

    private void initLock() {
        mLockCheckView.setOnLockInputListener(new LockView.OnLockInputListener() {

            @Override
            public void onLockInput(int selectCount) {
            }

            @Override
            public void onLockDone(final String path) {
                LoginService loginService = (LoginService) ServiceManager
                        .findServiceByInterface(LoginService.class.getName());
                final String roleId = loginService.getAccountInfo().getRoleId();
                // The path and the attempt count are read from the store again on every gesture,
                // not taken from the field, so counts saved elsewhere are picked up.
                String recordPath = GestureLockStore.getGestureLock(getBaseContext(), roleId);
                mRemainTimes = GestureLockStore.getRemainCheckTimes(getBaseContext(), roleId);
                if (!check()) {
                    return;
                }
                // 本地没有记录过，交由服务端校验
                if (TextUtils.isEmpty(recordPath)) {
                    // The server check lowers no local attempt count; how many tries are allowed
                    // is left to the server's error code.
                    mGestureFacade.validate(path.trim()).subscribe(
                            new Action1<Object>() {
                                @Override
                                public void call(Object t) {

                                    // 手势密码验证成功
                                    GestureLockCheckLifecycleCallback.isBackground = false;
                                    LoginService loginService = (LoginService) ServiceManager
                                            .findServiceByInterface(LoginService.class
                                                    .getName());
                                    // Marks this process as holding a confirmed gesture.
                                    // setGestureLock then saves the path, turns the switch on and
                                    // resets attempts to 5, so later gestures are compared
                                    // locally.
                                    GestureLockStore.setHasGestureLock(true);
                                    GestureLockStore.setGestureLock(
                                            getBaseContext(),
                                            loginService.getAccountInfo()
                                                    .getRoleId(), path);
                                    finish();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable error) {
                                    // 服务端校验失败
                                    if (error instanceof RpcBizException) {
                                        CommonResult rpcResult = ((RpcBizException) error)
                                                .getResult();
                                        // Error code "449" sends the user straight to the reset
                                        // dialog, with the error state cleared first. Any other
                                        // business error shows the server's resultView text.
                                        if (TextUtils.equals(RpcErrorUtils.getErrorCode(rpcResult.resultCode),
                                                "449")) {

                                            mLockCheckError.setText("");
                                            mLockCheckView.setIsCheckError(false);
                                            mLockCheckView.invalidate();
                                            // The 100 ms delay lets the view redraw without the
                                            // error mark before the dialog opens and the drawn
                                            // path is cleared.
                                            mLockCheckView.postDelayed(
                                                    new Runnable() {
                                                        public void run() {

                                                            GestureUtils.invokeErrorDialog(GLCActivity.this,mHelper, "reset");
                                                            mLockCheckView
                                                                    .clear();
                                                        }
                                                    }, 100);
                                        } else {
                                            showCheckError(rpcResult.resultView);
                                        }
                                    } else {
                                        // Any failure other than RpcBizException, such as a
                                        // transport error, gets this generic network message.
                                        showCheckError("网络异常，请稍后重试");
                                    }
                                }
                            }
                    );
                } else {
                    // 手势密码比较
                    if (!recordPath.equals(path)) {
                        mLockCheckView.setIsCheckError(true);
                        mLockCheckView.invalidate();
                        mLockCheckView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                mLockCheckView.clear();

                            }
                        }, 500);

                        // Example: with 3 attempts saved, a wrong gesture leaves 2. That shows
                        // "密码错误，还可以输入2次" and saves 2 for this role.
                        mRemainTimes = mRemainTimes - 1;

                        // When the last attempt is used, 0 is saved so that the check at the start
                        // of the next onLockDone, and initView on a restart, go straight to the
                        // dialog.
                        if (mRemainTimes <= 0) {
                            GestureLockStore.setRemainCheckTimes(getBaseContext(), roleId, mRemainTimes);
                            mLockCheckError.setText("");
                            mLockCheckView.setIsCheckError(false);
                            mLockCheckView.invalidate();
                            mLockCheckView.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    GestureUtils.invokeErrorDialog(GLCActivity.this,mHelper, "reset");
                                    mLockCheckView
                                            .clear();
                                }
                            }, 100);
                        } else {
                            String errorTip = String.format("密码错误，还可以输入%d次", mRemainTimes);
                            mLockCheckError.setText(errorTip);

                            GestureLockStore.setRemainCheckTimes(getBaseContext(), roleId, mRemainTimes);
                        }

                    } else {
                        // 手势密码验证成功
                        if (!GestureLockStore.hasGestureLock()) {
                            // A match while the in-memory flag is false, for example after a
                            // process restart, uploads the stored path to the server again. Both
                            // the result and any error are ignored.
                            mGestureFacade.setPassword(recordPath, false)
                                    .subscribe(new Action1<Object>() {
                                                   @Override
                                                   public void call(Object t) {
                                                   }
                                               },
                                            new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable error) {
                                                }
                                            }
                                    );
                        }
                        // A correct gesture restores the full 5 attempts for this role.
                        GestureLockStore.setRemainCheckTimes(getBaseContext(), roleId, 5);
                        //解锁成功后，将解锁状态切换为前台
                        GestureLockCheckLifecycleCallback.isBackground = false;
                        finish();
                    }
                }
            }
        });
    }

    private void initClick() {
        mForgetPwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLockCheckError.setText("");
                mLockCheckView.setIsCheckError(false);
                mLockCheckView.invalidate();

                GestureUtils.forgetPassword(GLCActivity.this,"reset");
            }
        });

        mLoginByAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GestureUtils.cleanGestureGoLogin(GLCActivity.this, mHelper);
            }
        });

        // Hides any soft keyboard 200 ms after setup, once the window has been laid out.
        mLoginByAccount.postDelayed(new Runnable() {

            @Override
            public void run() {
                KeyboardUtils.hideInputMethod(GLCActivity.this);
            }
        }, 200);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so this screen can only be left by unlocking, by resetting or
        // by switching to account login.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 屏蔽返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Marks the drawn gesture as wrong, clears it after 500 ms and shows the message.
     */
    private void showCheckError(String message) {
        mLockCheckView.setIsCheckError(true);
        mLockCheckView.invalidate();
        mLockCheckView.postDelayed(
                new Runnable() {

                    @Override
                    public void run() {
                        mLockCheckView
                                .clear();

                    }
                }, 500);
        mLockCheckError.setText(message);
    }

    @Override
    protected void onDestroy() {
        // Stops any fingerprint check still running so the sensor is released when the screen goes
        // away.
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
        }
        super.onDestroy();
    }

    /**
     * 设置图片URL
     *
     * @param draweeView
     * @param imgUrl
     * @param failedUrl 加载失败时使用的图片
     */
    private void setImageUrl(final SimpleDraweeView draweeView, final String imgUrl, final String failedUrl) {
        BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {

                // The fallback controller is built without a listener, so if the fallback also
                // fails loading stops there instead of looping.
                PipelineDraweeControllerBuilder builder1 = Fresco.newDraweeControllerBuilder();
                builder1.setUri(Uri.parse(failedUrl));
                AbstractDraweeController controller = builder1.build();
                draweeView.setController(controller);
            }
        };

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setControllerListener(controllerListener);
        builder.setUri(Uri.parse(imgUrl));
        AbstractDraweeController controller = builder.build();
        draweeView.setController(controller);
    }

    /**
     * 初始化指纹解锁相关的View
     */
    private void initFingerPrintView() {

        // FingerprintManager exists from API 23 on; older devices, devices without a sensor and
        // devices with no enrolled fingers keep the gesture layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            FingerprintManager mFingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            if (mFingerprintManager == null) {
                return;
            }
            if (!mFingerprintManager.isHardwareDetected()) {
                return;
            }
            if (!mFingerprintManager.hasEnrolledFingerprints()) {
                return;
            }

            // The fingerprint panel replaces the gesture layout only when the user has set this
            // preference to "true"; it defaults to "false".
            String isOpen = SharePreferenceUtils.getDataFromSharePreference(this, "fingerprintLock", "isOpen", "false");

            if (TextUtils.equals(isOpen, "true")) {
                findViewById(R.id.GLCActivity_gesture_layout).setVisibility(View.GONE);
                findViewById(R.id.GLCActivity_fingerPrint_layout).setVisibility(View.VISIBLE);
                mFingerPrintImage = (ImageView) findViewById(R.id.GLCActivity_fingerPrint_image);
                mFingerPrintTip = (MYTextView) findViewById(R.id.GLCActivity_fingerprint_tip);
                mFingerPrintTip.setText("请进行指纹登录");
                mLoginByGesture = (MYTextView) findViewById(R.id.GLCActivity_fingerprint_btn);

                mLoginByGesture.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Switching back to the gesture pad cancels the fingerprint check; the
                        // error callback below then sees the cancellation and stays silent.
                        mLockCheckError.setText("");
                        findViewById(R.id.GLCActivity_gesture_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.GLCActivity_fingerPrint_layout).setVisibility(View.GONE);
                        if (mCancellationSignal != null) {
                            mCancellationSignal.cancel();
                        }

                    }
                });

                // A new signal is kept in the field so that onDestroy and the switch button can
                // cancel this check.
                mCancellationSignal = new CancellationSignal();
                // Runs without a crypto object and with flags 0, so only the system's match result
                // is used.
                mFingerprintManager.authenticate(null, mCancellationSignal, 0,
                        new FingerprintManager.AuthenticationCallback() {

                            @Override
                            public void onAuthenticationError(int errorCode, CharSequence errString) {
                                super.onAuthenticationError(errorCode, errString);
                                // Also called when the check is cancelled on purpose.
                                if (mCancellationSignal.isCanceled()) {
                                    return;
                                }
                                // Any other error, for example too many failed tries, is shown as
                                // text while the fingerprint panel stays on screen.
                                mLockCheckError.setText("指纹解锁失败,请使用手势密码解锁");
                            }

                            @Override
                            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                                super.onAuthenticationSucceeded(result);
                                mFingerPrintTip.setText("验证成功");
                                mFingerPrintImage.setImageResource(R.drawable.account_fingerprint_done);
                                // The success state is shown for 500 ms before the screen closes.
                                mFingerPrintImage.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 500);

                            }

                            @Override
                            public void onAuthenticationFailed() {
                                // A single unmatched finger changes nothing on screen and does not
                                // end the check.
                                super.onAuthenticationFailed();
                            }
                        }, null);

            }
        }
    }
}
