/*
 * Checks the user's drawn gesture against the pattern stored for the current login role, then
 * continues with the action passed in. initData reads the action first, then initView wires the
 * lock view, the forgot-password link and a start-up check of remaining attempts. A match resets
 * the attempt count and hands off to GestureUtils. Running out of attempts clears the stored
 * pattern and sets a flag that makes onPause log out and start a new login. Every pause finishes
 * the activity.
 */
package com.norriria.android.phone.customer.account.gesture;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.gesture.ui.LockView;
import com.norriria.android.phone.customer.account.gesture.util.GestureUtils;
import com.norriria.android.phone.customer.account.login.callback.GoHomeAccountChangeCallback;
import com.norriria.mobile.commonui.widget.MYTextView;

/**
 * 验证手势锁页面
 */
public class SetGestureLockCheckActivity extends CustomActivity {

    /**
     * 手势锁
     */
    private LockView mLockView;
    /**
     * 验证手势时提示
     */
    private MYTextView mInputTips;
    /**
     * 输入错误时提示
     */
    private MYTextView mInputErrorTips;
    /**
     * 错误次数，初始为5次
     */
    private int mRemainTimes = 5;
    /**
     * 忘记密码按钮
     */
    private MYTextView mForgetPwd;
    /**
     * 回退操作action，默认为关闭（close）
     */
    private String mAction = "close";
    /**
     * 是否跑去重新登陆
     */
    private boolean mIsGoWaitingLogin = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_gesture_lock_check);
        initData();
        initView();
    }

    @Override
    protected void initData() {
        // The intent extra wins; the data URI's action query parameter is read only when the extra
        // is null or empty, so mAction can still end up null or empty.
        mAction = getIntent().getStringExtra("action");
        if (TextUtils.isEmpty(mAction)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                mAction = uri.getQueryParameter("action");
            }
        }
    }

    @Override
    protected void initView() {
        mLockView = (LockView) findViewById(R.id.lock_check_view);
        mInputTips = (MYTextView) findViewById(R.id.input_tips);
        mInputErrorTips = (MYTextView) findViewById(R.id.input_error_tips);
        mForgetPwd = (MYTextView) findViewById(R.id.forget_pwd);

        // initLock loads mRemainTimes from the store and check() reads it, so check() must run
        // after initLock.
        initLock();
        initClick();
        check();
    }

    /**
     * The role and saved pattern are read once here; every finished drawing is compared against
     * this captured pwd.
     */
    private void initLock() {
        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        final String roleId = loginService.getAccountInfo().getRoleId();
        final String pwd = GestureLockStore.getGestureLock(getBaseContext(), roleId); // 已经保存过的手势锁
        // Reading the persisted count keeps the limit across reopenings instead of restarting at
        // the field's initial 5.
        mRemainTimes = GestureLockStore.getRemainCheckTimes(getBaseContext(), roleId);

        mLockView.setOnLockInputListener(new LockView.OnLockInputListener() {

            @Override
            public void onLockInput(int count) {
            }

            @Override
            public void onLockDone(String lock) {
                // 输入的手势和已保存的手势锁不一致
                if (!pwd.equals(lock)) {
                    mLockView.setIsCheckError(true);
                    mLockView.invalidate();
                    // The error state stays drawn for 500 ms before the view is cleared for the
                    // next try.
                    mLockView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLockView.clear();
                        }
                    }, 500);
                    // Example: starting from 5, the first wrong drawing leaves 4 and shows
                    // "还可以输入4次"; the fifth wrong one reaches 0 and takes the else branch.
                    mRemainTimes--;
                    if (mRemainTimes > 0) {
                        String tips = String.format("密码错误，还可以输入%d次", mRemainTimes);
                        // 保存修改后的错误次数信息
                        GestureLockStore.setRemainCheckTimes(getBaseContext(), roleId, mRemainTimes);
                        mInputErrorTips.setText(tips);
                        mInputErrorTips.setVisibility(View.VISIBLE);
                        mInputTips.setVisibility(View.GONE);
                    } else { // 错误次数已达最大值
                        // 清除手势锁
                        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
                        String roleId = loginService.getAccountInfo().getRoleId();
                        GestureLockStore.clearGestureLock(getBaseContext(), roleId);
                        // Logout and re-login are deferred to onPause, which runs when this screen
                        // is paused, such as when the next page opens.
                        mIsGoWaitingLogin = true;
                        // 弹出对话框提示用户错误次数已达最大值，并跳转到相应的页面
                        GestureUtils.invokeErrorDialog(SetGestureLockCheckActivity.this, mHelper, mAction);
                    }
                }
                // 校验通过
                else {
                    // 重置可用次数
                    GestureLockStore.setRemainCheckTimes(getBaseContext(), roleId, 5);
                    // The count was reset to 5 just before, so the next check starts with all
                    // tries; GestureUtils then carries out mAction.
                    GestureUtils.goGestureAction(SetGestureLockCheckActivity.this, mAction);
                }
            }
        });

    }

    private void initClick() {
        mForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GestureUtils.forgetPassword(SetGestureLockCheckActivity.this, mAction);
            }
        });
    }

    /**
     * Covers opening the screen with a stored count of 0 or below: the same error state, dialog
     * and pending logout as a fifth failure follow, with no drawing.
     */
    private void check() {
        if (mRemainTimes <= 0) {
            mLockView.setIsCheckError(true);
            mLockView.invalidate();
            GestureUtils.invokeErrorDialog(SetGestureLockCheckActivity.this, mHelper, mAction);
            mIsGoWaitingLogin = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // True is passed so the logout callback does not call finish() a second time.
        if (mIsGoWaitingLogin) {
            cleanGestureGoLogin(true);
        }
        // Runs on every pause, so leaving the app or opening another page always closes this
        // check.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the check cannot be dismissed without drawing or using
        // forgot-password.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the flag first so a later pause starts no second logout, removes the stored pattern
     * and logs out behind a progress dialog; when logout completes it starts login with a callback
     * holding the old role.
     */
    private void cleanGestureGoLogin(final boolean hasFinish) {
        mIsGoWaitingLogin = false;
        final LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        final String roleId = loginService.getAccountInfo().getRoleId();
        GestureLockStore.clearGestureLock(getBaseContext(), roleId);
        mHelper.showProgressDialog("");
        loginService.logout(new LoginService.LoginOutCallback() {
                                @Override
                                public void onLoginOut() {
                                    mHelper.dismissProgressDialog();
                                    loginService.login(getBaseContext(),new GoHomeAccountChangeCallback(roleId,loginService, SetGestureLockCheckActivity.this));
                                    if (!hasFinish) {
                                        finish();
                                    }
                                }
                            }

        );

    }

}
