/*
 * Shows the account security settings screen and sends each row's click to another screen or to a
 * server request. initView wires the listeners, then starts the face-login check, a delayed status
 * and user-info fetch, and a local broadcast receiver. Results of requestData come back through
 * onDataSuccess and onDataError, keyed by request code, which update rows or navigate. User info
 * is fetched on a background task and kept in mUserInfoResponse for the click handlers.
 * mNeedRequest and the receiver decide when the status is fetched again, and onDestroy unregisters
 * the receiver.
 */
package com.norriria.android.phone.customer.setting.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alipay.fc.custprod.biz.service.gw.api.login.LoginRpcManager;
import com.alipay.fc.custprod.biz.service.gw.request.auth.VerifyCheckReq;
import com.alipay.fc.custprod.biz.service.gw.result.login.VerifyCheckResult;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.LoginServiceUtils;
import com.norriria.android.phone.customer.DataUtil;
import com.norriria.android.phone.customer.SettingLog;
import com.norriria.android.phone.customer.setting.R;
import com.norriria.bkmycfg.common.service.gw.SecurityFacade;
import com.norriria.bkmycfg.common.service.gw.StatusManagerFacade;
import com.norriria.bkmycfg.common.service.gw.biz.impl.UserInfoBizImpl;
import com.norriria.bkmycfg.common.service.reponse.model.SecurityResponse;
import com.norriria.bkmycfg.common.service.reponse.model.StatusResponse;
import com.norriria.bkmycfg.common.service.reponse.model.UserInfoResponse;
import com.norriria.mobile.commonui.widget.MYTableView;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SecurityManageActivity extends CustomActivity {
    /**
     * Request codes given to requestData and matched in onDataSuccess and onDataError; all four
     * must stay distinct or a response would take another request's branch.
     */
    private static final int REQUEST_CODE_QUERY_SECURITY_STATUS = 17;
    private static final int REQUEST_CODE_QUERY_FACELOGIN_STATUS = 18;
    protected MYTableView mTableViewSecurityQuestion;
    protected MYTableView mTableViewLockVsUnlock;
    protected MYTableView mTableViewSignature;
    protected MYTableView mPwdManager;
    /**
     * Set true when a security question or validation web page is opened, so the next onResume
     * fetches the status again; cleared when that status request succeeds or fails.
     */
    private boolean mNeedRequest = false;
    protected MYTableView mSetValidationInfo;
    private AccountLockStatusChangeReceiver mReceiver = null;
    /**
     * Last user info delivered on the UI thread by getUserInfo; null until the first fetch
     * returns.
     */
    private UserInfoResponse mUserInfoResponse;
    private static final int REQUEST_CODE_QUERY_IDCARD_INFO = 32;
    private static final int REQUEST_CODE_QUERY_LOCK_STATUS = 33;
    protected MYTableView activity_security_manage_gesture_lock;
    protected MYTableView activity_security_manage_mytableview_update_idcard;

    private MYTableView mFaceLoginItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_security_manage);

        mPwdManager = (MYTableView) findViewById(R.id.activity_security_manage_tableview_pwd_manage);
        mTableViewSecurityQuestion = (MYTableView) findViewById(R.id.activity_security_manage_tableview_security_question);
        mTableViewLockVsUnlock = (MYTableView) findViewById(R.id.activity_security_manage_tableview_lock_vs_unlock);
        mTableViewSignature = (MYTableView) findViewById(R.id.activity_security_manage_tableview_signature);
        activity_security_manage_gesture_lock = (MYTableView) findViewById(R.id.activity_security_manage_gesture_lock);
        activity_security_manage_mytableview_update_idcard = (MYTableView) findViewById(R.id.activity_security_manage_mytableview_update_idcard);
        mSetValidationInfo = (MYTableView) findViewById(R.id.activity_security_manage_tableview_set_validation_question);
        mFaceLoginItem = (MYTableView) findViewById(R.id.activity_security_manage_tableview_faceLogin);
        // initView must run after the lookups above, because it attaches listeners to all of these
        // fields and would hit null otherwise.
        initView();

    }

    @Override
    protected void initView() {
        super.initView();
        // The lock row's right text is filled later from the security status response; only its
        // colour is set here.
        mTableViewLockVsUnlock.getRightTextView().setTextColor(getResources().getColor(R.color.right_hint_text_color));
        mTableViewLockVsUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //账户加锁/解锁
                accountLockVsUnlock();
            }
        });

        mPwdManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //密码管理
                pwdManage();
            }
        });


        mTableViewSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The signature is passed only when user info has loaded and it is non-empty, and
                // it is URI-encoded, so "a b" gives "...personalizedSignature?signature=a%20b".
                String signature = "";
                if (mUserInfoResponse != null) {
                    signature = mUserInfoResponse.personalizedSignature;
                }

                String uri = "mybank://setting/personalizedSignature";
                if (!TextUtils.isEmpty(signature)) {
                    uri = uri + "?signature=" + Uri.encode(signature);
                }
                Nav.from(getBaseContext()).toUri(uri);
                UserTrack.trackClick("manage_Safeguard_signature_clk");
            }
        });

        activity_security_manage_gesture_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(getBaseContext()).toUri("mybank://account/manageGestureLock");
                UserTrack.trackClick("manage_Safeguard_Gesture_clk");
            }
        });

        //android6以上有指纹硬件时，显示为手势/指纹解锁
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // isHardwareDetected only checks for a sensor, not for enrolled fingerprints, so the
            // label changes even when none are enrolled.
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                activity_security_manage_gesture_lock.setLeftText("手势/指纹解锁");
            }
        }

        mSetValidationInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setValidationQuestion();
            }
        });

        activity_security_manage_mytableview_update_idcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateIdCard();
            }
        });

        mFaceLoginItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Nav.from(SecurityManageActivity.this).toUri("mybank://setting/faceLoginSetting");
            }
        });

        // The face-login row is made visible only if this check succeeds; the check runs once per
        // initView, unlike the status fetch below, which onResume and the receiver repeat.
        requestData(REQUEST_CODE_QUERY_FACELOGIN_STATUS, LoginRpcManager.class, "verifyCheck", makeRequestData());
        requestSecurtiyData();
        registerBroadcastReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again only after a question or validation page was opened from here; a plain
        // return to the screen does not.
        if (mNeedRequest) {
            requestSecurtiyData();
        }
        // The gesture lock row is forced visible on every resume.
        activity_security_manage_gesture_lock.setVisibility(View.VISIBLE);
    }

    /**
     * The site id comes from the logged-in account's user id and is left unset when no login
     * service or account info exists; biometric info, site name and face scene code are always
     * set.
     */
    private VerifyCheckReq makeRequestData() {
        VerifyCheckReq req = new VerifyCheckReq();
        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        if (loginService != null && loginService.getAccountInfo() != null) {
            req.setSiteId(loginService.getAccountInfo().getAlipayUserId());
        }
        req.setSafeParams(VerifyIdentityEngine.getInstance(this).getBioInfo());
        req.setSiteName("1");
        req.setFaceSceneCode("ALIPAY_FACE_LOGIN");

        return req;
    }

    /**
     * The 200 ms delay is posted on a Handler of the calling thread's Looper, which is the UI
     * thread for both callers here; getUserData then runs there.
     */
    private void requestSecurtiyData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getUserData();
            }
        }, 200);
    }

    /**
     * Issues the status request (answered in onDataSuccess) and the background user-info fetch
     * together; neither waits for the other.
     */
    public void getUserData() {
        requestData(REQUEST_CODE_QUERY_SECURITY_STATUS, SecurityFacade.class, "getReservationStatus");
        getUserInfo();
    }

    public void getUserInfo() {
        // Runs off the main thread and hands the response to the UI thread, which stores it and
        // updates the ID card row. Until then, mUserInfoResponse keeps its previous value (null at
        // first). The signature and password clicks fall back to no extra in that case.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final UserInfoResponse response = new UserInfoBizImpl().getUserInfo();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mUserInfoResponse = response;
                        updateUserInfoResponse(response);
                    }
                });
            }
        });
    }

    /**
     * Both branches show the ID card row with the server's status text; only a status other than
     * "Normal" (including null) gets the hint colour and the arrow. The status is stored as the
     * row's tag, which updateIdCard reads instead of fetching user info again.
     */
    public void updateUserInfoResponse(UserInfoResponse userInfoResponse) {
        if (!"Normal".equals(userInfoResponse.certNoStatus)) {
            activity_security_manage_mytableview_update_idcard.setRightText(userInfoResponse.certNoStatusText);
            activity_security_manage_mytableview_update_idcard.getRightTextView().setTextColor(getResources().getColor(R.color.right_hint_text_color));
            activity_security_manage_mytableview_update_idcard.setVisibility(View.VISIBLE);
            activity_security_manage_mytableview_update_idcard.setArrowImageVisibility(View.VISIBLE);
        } else {
            activity_security_manage_mytableview_update_idcard.setRightText(userInfoResponse.certNoStatusText);
            activity_security_manage_mytableview_update_idcard.setVisibility(View.VISIBLE);
            activity_security_manage_mytableview_update_idcard.setArrowImageVisibility(View.GONE);
        }
        activity_security_manage_mytableview_update_idcard.setTag(userInfoResponse.certNoStatus);
    }

    protected void pwdManage() {
        Intent intent = new Intent(this, PwdManageActivity.class);
        if (mUserInfoResponse != null) {
            // The role extra is added only once user info has loaded; otherwise the intent has no
            // antRole extra.
            intent.putExtra("antRole", mUserInfoResponse.antRole);
        }
        // The intent is handed to LoginServiceUtils.auth with mHelper rather than started
        // directly.
        LoginServiceUtils.auth(mHelper, intent);

        UserTrack.trackClick("manage_Safeguard_manage_Password_clk");
    }

    protected void setValidationQuestion() {
        // With no DeviceInfo, append returns null, so nothing opens and mNeedRequest stays as it
        // was, but the click is still tracked.
        String url = append();
        if (url != null) {
            mNeedRequest = true;
            url = DataUtil.CHANGE_PRE_RESERVED_INFO + url;
            Nav.from(this).toH5(url, "backBehavior=pop&showOptionMenu=false");
        }
        UserTrack.trackClick("manage_Safeguard_safeQA_clk");
    }

    protected void accountLockVsUnlock() {
        // The click only fetches the current lock status; navigation happens when the response
        // reaches toAccountLockPage.
        requestData(REQUEST_CODE_QUERY_LOCK_STATUS, StatusManagerFacade.class, "getAccountStatus");
        UserTrack.trackClick("manage_Safeguard_lock_clk");
    }

    protected void updateIdCard() {
        // Before user info has loaded the tag is null, which is not "Normal", so the check still
        // runs; only a loaded "Normal" status skips it.
        Object status = activity_security_manage_mytableview_update_idcard.getTag();
        if (!"Normal".equals(status)) {
            this.checkIdCard();
        }
        UserTrack.trackClick("manage_Safeguard_updateID_clk");
    }

    private void checkIdCard() {
        requestData(REQUEST_CODE_QUERY_IDCARD_INFO, StatusManagerFacade.class, "getCertNoStatus");
    }

    /**
     * Joins the description and fail-code lists with commas, with no trailing comma, so ["a","b"]
     * gives "a,b" and a null or empty list gives "". The result is passed to
     * LoginServiceUtils.auth as a URI.
     */
    private void toAccountLockPage(StatusResponse response) {
        if (response == null) {
            return;
        }
        String title = response.title;
        String type = response.type;
        List<String> descs = response.descs;
        List<String> errorCodes = response.failCodes;
        StringBuilder descLists = new StringBuilder();
        if (descs != null) {
            for (int i = 0; i < descs.size(); i++) {
                descLists.append(descs.get(i));
                if (i < descs.size() - 1) {
                    descLists.append(",");
                }
            }
        }
        StringBuilder errorLists = new StringBuilder();
        if (errorCodes != null) {
            for (int i = 0; i < errorCodes.size(); i++) {
                errorLists.append(errorCodes.get(i));
                if (i < errorCodes.size() - 1) {
                    errorLists.append(",");
                }
            }
        }
        // Null type and title become empty so the URI reads "status=&title=" instead of carrying
        // the text "null".
        if (type == null) {
            type = "";
        }
        if (title == null) {
            title = "";
        }
        // Parameters are joined here without Uri.encode, unlike in toUpdateIdcard.
        String url = "mybank://account/lockVsUnlockAccount?status=" + type + "&title=" + title
                + "&errorList=" + errorLists.toString() + "&descList=" + descLists.toString();
        SettingLog.d("Get account lock status -> url:" + url);
        LoginServiceUtils.auth(mHelper, url);
    }

    /**
     * Builds the same comma-joined strings as toAccountLockPage, then branches on type.
     * "NeedUpdate" and "Expire" open the update page through auth, "UpdateApproval" opens the
     * verify page with the descriptions, and "UpdateFail" opens the failure page. Any other type,
     * including null, does nothing.
     */
    private void toUpdateIdcard(StatusResponse response) {
        if (response == null) {
            return;
        }
        String title = response.title;
        String type = response.type;
        List<String> descs = response.descs;
        List<String> errorCodes = response.failCodes;
        StringBuilder descLists = new StringBuilder();
        if (descs != null) {
            for (int i = 0; i < descs.size(); i++) {
                descLists.append(descs.get(i));
                if (i < descs.size() - 1) {
                    descLists.append(",");
                }
            }
        }
        StringBuilder errorLists = new StringBuilder();
        if (errorCodes != null) {
            for (int i = 0; i < errorCodes.size(); i++) {
                errorLists.append(errorCodes.get(i));
                if (i < errorCodes.size() - 1) {
                    errorLists.append(",");
                }
            }
        }
        if (type == null) {
            type = "";
        }
        if (title == null) {
            title = "";
        }
        if ("NeedUpdate".equals(type) || "Expire".equals(type)) {
            // Every parameter is URI-encoded, so commas or spaces in the joined lists cannot break
            // the query.
            String url = "mybank://account/updateExpireIdCard?status=" + Uri.encode(type) + "&title=" + Uri.encode(title)
                    + "&errorList=" + Uri.encode(errorLists.toString()) + "&descList=" + Uri.encode(descLists.toString());
            LoginServiceUtils.auth(mHelper, url);
        } else if ("UpdateApproval".equals(type)) {
            Bundle bundle = new Bundle();
            bundle.putString("registerMessage", descLists.toString());
            bundle.putBoolean("showBack", true);
            Nav.from(this).withExtras(bundle).toUri("mybank://account/registerVerify");
        } else if ("UpdateFail".equals(type)) {
            Bundle bundle = new Bundle();
            // This branch passes the raw lists as string-array extras instead of the joined
            // strings built above.
            bundle.putStringArrayList("errorList", (ArrayList<String>) errorCodes);
            bundle.putStringArrayList("certifyFailedReasons", (ArrayList<String>) descs);
            Nav.from(this).withExtras(bundle).toUri("mybank://account/updateExpireIdCardFailed");
        }
    }

    @Override
    public void onDataSuccess(int requestCode, Object data) {
        super.onDataSuccess(requestCode, data);
        // Dispatches on request code. Only the status branch changes mNeedRequest, and only the
        // face-login branch checks the type of data before using it.
        if (requestCode == REQUEST_CODE_QUERY_SECURITY_STATUS) {
            final SecurityResponse securityResponse = (SecurityResponse) data;
            mTableViewLockVsUnlock.setRightText(securityResponse.accLockDesc);
            final boolean securityStatus = securityResponse.securityStatus;
            String securityText = "";
            // A true securityStatus shows the reset label and leads to the change-question page;
            // false shows the set label and the create-question page.
            if (securityStatus) {
                securityText = "重置安全问题";
            } else {
                securityText = "设置安全问题";
            }
            mTableViewSecurityQuestion.setLeftText(securityText);
            mNeedRequest = false;
            // The listener is replaced on each successful status fetch and captures that
            // response's securityStatus. Until the first success, this code gives the question row
            // no listener.
            mTableViewSecurityQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String append = append();
                    if (append != null) {
                        String url = securityStatus ? DataUtil.CHANGE_SECURITY_QUESTION + append
                                : DataUtil.CREATE_SECURITY_QUESTION + append;
                        // Marks a refresh for the next onResume, so the label and target match
                        // after the user sets or resets the question.
                        mNeedRequest = true;
                        Nav.from(getBaseContext()).toH5(url, "backBehavior=pop&showOptionMenu=false");
                    }
                }
            });
        } else if (requestCode == REQUEST_CODE_QUERY_IDCARD_INFO) {
            StatusResponse response = (StatusResponse) data;
            toUpdateIdcard(response);
            return;
        } else if (requestCode == REQUEST_CODE_QUERY_LOCK_STATUS) {
            StatusResponse response = (StatusResponse) data;
            toAccountLockPage(response);
        } else if (requestCode == REQUEST_CODE_QUERY_FACELOGIN_STATUS
                && data instanceof VerifyCheckResult && ((VerifyCheckResult)data).isVerifySuccess()) {
            //支持刷脸登录才显示入口
            mFaceLoginItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDataError(int requestCode, Object data) {
        super.onDataError(requestCode, data);
        if (requestCode == REQUEST_CODE_QUERY_SECURITY_STATUS) {
            // Clearing the flag on failure means a failed fetch is not retried on every resume;
            // only opening another question or validation page sets it again.
            mNeedRequest = false;
        }
    }

    /**
     * Returns a query fragment "&deviceId=<id>" for appending to the question and validation base
     * URLs, or null when DeviceInfo has no instance, in which case callers do not navigate.
     */
    private String append() {
        StringBuilder stringBuilder = new StringBuilder();
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        if (deviceInfo == null) {
            return null;
        }
        return stringBuilder.append("&deviceId=").append(deviceInfo.getmDid()).toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is nulled after unregistering so a second call cannot unregister it twice.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    private void registerBroadcastReceiver() {
        mReceiver = new AccountLockStatusChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norriria.android.phone.common.constant.ACTION_ACCOUNT_LOCK_STATUS_CHANGED");
        filter.addAction("com.norriria.android.phone.common.constant.ACTION_USER_INFO_CHANGED");
        filter.addAction("com.norriria.android.phone.common.constant.ACTION_IDCARD_UPDATE_STATUS_CHANGED");
        filter.addAction("com.norriria.android.phone.common.constant.ACTION_USER_SIGNATURE_CHANGED");
        // The receiver is registered through LocalBroadcastManager, so it only gets broadcasts
        // sent within this app's process through the same manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    private boolean showReserveQuestion() {
        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        String config = configService.getConfig("show_reserved_info");
        // Returns true only when the config value is exactly "true"; null, empty or any other
        // value gives false.
        return !StringUtils.isEmpty(config) && "true".equals(config);
    }

    /**
     * A lock-status change fetches only the security status. User-info, ID card and signature
     * changes call getUserData, which fetches both status and user info. Both skip the fetch once
     * the activity is finishing.
     */
    private class AccountLockStatusChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("com.norriria.android.phone.common.constant.ACTION_ACCOUNT_LOCK_STATUS_CHANGED".equals(intent.getAction())) {
                if (!isFinishing()) {
                    requestData(REQUEST_CODE_QUERY_SECURITY_STATUS, SecurityFacade.class, "getReservationStatus");
                }
            }
            if ("com.norriria.android.phone.common.constant.ACTION_USER_INFO_CHANGED".equals(intent.getAction())
                    || "com.norriria.android.phone.common.constant.ACTION_IDCARD_UPDATE_STATUS_CHANGED".equals(intent.getAction())
                    || "com.norriria.android.phone.common.constant.ACTION_USER_SIGNATURE_CHANGED".equals(intent.getAction())) {
                if (!isFinishing()) {
                    getUserData();
                }
            }
        }
    }

    @Override
    public String getPageName() {
        return "page_manage_Safeguard";
    }

}
