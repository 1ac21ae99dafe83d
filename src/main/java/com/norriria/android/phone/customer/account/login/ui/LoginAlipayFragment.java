/*
 * Alipay account login page built on LoginBaseFragment, which supplies the shared input views,
 * login request, facade and result dispatch. initChildViews relabels those views, restores the
 * remember-login switch from secure preferences and sets the login scene. A login tap goes through
 * validateInputsAndLogin, which checks both fields and starts a worker thread.
 * loginByAlipayAccount then encrypts the password with the key for the current environment, calls
 * alipayLocalLogin and hands the result to handleLoginResult. The failure handler routes four
 * error codes of TrustLoginResult to registration or SMS pages and leaves every other failure to
 * the base class.
 */
package com.norriria.android.phone.customer.account.login.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.fc.custprod.biz.service.gw.result.auth.LoginResult;
import com.alipay.fc.custprod.biz.service.gw.result.auth.TrustLoginResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.config.AppEnv;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.storage.SecurityStoreUtils;
import com.norriria.android.phone.common.track.TrackClick;
import com.norriria.android.phone.common.track.TrackUtils;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.common.utils.KeyboardUtils;
import com.norriria.android.phone.customer.account.common.utils.RpcErrorUtils;
import com.norriria.android.phone.customer.account.login.event.LoginSwitchFragmentEvent;
import com.norriria.android.phone.common.h5container.utils.MyBankRsaUtil;
import com.norriria.android.phone.customer.account.utils.AccountLog;
import com.norriria.android.phone.customer.account.utils.RegisterUtils;
import com.norriria.mobile.commonui.widget.MYSpanTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付宝账户登录页
 */
public class LoginAlipayFragment extends LoginBaseFragment {
    @Override
    protected void initChildViews() {
        super.initChildViews();
        mTvTitle.setText("支付宝账户登录");
        // 显示验证输入框
        mEtUsername.setHint("支付宝账户");
        mEtUsername.setInputType(InputType.TYPE_CLASS_TEXT);
        mEtPassword.setHint("支付宝登录密码");
        mTvLogin.setText("同意协议并登录");
        // 登录方式
        mTvOtherLoginMethod.setText("网商银行账户登录");
        // 隐藏忘记密码
        mTvPasswordForget.setVisibility(View.GONE);
        mTvLoginRule.setVisibility(View.VISIBLE);
        // Only the span text is a link; its click ignores the given URL, opens the registration
        // agreement dialog instead, and closes the secure keyboard.
        mTvLoginRule.setSpanText("点击上方按钮即同意", " 会员及账户相关服务合同", R.color.bule_19bbff, "http://www.company.example");
        mTvLoginRule.setOnSpanUrlClickListener(new MYSpanTextView.OnSpanUrlClickListener() {
            @Override
            public void onClick(View view, String url) {
                TrackUtils.track(LoginAlipayFragment.this, view, TrackClick.class);
                RegisterUtils.openRegisterAgreementDialog(mAlertHelper, mActivity);
                closeSafeKeyboard();
            }
        });
        // ************   查看历史登陆是否记住密码   ****************
        String isRememberPassword = SecurityStoreUtils.getDataFromSharePreference(mActivity,
                "auto_login_switch", "INDIVIDUAL_ALIPAY_LOCAL_LOGIN", "true");
        // The switch is stored per scene under auto_login_switch; the default "true" means an
        // account with no saved value starts checked, and any stored value other than "true"
        // leaves it unchecked.
        mIvKeepLoginChecked.setSelected(TextUtils.equals(isRememberPassword, "true"));
        // 设置登陆场景
        getLoginReq().loginScene = "INDIVIDUAL_ALIPAY_LOCAL_LOGIN";

        // Must follow the scene assignment above, since the history drop-down is chosen by
        // getLoginReq().loginScene.
        showLoginHistoryDropDownMenuByScene(getLoginReq().loginScene);
    }

    @Override
    protected void clickKeepLogin() {
        // Toggles the checkbox and writes its new state under the same key initChildViews reads,
        // so the choice survives the next visit.
        mIvKeepLoginChecked.setSelected(!mIvKeepLoginChecked.isSelected());
        SecurityStoreUtils.writeDataToSharePreference(mActivity, "auto_login_switch",
                "INDIVIDUAL_ALIPAY_LOCAL_LOGIN", String.valueOf(mIvKeepLoginChecked.isSelected()));
    }

