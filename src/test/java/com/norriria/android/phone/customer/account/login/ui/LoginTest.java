package com.norriria.android.phone.customer.account.login.ui;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static com.norriria.android.phone.customer.account.AccountTestSupport.loginService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.alipay.fc.custprod.biz.service.gw.result.auth.LoginResult;
import com.norriria.android.account.activity.AlipayPreLoginActivity;
import com.norriria.android.account.activity.RegisterActivity;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.storage.SecurityStoreUtils;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.login.AutoLoginRunnable;
import com.norriria.gateway.AccountHandlers;
import com.norriria.gateway.GatewayServer;
import com.norriria.gateway.LoginCheckHandlers;
import com.norriria.mobile.commonui.widget.MYCheckCodeHorizontalView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private GatewayServer gateway;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        gateway = AccountTestSupport.startGateway();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /** Opens mybank://login/account in the bank-account scene, as the login page's own switch does. */
    private LoginActivity openLoginPage() {
        Bundle extras = new Bundle();
        extras.putString("scene", LoginActivity.LOGIN_MYBANK);
        assertTrue(Nav.from(app).withExtras(extras).toUri("mybank://login/account"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        return controller.get();
    }

    private LoginMybankFragment fragmentOf(LoginActivity activity) {
        return (LoginMybankFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(LoginMybankFragment.class.getName());
    }

    /** The home page's bank login link (HomeFragment's mybank login URL) opens the bank login after an Alipay login. */
    @Test
    public void homeBankLoginLinkOpensBankLoginAfterAlipayLogin() {
        SecurityStoreUtils.writeDataToSharePreference(app, "last_login", "scene", LoginActivity.LOGIN_ALIPAY);
        assertTrue(Nav.from(app).toUri("mybank://login/account?scene=person&utseed=mybankLogin"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(fragmentOf(Robolectric.buildActivity(LoginActivity.class, intent).setup().get()));
    }

    /** Phone number + password, login: the gateway admits the stored customer and the app keeps its session. */
    @Test
    public void bankAccountLoginSignsInStoredCustomer() throws Exception {
        final GatewayServer.Customer customer = gateway.getState().addCustomer("13800000001", "张三");
        LoginActivity activity = openLoginPage();

        ((EditText) activity.findViewById(R.id.et_username)).setText("138 0000 0001");
        ((EditText) activity.findViewById(R.id.et_password)).setText("a12345");
        activity.findViewById(R.id.tv_login).performClick();

        await(() -> customer.roleId.equals(loginService().getAccountInfo().getRoleId()));
        assertEquals(customer.sessionId, loginService().getAccountInfo().getSessionId());
        assertEquals("13800000001", loginService().getAccountInfo().getLastLoginName());
        await(activity::isFinishing);
    }

    /** Keep-login (ticked by default) leaves the device key the gateway took; the next start's auto-login signs in with it. */
    @Test
    public void keptLoginSignsInAutomaticallyNextTime() throws Exception {
        final GatewayServer.Customer customer = gateway.getState().addCustomer("13800000017", "卫十七");
        customer.alipayUserId = "2088000000000017";
        LoginActivity activity = openLoginPage();
        ((EditText) activity.findViewById(R.id.et_username)).setText("13800000017");
        ((EditText) activity.findViewById(R.id.et_password)).setText("a12345");
        activity.findViewById(R.id.tv_login).performClick();
        await(() -> customer.sessionId != null && customer.sessionId.equals(loginService().getAccountInfo().getSessionId()));
        assertNotNull(customer.clientKey);
        String firstSession = customer.sessionId;

        loginService().clearSession();
        new AutoLoginRunnable(app).run();
        await(() -> !firstSession.equals(customer.sessionId)
                && customer.sessionId.equals(loginService().getAccountInfo().getSessionId()));
        // the Alipay id the auto-login asks for afterwards has arrived
        await(() -> "2088000000000017".equals(loginService().getAccountInfo().getAlipayUserId()));
    }

    /**
     * Error codes of a failed login route to the SMS device check, the Alipay pre-login page or re-registration,
     * whose button opens the registration screen.
     */
    @Test
    public void failedLoginRoutesByErrorCode() throws Exception {
        LoginActivity activity = openLoginPage();
        LoginMybankFragment fragment = fragmentOf(activity);

        LoginResult deviceCheck = new LoginResult();
        deviceCheck.resultCode = "AE0310000414";
        deviceCheck.authorationMobileNo = "13800000001";
        deviceCheck.authorationId = "A1";
        deviceCheck.authorationToken = "T1";
        fragment.handleLoginFailedResult(deviceCheck);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginSmsActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals("DEVICE_AUTHORIZATION", sms.getStringExtra("bizType"));
        assertEquals("13800000001", sms.getStringExtra("phoneNo"));
        assertTrue(sms.getBooleanExtra("sendOnStart", false));

        LoginResult alipayWhite = new LoginResult();
        alipayWhite.resultCode = "AE0310000126";
        fragment.handleLoginFailedResult(alipayWhite);
        Intent pre = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlipayPreLoginActivity.class.getName(), pre.getComponent().getClassName());
        assertTrue(pre.getBooleanExtra("white", false));

        LoginResult alipay = new LoginResult();
        alipay.resultCode = "AE0310000125";
        fragment.handleLoginFailedResult(alipay);
        pre = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlipayPreLoginActivity.class.getName(), pre.getComponent().getClassName());
        assertFalse(pre.getBooleanExtra("white", false));

        LoginResult cancelled = new LoginResult();
        cancelled.resultCode = "AE0310000409";
        cancelled.resultView = "账户已注销";
        fragment.handleLoginFailedResult(cancelled);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("重新注册", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
    }

    /** Types the customer's number and a password on the login page and presses login. */
    private static void logIn(LoginActivity login, String mobileNo) {
        ((EditText) login.findViewById(R.id.et_username)).setText(mobileNo);
        ((EditText) login.findViewById(R.id.et_password)).setText("a12345");
        login.findViewById(R.id.tv_login).performClick();
    }

    /**
     * A customer on the Alipay login white list: the login answers 126, and the Alipay pre-login page (white list)
     * offers "later": it goes back to the bank-account login, which logs in with the account and password already typed.
     */
    @Test
    public void alipayPreLoginLaterReturnsToBankLogin() throws Exception {
        final GatewayServer.Customer customer = gateway.getState().addCustomer("13800000016", "褚十六");
        LoginCheckHandlers.inviteToAlipayLogin(gateway, customer);
        LoginActivity login = openLoginPage();
        logIn(login, "13800000016");

        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(AlipayPreLoginActivity.class.getName(), intent[0].getComponent().getClassName());
        assertTrue(intent[0].getBooleanExtra("white", false));
        assertNull(customer.sessionId);
        AlipayPreLoginActivity pre = Robolectric.buildActivity(AlipayPreLoginActivity.class, intent[0]).setup().get();
        pre.findViewById(com.norriria.android.account.R.id.later).performClick();

        assertTrue(pre.isFinishing());
        await(() -> customer.roleId.equals(loginService().getAccountInfo().getRoleId()));
        await(login::isFinishing);
    }

    /** A device the customer has not authorized: the SMS screen refuses a wrong code, and the right one signs in. */
    @Test
    public void newDeviceSignsInThroughSmsCode() throws Exception {
        final GatewayServer.Customer customer = gateway.getState().addCustomer("13800000018", "蒋十八");
        LoginCheckHandlers.requireDeviceAuthorization(gateway, customer);
        LoginActivity login = openLoginPage();
        logIn(login, "13800000018");

        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(LoginSmsActivity.class.getName(), intent[0].getComponent().getClassName());
        LoginSmsActivity sms = Robolectric.buildActivity(LoginSmsActivity.class, intent[0]).setup().get();
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = AccountHandlers.smsSentTo(gateway, "13800000018").get(0);
        EditText box = ((MYCheckCodeHorizontalView) sms.findViewById(R.id.register_SmsCodeSendBox)).getInputBox().getEtContent();
        box.setText("000000".equals(code) ? "111111" : "000000");
        sms.findViewById(R.id.register_verifySmsCodeButton).performClick();
        await(() -> "校验码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(customer.sessionId);

        box.setText(code);
        sms.findViewById(R.id.register_verifySmsCodeButton).performClick();
        await(() -> customer.roleId.equals(loginService().getAccountInfo().getRoleId()));
        await(login::isFinishing);
    }
}
