/*
 * Shows the outcome of locking or unlocking an account, chosen by an integer status in the
 * launching intent, along with an optional title, description, result code and card number. Both
 * onCreate and onNewIntent copy the extras into fields and then rebuild the view, so a relaunch
 * redraws the page from the new intent. From the lock-failure state the user can retry. A
 * six-digit password check runs, its encrypted password is sent as a lockCustomer request, and
 * onDataSuccess or onDataError redraws the page as success or failure. A successful lock sends a
 * local broadcast, and leaving after an unlock returns RESULT_OK to the caller.
 */
package com.norriria.android.phone.customer.account.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alipay.fc.custprod.biz.service.gw.api.customer.CustomerServiceRpcManager;
import com.norriria.android.phone.common.callback.password.SixDigitsPwdValidateCallBack;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.service.api.PasswordService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.common.utils.Nav;
import com.norriria.android.phone.customer.account.utils.AccountLog;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYResultView;
import com.norriria.mobile.commonui.widget.MYTitleBar;
import com.norriria.mrpc.result.CommonResult;

/**
 * 账户锁定/解锁结果页面
 */
public class LockAccountResultActivity extends CustomActivity {
    /**
     * Request code for the lockCustomer call; onDataSuccess and onDataError compare against it so
     * that only replies to that call redraw this page.
     */
    private static final int REQUEST_LOCK_ACCOUNT = 10000;
    /**
     * 锁定页面的结果显示
     */
    protected MYResultView mResultView;

    /**
     * 再次点击锁定
     */
    protected MYButton mLockAgainBtn;

    /**
     * 完成
     */
    protected MYButton mFinishBtn;

    /**
     * 回退到上页
     */
    protected MYButton mBackBtn;

    protected MYTitleBar mTitleBar;

    /**
     * Optional title from the intent; each state falls back to its own string resource when this
     * is null or empty.
     */
    private String mTitle;

    /**
     * Description shown under the result; empty means the state's default text. A failed retry
     * replaces it with the server's resultView, and a successful retry clears it.
     */
    private String mDescList;

    /**
     * Status from the intent, or -1 when absent. initView uses it to pick the page state, and
     * onBackPressed uses it to decide whether RESULT_OK is set.
     */
    private int mLockStatus;

    /**
     * Result code of the earlier failure; its suffix decides what the retry button does.
     */
    private String mResultCode;

