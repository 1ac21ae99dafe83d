/*
 * Lets the logged-in user set a gesture pattern by drawing it twice. The first valid drawing is
 * held in lockPassword and shown in the preview, and the second must match it; a match stores the
 * pattern and turns the gesture switch on for the current role id. The screen opens only while
 * GestureLockStore.canSetGesture() is true, and every finish() clears that flag. When launched
 * from login, a skip button replaces the back button, and pausing does not close the screen.
 */
package com.norriria.android.phone.customer.account.gesture;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.gesture.ui.LockView;
import com.norriria.android.phone.customer.account.gesture.ui.PreviewView;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

public class SetGestureLockctivity extends CustomActivity {

    MYTitleBar titleBar;
    LockView lock_check_view;
    MYTextView set_lock_tips, input_error_tips;
    PreviewView lock_check_preview;
    /**
     * An intent extra equal to login switches on skip-button mode and keeps the screen alive
     * across onPause.
     */
    String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_gesture_lock);
        // When setting is not allowed, a parameter-error toast is shown and the activity finishes,
        // which also resets the flag.
        if (GestureLockStore.canSetGesture()) {
            from = getIntent().getStringExtra("from");
            titleBar = (MYTitleBar) findViewById(R.id.titleBar);
            lock_check_view = (LockView) findViewById(R.id.lock_check_view);
            set_lock_tips = (MYTextView) findViewById(R.id.set_lock_tips);
            input_error_tips = (MYTextView) findViewById(R.id.input_error_tips);
            lock_check_preview = (PreviewView) findViewById(R.id.lock_check_preview);
            lock_check_view.setIsSetGesture(true);
            lock_check_view.setOnLockInputListener(new LockView.OnLockInputListener() {
                @Override
                public void onLockInput(int code) {
                }

                @Override
                public void onLockDone(String password) {
                    // Drawings shorter than four characters after trimming, such as a
                    // three-character password, are rejected. The view redraws in its error state
                    // and resets after 500 ms.
                    if (password.trim().length() < 4) {
                        input_error_tips.setText("至少连接4个点，请重新绘制");
                        input_error_tips.setVisibility(View.VISIBLE);
                        set_lock_tips.setVisibility(View.GONE);
                        lock_check_view.setIsCheckError(true);
                        lock_check_view.invalidate();
                        lock_check_view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing lockPassword here also discards a first drawing that
                                // was already accepted, so a short second drawing restarts the
                                // whole process.
                                lockPassword = null;
                                lock_check_preview.showPath("");
                                set_lock_tips.setText("请绘制解锁图形");
                                set_lock_tips.setVisibility(View.VISIBLE);
                                input_error_tips.setVisibility(View.GONE);
                                lock_check_view.clear();
                            }
                        }, 500);
                        return;
                    }

                    // A null lockPassword means the first drawing is still expected; it is stored
                    // trimmed so that the later equals check compares the same form.
                    if (lockPassword == null) {
                        lockPassword = password.trim();
                        lock_check_preview.showPath(lockPassword);
                        set_lock_tips.setText("请再次绘制解锁图形");
                        set_lock_tips.setVisibility(View.VISIBLE);
                        input_error_tips.setVisibility(View.GONE);
                        lock_check_view.invalidate();
                        lock_check_view.clear();
                    } else {
                        // A mismatch on the second drawing resets lockPassword after 500 ms, so
                        // the user must draw the first pattern again rather than only retry the
                        // confirmation.
                        if (!lockPassword.equals(password.trim())) {
                            input_error_tips.setText("与上次绘制不一致,请重新绘制");
                            input_error_tips.setVisibility(View.VISIBLE);
                            set_lock_tips.setVisibility(View.GONE);
                            lock_check_view.setIsCheckError(true);
                            lock_check_view.invalidate();
                            lock_check_view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lockPassword = null;
                                    lock_check_preview.showPath("");
                                    set_lock_tips.setText("请输入解锁图形");
                                    set_lock_tips.setVisibility(View.VISIBLE);
                                    input_error_tips.setVisibility(View.GONE);
                                    lock_check_view.clear();
                                }
                            }, 500);
                        } else {
                            // Both the pattern and the on switch are stored under the current
                            // account's role id, so LoginService must have an account available.
                            LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
                            GestureLockStore.setGestureLock(getBaseContext(), loginService.getAccountInfo().getRoleId(), password.trim());
                            GestureLockStore.setGestureLockSwitch(getBaseContext(), loginService.getAccountInfo().getRoleId(), "on");
                            finish();
                        }
                    }
                }
            });
            if ("login".equals(from)) {
                titleBar.setShowBackButton(false);
                titleBar.setGenericButtonText("跳过");
                titleBar.setGenericButtonVisiable(true);
                titleBar.setGenericButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
                        // Skipping removes any stored gesture for this role and sets its switch to
                        // off before closing.
                        GestureLockStore.clearGestureLock(getBaseContext(), loginService.getAccountInfo().getRoleId());
                        GestureLockStore.setGestureLockSwitch(getBaseContext(), loginService.getAccountInfo().getRoleId(), "off");
                        finish();
                    }
                });
            }
        } else {
            Toast.makeText(getBaseContext(), "参数错误", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Holds the first accepted drawing between the two onLockDone calls; it is null while waiting
     * for the first one.
     */
    String lockPassword;

    @Override
    protected void onPause() {
        super.onPause();
        // Outside the login flow, leaving the screen abandons setup, and finish() then also clears
        // the can-set flag.
        if (!"login".equals(from)) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every close path, including the parameter-error path, so the screen cannot
        // reopen until canSetGesture is enabled again.
        GestureLockStore.setCanSetGesture(false);
    }

}