    /**
     * Posts a switch event with scene "person"; the fragment swap itself is left to EventBus
     * subscribers of LoginSwitchFragmentEvent.
     */
    @Override
    protected void clickOtherLoginMethod(View v) {
        // 切换至个人登录
        EventBus.getDefault().post(new LoginSwitchFragmentEvent("person"));
    }

    @Override
    public void validateInputsAndLogin() {
        // Checks the account first, then the password; each failure toasts, focuses the field,
        // opens the matching keyboard and returns before any progress dialog is shown.
        if (TextUtils.isEmpty(getAccount())) {
            mAlertHelper.toast("请输入支付宝账户用户名", Toast.LENGTH_SHORT);
            mEtUsername.requestFocus();
            KeyboardUtils.popInputMethod(mEtUsername);
            return;
        }
        if (TextUtils.isEmpty(mEtPassword.getSafeText().toString())) {
            mAlertHelper.toast("请输入支付宝账户密码", Toast.LENGTH_SHORT);
            mEtPassword.requestFocus();
            mEtPassword.showSafeKeyboard();
            return;
        }

        // 在子线程中加密密码并登录
        mAlertHelper.showProgressDialog("登录中");
        // Encryption and the blocking RPC run on a plain new thread; the progress dialog is shown
        // beforehand on the calling thread and is dismissed by the failure paths in
        // loginByAlipayAccount.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loginByAlipayAccount();
            }
        }).start();
    }

    /**
     * 登陆
     */
    private void loginByAlipayAccount() {
        String pwd = null;
        String publicKey = null;
        //支付宝公钥
        if (AppEnv.getEnv(mActivity) == AppEnv.SIT) {
            // Each branch reads the same trimmed password and only the public key differs: SIT and
            // TEST have their own keys and every other environment uses the last one.
            pwd = mEtPassword.getSafeText().toString().trim();
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAg6piSluGDgccSmIfnEf/1JVBFyjBFf/JoDarJZFnq91EyUbWWn96xw6z3ndhkN14/4SrgvOlKS8fKfnVVZwJ8c8vHfSZx4LWXakrJ9yVlWY1ZFUf8etS3x+hx9EPKMj1p4NGhgixPd5SpMkCKT0toAqzXuHKp45wTJB+eLVoFNu8+Wpc2+Lve5ju9tN2NyRqDSY+nR8I+VOh5PoWdQh0l0p8dn7n76kmIGs+V4a92Hq6oJYAe6hjWGmi6lGBJmhWh80lsd+iQfZ8eSki4SgggGeP0r5amL1Skh4IA4sC82Tr0Yxh8ywvlMVvZhiolg0S2WcapMQuIKOXkyd3YkV+qQIDAQAB";
        } else if (AppEnv.getEnv(mActivity) == AppEnv.TEST) {
            pwd = mEtPassword.getSafeText().toString().trim();
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnVL18PzUEJEHkcTwpsbK/hiIP3P5NftzfkSFnsG65u7z277afemi7UW6cCpLJkmPifWAfivTTl+/cJ3SMWGDxL61DtEgZq7rvXO6VE4+ZzWEUhSbUMpxNrVdDNTKRJNtd/cLPGmDUmNYxbh2djV7chqyfAxKlrM6xKj3OlgPYLvAkOAdS/2Xb1WRb5D4i+r+WveTFKv7Vxm7Ykwb5l9YL0XEwPObUbeGF2Ia8xD43DL8A/P3g3hivXFhdJTn0iXRKx6VYai9MmXM7nBtmzgWBa68NHwuXsQLEpDC2nhl6O2gK4etbWek6TzzUU2N907AdgyMcMw4SzWZTdM/wfBMSQIDAQAB";
        } else {
            pwd = mEtPassword.getSafeText().toString().trim();
            publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApP2dE5UxTXmoYVGfOcRhxFsAa5ex73kTbHVrUEekXGxyzWIeMLQl3YpgmXxV/ushaxN4jzgJ0XttCygUu8KlhqsrdT7F8mZwSaJuWCeRiCHHMi99u3cED9AqjkTXBXN7moQW65sWNDg2PPOzqlQqFIjaVs5fDF/wWI5c3zQcPnmGFqHs3ya/vJiWtOkiIJZwiJPN7rCMie1IgQHy40chHkgf/jtMERQk90fHe4T/3Qusq2uPrfcFqveM6GI+4gV31akPucNyUQJ4g4snZuVlT/dQjwnZCj0tUEao2Uf1w8YrGYaJVJiIZVRfaXIo5DV5OUh84UXuPNtAi6T/ijV5WQIDAQAB";
        }

        // The plain password is replaced by the encrypted string, so only ciphertext is put into
        // the request.
        pwd = MyBankRsaUtil.encrypt(pwd, publicKey);
        // A null result from MyBankRsaUtil.encrypt is tracked as an error and toasted.
        if (pwd == null) {
            // Both the progress dialog and the base-class progress are cleared before returning,
            // and the request is left unfilled.
            UserTrack.error("支付宝登陆密码加密失败");
            AppUtils.toast(getContext(), "支付宝登陆密码加密失败", Toast.LENGTH_SHORT);
            mAlertHelper.dismissProgressDialog();
            showProgress(false);
            return;
        }
        // The request object comes from getLoginReq and is filled in place; loginScene is set
        // again to the same value used in initChildViews.
        getLoginReq().alias = getAccount();
        getLoginReq().loginPassword = pwd;
        // keepOnline follows the remember-login checkbox at the moment of login.
        getLoginReq().keepOnline = mIvKeepLoginChecked.isSelected();
        getLoginReq().loginScene = "INDIVIDUAL_ALIPAY_LOCAL_LOGIN";

        try {
            // alipayLocalLogin blocks this worker thread; its result goes to the base class's
            // handleLoginResult.
            handleLoginResult(mAccountLoginFacade.alipayLocalLogin(getLoginReq()));
        } catch (RpcException e) {
            // On an RPC failure the progress is cleared and the exception logged, then rethrown,
            // so it leaves run() on the worker thread.
            mAlertHelper.dismissProgressDialog();
            showProgress(false);
            AccountLog.w(e);
            throw e;
        }
    }

    @Override
    protected void handleLoginFailedResult(final LoginResult loginResult) {
        // Only a TrustLoginResult whose error code is 956, 415, 413 or 416 is handled here; each
        // such branch returns, and anything else reaches super at the end.
        if (loginResult instanceof TrustLoginResult) {
            TrustLoginResult trustLoginResult = (TrustLoginResult) loginResult;
            // The code is taken from resultCode by RpcErrorUtils.getErrorCode and compared as a
            // string, e.g. a parsed "956" picks this branch.
            if ("956".equals(RpcErrorUtils.getErrorCode(loginResult.resultCode))) {
                // Code 956 records the account in login history and last_login (scene alipay plus
                // name), then opens the L4Plus registration page with the Alipay identity fields;
                // token and registerToken carry the same value.
                addCurrentAccountToLoginHistory();
                SecurityStoreUtils.writeDataToSharePreference(mActivity, "last_login", "scene", "alipay");
                SecurityStoreUtils.writeDataToSharePreference(mActivity, "last_login", "name", getAccount());
                Bundle bundle = new Bundle();
                bundle.putString("bizType", "ALIPAY_LOGIN_REGISTER");
                bundle.putString("alipayBindMobile", trustLoginResult.alipayBindMobile);
                bundle.putString("alipayCertifyCertNo", trustLoginResult.alipayCertifyCertNo);
                bundle.putString("alipayCertName", trustLoginResult.alipayCertName);
                bundle.putString("registerToken", trustLoginResult.registerToken);
                bundle.putBoolean("isACertifyGrade", trustLoginResult.aCertifyGrade);
                bundle.putString("token", trustLoginResult.registerToken);
                bundle.putString("title", "补全信息");
                bundle.putBoolean("titleClose", true);
                bundle.putString("alipayUserId", trustLoginResult.alipayUserId);
                bundle.putString("roleId", trustLoginResult.roleId);
                bundle.putBoolean("L4Plus",true);
                Nav.from(getContext()).withExtras(bundle).toUri("mybank://register/l4PlusRegister");
                return;
            } else if ("415".equals(RpcErrorUtils.getErrorCode(trustLoginResult.resultCode))) {
                addCurrentAccountToLoginHistory();
                SecurityStoreUtils.writeDataToSharePreference(mActivity, "last_login", "scene", "alipay");
                SecurityStoreUtils.writeDataToSharePreference(mActivity, "last_login", "name", getAccount());
                if (TextUtils.isEmpty(trustLoginResult.registerToken) && !trustLoginResult.aCertifyGrade) {
                    mAlertHelper.alert(null, trustLoginResult.resultView, "立即注册", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            com.norriria.android.phone.customer.account.common.utils.Nav.to(mActivity, "mybank://register/personRegister");
                        }
                    }, "取消", null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("bizType", "ALIPAY_LOGIN_REGISTER");
                    bundle.putString("alipayBindMobile", trustLoginResult.alipayBindMobile);
                    bundle.putString("alipayCertifyCertNo", trustLoginResult.alipayCertifyCertNo);
                    bundle.putString("alipayCertName", trustLoginResult.alipayCertName);
                    bundle.putString("registerToken", trustLoginResult.registerToken);
                    bundle.putBoolean("isACertifyGrade", trustLoginResult.aCertifyGrade);
                    bundle.putBoolean("hasIdCard", true);
                    bundle.putString("token", trustLoginResult.registerToken);
                    Nav.from(getContext()).withExtras(bundle).toUri("mybank://register/alipayRegister");
                }
                return;
            } else if ("413".equals(RpcErrorUtils.getErrorCode(trustLoginResult.resultCode))) {
                if (TextUtils.isEmpty(trustLoginResult.registerToken) && !trustLoginResult.aCertifyGrade) {
                    mAlertHelper.alert(null, trustLoginResult.resultView, "立即注册", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            com.norriria.android.phone.customer.account.common.utils.Nav.to(mActivity, "mybank://register/personRegister");
                        }
                    }, "取消", null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("bizType", "ALIPAY_LOGIN_REGISTER");
                    bundle.putString("alipayBindMobile", trustLoginResult.alipayBindMobile);
                    bundle.putString("alipayCertifyCertNo", trustLoginResult.alipayCertifyCertNo);
                    bundle.putString("alipayCertName", trustLoginResult.alipayCertName);
                    bundle.putString("registerToken", trustLoginResult.registerToken);
                    bundle.putBoolean("isACertifyGrade", trustLoginResult.aCertifyGrade);
                    bundle.putString("token", trustLoginResult.registerToken);
                    Nav.from(getContext()).withExtras(bundle).toUri("mybank://register/alipayRegister");
                }
                return;
            } else if ("416".equals(RpcErrorUtils.getErrorCode(trustLoginResult.resultCode))) {
                // 关闭已打开的短信验证页，再打开新的短信验证页
                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("ACTION.CLOSE.LoginSmsActivity"));
                // Code 416 opens a fresh SMS verification page that sends the code on start,
                // carrying the authorization id, token and mobile number from the result.
                Bundle bundle = new Bundle();
                bundle.putString("fullTipText", trustLoginResult.resultView);
                bundle.putString("btnText", "登录");
                bundle.putString("title", "手机验证");
                bundle.putBoolean("sendOnStart", true);
                bundle.putString("phoneNo", trustLoginResult.authorationMobileNo);
                bundle.putString("authorationId", trustLoginResult.authorationId);
                bundle.putString("authorationToken", trustLoginResult.authorationToken);
                bundle.putString("bizType", "LOGINID_BINDING");

                Intent intent = new Intent(mActivity, LoginSmsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                return;
            }
        }
        // Failures not matched above, including results that are not TrustLoginResult, get the
        // base class handling.
        super.handleLoginFailedResult(loginResult);
    }

    @Override
    protected void handleLoginSuccessResult(LoginResult loginResult) {
        // The scene is recorded as alipay before the base success handling runs; the name is not
        // written on this path.
        SecurityStoreUtils.writeDataToSharePreference(mActivity, "last_login", "scene", "alipay");
        super.handleLoginSuccessResult(loginResult);
    }

    @Override
    protected String getPageName() {
        return "page_alipaylogin";
    }
}
