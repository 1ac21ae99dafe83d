/*
 * Lets the user draw a new gesture pattern twice, and when the two drawings match it saves the
 * pattern through GestureFacade. On success it also stores the pattern locally for the current
 * role and closes. mLockPassword holds the first drawing between the two attempts, and any error
 * clears it so the user starts over. The "from" intent extra changes the behaviour: "reset" is
 * passed to setPassword, and "login" hides back, adds a skip button and keeps the screen alive
 * across onPause.
 */
package com.norriria.android.phone.customer.account.gesture;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.gesture.facade.GestureFacade;
import com.norriria.android.phone.customer.account.gesture.ui.LockView;
import com.norriria.android.phone.customer.account.gesture.ui.PreviewView;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import rx.functions.Action1;

public class SetGestureLockActivity extends CustomActivity {

    private GestureFacade mGestureFacade;
    private MYTitleBar mTitleBar;
    private LockView mLockCheckView;
    private MYTextView mSetLockTips;
    private MYTextView mInputErrorTips;
    private PreviewView mLockCheckPreview;
    /**
     * Null means the next drawing is taken as the first one, and non-null means the next drawing
     * is compared with it.
     */
    private String mLockPassword;
    private String mFrom;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_gesture_lock);
        initData();
        initView();
    }


    /**
     * Must run before initView, because the title bar setup and onPause both read mFrom.
     */
    protected void initData() {
        mGestureFacade = new GestureFacade(this);
        mFrom = getIntent().getStringExtra("from");
    }

    protected void initView() {
        mTitleBar = (MYTitleBar) findViewById(R.id.titleBar);
        mLockCheckView = (LockView) findViewById(R.id.lock_check_view);
        mSetLockTips = (MYTextView) findViewById(R.id.set_lock_tips);
        mInputErrorTips = (MYTextView) findViewById(R.id.input_error_tips);
        mLockCheckPreview = (PreviewView) findViewById(R.id.lock_check_preview);
        mLockCheckView.setIsSetGesture(true);

        mLockCheckView.setOnLockInputListener(new LockView.OnLockInputListener() {
            @Override
            public void onLockInput(int digest) {

            }

            @Override
            public void onLockDone(String result) {
                // A trimmed result shorter than 4 characters is rejected. After 500 ms the state
                // resets fully, so a too-short second drawing also throws away the first one.
                if (result.trim().length() < 4) {
                    mInputErrorTips.setText("至少连接4个点，请重新绘制");
                    mInputErrorTips.setVisibility(View.VISIBLE);
                    mSetLockTips.setVisibility(View.GONE);
                    mLockCheckView.setIsCheckError(true);
                    mLockCheckView.invalidate();

                    mLockCheckView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLockPassword = null;
                            mLockCheckPreview.showPath("");
                            mSetLockTips.setText("请绘制解锁图形");
                            mSetLockTips.setVisibility(View.VISIBLE);
                            mInputErrorTips.setVisibility(View.GONE);
                            mLockCheckView.clear();
                        }
                    }, 500);
                } else if (mLockPassword == null) {
                    mLockPassword = result.trim();
                    mLockCheckPreview.showPath(mLockPassword);
                    mSetLockTips.setText("请再次绘制解锁图形");
                    mSetLockTips.setVisibility(View.VISIBLE);
                    mInputErrorTips.setVisibility(View.GONE);
                    mLockCheckView.invalidate();
                    mLockCheckView.clear();
                } else if (mLockPassword.equals(result.trim())) {
                    // TextUtils.equals handles a null mFrom, so a missing extra means a plain set
                    // rather than a reset.
                    boolean isReset = TextUtils.equals(mFrom, "reset");
                    mGestureFacade.setPassword(mLockPassword, isReset).subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            // Local storage is written only after the facade reports success. The
                            // role-keyed pattern and the flag are what
                            // ManageGestureLockActivity.onResume checks to decide that a lock
                            // exists.
                            LoginService loginService = ((LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName()));
                            GestureLockStore.setHasGestureLock(true);
                            GestureLockStore.setGestureLock(getBaseContext(), loginService.getAccountInfo().getRoleId(), mLockPassword);
                            finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // After the shared error handler runs, the view clears at once and the
                            // prompts return to the first-drawing state after 500 ms.
                            mDefaultOnError.call(throwable);
                            mLockCheckView.invalidate();
                            mLockCheckView.clear();
                            mLockCheckView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mLockPassword = null;
                                    mLockCheckPreview.showPath("");
                                    mSetLockTips.setText("请输入解锁图形");
                                    mSetLockTips.setVisibility(View.VISIBLE);
                                    mInputErrorTips.setVisibility(View.GONE);
                                    mLockCheckView.clear();
                                }
                            }, 500);
                        }
                    });
                } else {
                    // On a mismatch the first drawing is also dropped after 500 ms, so the user
                    // must draw the pattern twice again rather than just retry the second drawing.
                    mInputErrorTips.setText("与上次绘制不一致,请重新绘制");
                    mInputErrorTips.setVisibility(View.VISIBLE);
                    mSetLockTips.setVisibility(View.GONE);
                    mLockCheckView.setIsCheckError(true);
                    mLockCheckView.invalidate();
                    mLockCheckView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLockPassword = null;
                            mLockCheckPreview.showPath("");
                            mSetLockTips.setText("请输入解锁图形");
                            mSetLockTips.setVisibility(View.VISIBLE);
                            mInputErrorTips.setVisibility(View.GONE);
                            mLockCheckView.clear();
                        }
                    }, 500);
                }
            }
        });

        if ("login".equals(mFrom)) {
            mTitleBar.setShowBackButton(false);
            mTitleBar.setGenericButtonText("跳过");
            mTitleBar.setGenericButtonVisiable(true);
            mTitleBar.setGenericButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skipping clears any stored pattern for the role and records the switch as
                    // "off" before closing, so no lock stays set from the login flow.
                    LoginService loginService = ((LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName()));
                    GestureLockStore.clearGestureLock(getBaseContext(), loginService.getAccountInfo().getRoleId());
                    GestureLockStore.setGestureLockSwitch(getBaseContext(), loginService.getAccountInfo().getRoleId(), "off");
                    finish();
                }
            });
        }
    }

    protected void onPause() {
        super.onPause();
        // Outside the login flow, any pause such as going to the background closes the screen and
        // abandons a half-entered pattern. From login, the screen stays so the user can still set
        // or skip a lock.
        if (!"login".equals(mFrom)) {
            finish();
        }
    }
}
