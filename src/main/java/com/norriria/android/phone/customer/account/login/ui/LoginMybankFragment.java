/*
 * Sets up a login form for an account identified by an 11- or 18-digit number and a password,
 * built on the shared login fragment base. initChildViews relabels the base views and restores the
 * keep-login choice from secure preferences, and clickKeepLogin flips and saves that choice.
 * validateInputsAndLogin checks the inputs on the UI thread and, when they pass, runs
 * loginByBankAccount on a new thread. That method encrypts the password, fills the login request
 * and hands the facade result to the base handler. On success the last-login marker is saved, and
 * the gesture check page opens when the server reports a gesture password.
 */
package com.norriria.android.phone.customer.account.login.ui;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.fc.custprod.biz.service.gw.result.auth.LoginResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.CipherService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.storage.SecurityStoreUtils;
import com.norriria.android.phone.customer.account.common.utils.KeyboardUtils;
import com.norriria.android.phone.customer.account.gesture.GestureLockStore;
import com.norriria.android.phone.customer.account.login.event.LoginSwitchFragmentEvent;
import com.norriria.android.phone.customer.account.utils.AccountLog;

import org.greenrobot.eventbus.EventBus;

public class LoginMybankFragment extends LoginBaseFragment {

    @Override
    protected void initChildViews() {
        super.initChildViews();
        mTvTitle.setText("示例金融账户登录");

        mEtUsername.setHint("手机号/身份证号");
        mEtUsername.setInputType(InputType.TYPE_CLASS_NUMBER);

        mEtPassword.setHint("登录密码");
        mTvLogin.setText("登录");
        mTvOtherLoginMethod.setText("支付宝账户登录");
        mTvPasswordForget.setVisibility(View.VISIBLE);
        mIvUserAvatar.setVisibility(View.GONE);
        mTvLoginRule.setVisibility(View.GONE);

        // The stored switch defaults to "true" when nothing has been saved, so a first login shows
        // keep-login checked; clickKeepLogin writes the same file and key back.
        String autoLogin = SecurityStoreUtils.getDataFromSharePreference(mActivity, "auto_login_switch", "INDIVIDUAL_NORMAL_LOGIN", "true");
        mIvKeepLoginChecked.setSelected(TextUtils.equals(autoLogin, "true"));

        // The request scene and the key used to pick login history are different strings; both are
        // used exactly as given.
        getLoginReq().loginScene = "INDIVIDUAL_SIMPLE_NORMAL_LOGIN";
        showLoginHistoryDropDownMenuByScene("INDIVIDUAL_NORMAL_LOGIN");
    }

    @Override
    protected void clickKeepLogin() {
        mIvKeepLoginChecked.setSelected(!mIvKeepLoginChecked.isSelected());
        // String.valueOf stores "true" or "false", which is the value initChildViews compares
        // against on the next start.
        SecurityStoreUtils.writeDataToSharePreference(mActivity, "auto_login_switch", "INDIVIDUAL_NORMAL_LOGIN", String.valueOf(mIvKeepLoginChecked.isSelected()));
    }

    @Override
    protected void clickOtherLoginMethod(View view) {
        // Posts a switch event on the default EventBus rather than navigating here; a subscriber
        // to LoginSwitchFragmentEvent does the switch.
        EventBus.getDefault().post(new LoginSwitchFragmentEvent("alipay"));
    }

    @Override
    protected void focusPassword(View view, boolean hasFocus) {
        super.focusPassword(view, hasFocus);
        if (hasFocus) {
            String username = getAccount();
            // a user name is an 11-digit phone number or an 18-digit ID card number
            if (!TextUtils.isEmpty(username) && username.length() != 11 && username.length() != 18) {
                mAlertHelper.toast("用户名是手机号或身份证号", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void validateInputsAndLogin() {
        // Stays null when every check passes; otherwise it holds the view whose input method is
        // popped up at the end.
        View focusview = null;

        String username = getAccount();
        if (TextUtils.isEmpty(getAccount())) {
            mAlertHelper.toast("请输入示例金融用户名", Toast.LENGTH_SHORT);
            mEtUsername.requestFocus();
            focusview = mEtUsername;
        } else if (!TextUtils.isEmpty(username) && username.length() != 11 && username.length() != 18) {
            mAlertHelper.toast("用户名是手机号或身份证号", Toast.LENGTH_SHORT);
            mEtUsername.requestFocus();
            focusview = mEtUsername;
        } else if (TextUtils.isEmpty(mEtPassword.getSafeText().toString())) {
            mAlertHelper.toast("请输入示例金融密码", Toast.LENGTH_SHORT);
            mEtPassword.requestFocus();
            mEtPassword.showSafeKeyboard();
            return;
        }

        if (focusview == null) {
            mAlertHelper.showProgressDialog("登录中");
            // The login RPC runs off the UI thread; the progress dialog is shown first and is
            // dismissed on the error path of loginByBankAccount.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loginByBankAccount();
                }
            }).start();
        }
        else {
            KeyboardUtils.popInputMethod(focusview);
        }
    }

    private void loginByBankAccount() {
        CipherService cipher_service = (CipherService)(ServiceManager.findServiceByInterface(CipherService.class.getName()));
        // Only the encrypted form of the password is put into the request.
        String encryptedPassword = cipher_service.encrypt_Soft_SM3_SM2_Base64(mEtPassword.getSafeText().toString());

        getLoginReq().alias = getAccount();
        getLoginReq().loginPassword = encryptedPassword;
        getLoginReq().keepOnline = mIvKeepLoginChecked.isSelected();

        try {
            LoginResult result = mAccountLoginFacade.login(getLoginReq());
            handleLoginResult(result);
        }
        catch (RpcException e) {
            // The dialog is dismissed before rethrowing so it does not stay up after a failed
            // call; the exception is logged and passed on unchanged.
            mAlertHelper.dismissProgressDialog();
            AccountLog.w(e);
            throw e;
        }
    }

    @Override
    protected void handleLoginSuccessResult(LoginResult result) {
        // The last-login marker is written before the base success handling runs.
        SecurityStoreUtils.writeDataToSharePreference(mActivity, "last_login", "scene", "person");
        super.handleLoginSuccessResult(result);
        // 是否需要手势锁校验
        if (result.extendMap != null && TextUtils.equals(result.extendMap.get("hasGesturePassword"), "true")) {
            GestureLockStore.setHasGestureLock(true);
            Nav.from(this.getActivity()).toUri("mybank://account/gestureLockCheck");
        }
    }

    @Override
    protected String getPageName() {
        return "page_mybanklogin";
    }
}