    private String mCardNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lockaccount_result);
        // The extras must be in fields before initView runs, because it reads them to choose the
        // state.
        parseParams();
        initView();
    }

    private void parseParams() {
        try {
            // The -1 default marks a missing status so that the check below can close the page.
            mLockStatus = getIntent().getIntExtra("status", -1);
            mTitle = getIntent().getStringExtra("title");
            mDescList = getIntent().getStringExtra("descList");
            mResultCode = getIntent().getStringExtra("resultCode");
            mCardNo = getIntent().getStringExtra("cardNo");

        } catch (Exception e) {
            this.finish();
        }
        // A missing status closes the page. initView still runs afterward, and its else branch
        // also calls finish for any other unknown value.
        if (mLockStatus == -1) {
            this.finish();
        }
    }

    @Override
    protected void initView() {
        mTitleBar = (MYTitleBar) findViewById(R.id.title_bar);
        mResultView = (MYResultView) findViewById(R.id.lock_resultview);
        mLockAgainBtn = (MYButton) findViewById(R.id.lock_result_tryagain);
        mFinishBtn = (MYButton) findViewById(R.id.lock_result_finish);
        mBackBtn = (MYButton) findViewById(R.id.lock_result_back);

        // With no back arrow in the title bar, leaving goes through back, finishActivity or the
        // system back key, and all of them reach onBackPressed.
        mTitleBar.setShowBackButton(false);

        // 1006: 锁定失败, 1007: 锁定成功, 1005: 解锁成功
        if (1006 == mLockStatus ) {
            mTitleBar.setTitleText(getString(R.string.lock_lock_account_result));
            setStatusLockFail(mResultCode);
        } else if (1007 == mLockStatus) {
            mTitleBar.setTitleText(getString(R.string.lock_lock_account_result));
            setStatusLockSuccess();
        } else if (1005 == mLockStatus) {
            mTitleBar.setTitleText(getString(R.string.lock_unlock_account_result));
            setStatusUnLockSuccess();
        }else {
            finish();
        }
    }

    /**
     * 解锁结果---设置为成功
     */
    private void setStatusUnLockSuccess() {
        mLockAgainBtn.setVisibility(View.GONE);
        mBackBtn.setVisibility(View.GONE);
        mFinishBtn.setVisibility(View.VISIBLE);
        // An unlock success shows only the finish button and an empty description. The title falls
        // back to the unlock-success string when mTitle is null or empty.
        String title = TextUtils.isEmpty(mTitle) ? getResources()
                .getString(R.string.unlock_success) : mTitle;
        mResultView.setStatusSuccess(title, "");
    }

    /**
     * 锁定结果---设置为成功
     */
    private void setStatusLockSuccess() {
        mLockAgainBtn.setVisibility(View.GONE);
        mFinishBtn.setVisibility(View.VISIBLE);
        mBackBtn.setVisibility(View.GONE);
        String title = TextUtils.isEmpty(mTitle) ? getResources()
                .getString(R.string.lock_success) : mTitle;
        // The description falls back to the default lock text when empty, which is why
        // onDataSuccess clears mDescList before calling here.
        String desc = TextUtils.isEmpty(mDescList) ? getString(R.string.lock_account_lock_desc) : mDescList;
        mResultView.setStatusSuccess(title, desc);
    }

    /**
     * 锁定结果---设置为失败
     */
    private void setStatusLockFail(String resultCode) {
        // A non-empty result code ending in 304 turns the retry button into a link to the
        // reset-trade-password page. Any other code, or none, keeps it as a retry that re-runs the
        // password check. TextUtils.isEmpty guards the endsWith call against null.
        if (!TextUtils.isEmpty(resultCode)
                && resultCode.endsWith("304")) {
            mLockAgainBtn.setText("找回交易密码");
            mLockAgainBtn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Nav.to(LockAccountResultActivity.this.getBaseContext(), "mybank://setting/resetTradePwd");
                                                }
                                            });
        }else {
            mLockAgainBtn.setText(getString(R.string.lock_tryagain));
            mLockAgainBtn.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     checkPasswordService();
                                                 }
                                             });
        }
        // Failure shows the back button and hides finish. The retry button is not made visible
        // here, so it keeps whatever visibility the layout or an earlier state gave it.
        mBackBtn.setVisibility(View.VISIBLE);
        mFinishBtn.setVisibility(View.GONE);
        String title = TextUtils.isEmpty(mTitle) ? getResources()
                .getString(R.string.lock_fail) : mTitle;
        // Falls back to the try-again text when neither the intent nor the server supplied a
        // description.
        String desc = TextUtils.isEmpty(mDescList) ? getString(R.string.lock_fail_tryagain) : mDescList;
        mResultView.setStatusFail(title, desc);
    }

    /**
     * Click handler with the View signature; going through onBackPressed keeps the RESULT_OK rule
     * for unlocks.
     */
    public void back(View view) {
        onBackPressed();
    }

    /**
     * 完成
     */
    public void finishActivity(View v) {
        // Behaves like back, so finishing after an unlock also returns RESULT_OK.
        onBackPressed();
    }



    /**
     * 密码校验框
     */
    private void checkPasswordService() {
        // Looks up the password service by interface name; the callback below runs when the
        // six-digit entry ends.
        PasswordService passwordService = ServiceManager.findServiceByInterface(PasswordService.class.getName());
        passwordService.validateSixDigitsPwd(mHelper,LockAccountResultActivity.this, new SixDigitsPwdValidateCallBack() {
            @Override
            public void onResult(Bundle bundle) {
                // Only a non-null bundle whose success flag is true leads to lockAccount with the
                // encrypted password. A null bundle or a false flag just logs, and the failure
                // page stays as it is.
                if (bundle != null && bundle.getBoolean("success")) {
                    AccountLog.w("onPasswordSuccess");
                    if (bundle.getBoolean("success")) {
                        AccountLog.i("密码回调成功");
                        String encryptPwd = bundle.getString("encryptPwd");
                        lockAccount(encryptPwd);
                    } else {
                        AccountLog.i("密码校验失败！");
                    }
                } else {
                    AccountLog.w("oPasswordFailed");
                }
            }
        });
    }

    /**
     * 锁定账户请求
     */
    protected void lockAccount(String encryptPwd) {
        // Sends lockCustomer with an empty first argument and the encrypted password. The reply
        // comes back through onDataSuccess or onDataError, tagged with REQUEST_LOCK_ACCOUNT.
        requestData(REQUEST_LOCK_ACCOUNT, CustomerServiceRpcManager.class, "lockCustomer", "", encryptPwd);
    }

    @Override
    public void onDataSuccess(int requestCode, Object data) {
        super.onDataSuccess(requestCode, data);
        if (REQUEST_LOCK_ACCOUNT == requestCode) {
            // Clearing the description makes setStatusLockSuccess show the default lock text
            // instead of the failure text left by the earlier attempt.
            mDescList = "";
            setStatusLockSuccess();
            // Sent through LocalBroadcastManager, so only receivers registered with it inside this
            // app process get the lock-status change.
            Intent intent = new Intent("com.norriria.android.phone.common.constant.ACTION_ACCOUNT_LOCK_STATUS_CHANGED");
            LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void onDataError(int requestCode, Object data) {
        super.onDataError(requestCode, data);
        if (REQUEST_LOCK_ACCOUNT == requestCode) {
            // The error payload is cast to CommonResult; its resultView becomes the description
            // and its resultCode chooses the retry button's behaviour.
            CommonResult commonResult = (CommonResult) data;
            mDescList = commonResult.resultView;
            setStatusLockFail(commonResult.resultCode);
        }
    }

    @Override
    public void onBackPressed() {
        AccountLog.d("mLockStatus------->" + mLockStatus);
        // Only the unlock-success state reports RESULT_OK; lock outcomes leave the default result.
        if (1005 == mLockStatus) {
            setActivityResult(Activity.RESULT_OK);
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that parseParams reads the new extras and not those of the
        // launching intent.
        setIntent(intent);
        parseParams();
        initView();
    }
    /**
     * Sends the result with an empty extras Bundle, so the caller sees only the result code.
     */
    private void setActivityResult(int resultCode) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        intent.putExtras(bundle);
        this.setResult(resultCode, intent);
    }
}
