/*
 * Screen that collects a six-digit password and hands the check to another component over
 * in-process local broadcasts. Once six digits are entered it broadcasts the check action with the
 * password and shows progress. A receiver on the result action either plays a success animation
 * and finishes, or clears the input and shows an error dialog offering retry or a reset link. If
 * the screen is destroyed without success, it broadcasts the cancel action. The receiver is
 * registered in onCreate and removed in onDestroy.
 */
package com.norriria.android.phone.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norriria.mobile.commonui.widget.MYBasePwdInputBox;
import com.norriria.mobile.commonui.widget.MYSixNumberPwdInputBox;

/**
 * 六位数字密码键盘页面
 */
public class SixNumberPasswordActivity extends Activity {

    private ImageButton mImageButton;

    private MYSixNumberPwdInputBox mPasswordInput;

    private View mProgress;

    private ImageView mSuccessView;

    /**
     * Set only by onSuccess; onDestroy reads it to decide whether to broadcast cancel.
     */
    private boolean mSuccess;

    private BroadcastReceiver mBroadcastReceiver;

    /**
     * Taken from the success image's background; the cast needs the layout to give that view an
     * animation drawable, or initView throws ClassCastException.
     */
    private AnimationDrawable mAniDraw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_six_number_password);
        // initView runs first so the fields the receiver uses are set before any result can
        // arrive.
        initView();
        registerReceiver();
    }

    private void initView() {
        mImageButton = (ImageButton) findViewById(R.id.back);
        mImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        mPasswordInput = (MYSixNumberPwdInputBox) findViewById(R.id.pwd_input);
        mPasswordInput.getSafeEditText().setOnShowEnableOk(false);
        mPasswordInput.setPwdInputListener(new MYBasePwdInputBox.PWDInputListener2() {
            @Override
            public void pwdInputed(int i, Editable editable) {
                // Acts only at exactly six characters; null or shorter input does nothing.
                if (editable != null
                        && editable.toString().length() == 6) {
                    checkPassword(editable.toString());
                }
            }
        });
        mProgress = findViewById(R.id.progress);
        mSuccessView = (ImageView) findViewById(R.id.success);
        mAniDraw = (AnimationDrawable) mSuccessView.getBackground();
        // An optional non-empty "title" extra replaces the layout's title text.
        if (getIntent() != null) {
            String title = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                ((TextView) findViewById(R.id.title)).setText(title);
            }
        }
    }

    private void cancel() {
        this.finish();
    }

    private void checkPassword(String pwd) {
        mPasswordInput.hideInputMethod();
        // Progress stays visible until a result broadcast arrives; the receiver hides it in either
        // outcome.
        mProgress.setVisibility(View.VISIBLE);
        // The password is carried in the "password" extra of an in-process broadcast; this screen
        // reacts only when a reply comes back on the result action.
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent(
                        "com.norriria.android.phone.common.ui.action.SixNumberPassword.check")
                        .putExtra("password", pwd));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first stops results from being handled after destruction; cancel is sent
        // whenever success was not reached, including the back button, the back key and the
        // reset-password path.
        unregisterReceiver();
        if (!mSuccess) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                    new Intent(
                            "com.norriria.android.phone.common.ui.action.SixNumberPassword.cancel"));
        }
    }

    @Override
    public void onBackPressed() {
        // The default behavior finishes the activity, which leads to the cancel broadcast in
        // onDestroy.
        super.onBackPressed();
    }

    private void registerReceiver() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    // A missing success extra counts as a failure.
                    boolean success = intent
                            .getBooleanExtra("success", false);
                    intent.getStringExtra("resetPasswordUri");
                    String positiveText = intent
                            .getStringExtra("positiveText");
                    if (success) {
                        onSuccess();
                    } else {
                        // Failure resets the screen for another try: progress hidden and the input
                        // box cleared.
                        mProgress.setVisibility(View.GONE);
                        mPasswordInput.clearPwd();
                        mPasswordInput.clearInput();
                        String tip = intent.getStringExtra("error");
                        // The default message and retry label apply when the broadcast omits
                        // "error" or "positiveText" or sends them empty.
                        if (TextUtils.isEmpty(tip)) {
                            tip = "密码输入错误";
                        }
                        if (TextUtils.isEmpty(positiveText)) {
                            positiveText = "重新输入";
                        }
                        // Not cancelable, so the user must pick a button; the positive button only
                        // closes the dialog, leaving the cleared input for a new attempt.
                        AlertDialog dialog = new AlertDialog.Builder(
                                SixNumberPasswordActivity.this)
                                .setMessage(tip)
                                .setCancelable(false)
                                .setPositiveButton(positiveText,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {

                                            }
                                        })
                                .setNegativeButton("找回密码",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // Opens the fixed reset-password link through an
                                                // implicit intent and finishes, which sends the
                                                // cancel broadcast because mSuccess is still false.
                                                Intent intent = new Intent();
                                                intent.setData(Uri
                                                        .parse("mybank://setting/resetTradePwd"));
                                                SixNumberPasswordActivity.this
                                                        .startActivity(intent);
                                                SixNumberPasswordActivity.this
                                                        .finish();
                                            }
                                        }).create();
                        dialog.show();
                    }
                }
            }
        };
        // Only the result action reaches this receiver.
        manager.registerReceiver(mBroadcastReceiver, new IntentFilter(
                "com.norriria.android.phone.common.ui.action.SixNumberPassword.result"));
    }

    private void unregisterReceiver() {
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    mBroadcastReceiver);
        }
    }

    private void onSuccess() {
        // Set before finishing so that onDestroy skips the cancel broadcast.
        mSuccess = true;
        mProgress.setVisibility(View.GONE);
        mSuccessView.setVisibility(View.VISIBLE);
        mAniDraw.start();
        // Finishing is delayed by 700 ms, during which the success animation plays.
        mSuccessView.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 700);
    }
}
