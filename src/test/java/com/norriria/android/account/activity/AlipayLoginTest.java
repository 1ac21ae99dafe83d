package com.norriria.android.account.activity;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static com.norriria.android.phone.customer.account.AccountTestSupport.loginService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.mobile.security.q.faceauth.ui.bank.FaceDetectExtActivity;
import com.norriria.android.account.R;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.ui.widget.MDTextInput;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.customer.account.gesture.util.LoginUtils;
import com.norriria.android.phone.customer.account.login.ui.LoginActivity;
import com.norriria.android.phone.customer.setting.ui.FaceLoginSettingActivity;
import com.norriria.android.phone.customer.setting.ui.UserInfoActivity;
import com.norriria.gateway.AccountHandlers;
import com.norriria.gateway.AlipayLoginHandlers;
import com.norriria.gateway.CertifyHandlers;
import com.norriria.gateway.GatewayServer;
import com.norriria.gateway.H5Handlers;
import com.norriria.mobile.commonui.widget.MYCheckboxWithLinkText;
import com.norriria.mobile.commonui.widget.MYRadioTableView;
import com.norriria.mobile.commonui.widget.MYTableView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AlipayLoginTest {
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

    private AlipayLoginProcessActivity returnFromAlipay(String authCode) {
        assertTrue(Nav.from(app).toUri("mybank://alipayAccount?auth_code=" + authCode));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AlipayLoginProcessActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AlipayLoginProcessActivity.class, intent).setup().get();
    }

    /** Alipay sends the user back with an auth code: the bound customer is signed in and kept for auto-login. */
    @Test
    public void alipayAuthorisedLoginSignsInBoundCustomer() throws Exception {
        final GatewayServer.Customer customer = gateway.getState().addCustomer("13800000008", "吴十");
        customer.alipayUserId = "2088000000000008";
        String code = AccountHandlers.alipayAuthorize(gateway, customer.alipayUserId, "吴十");

        AlipayLoginProcessActivity activity = returnFromAlipay(code);

        await(() -> customer.roleId.equals(loginService().getAccountInfo().getRoleId()));
        assertEquals(customer.sessionId, loginService().getAccountInfo().getSessionId());
        assertEquals("2088000000000008", loginService().getAccountInfo().getAlipayUserId());
        assertEquals("INDIVIDUAL_ALIPAY_LOGIN_AUTO_LOGIN", LoginUtils.get(app, "loginScene", ""));
        await(activity::isFinishing);
    }

    /** An Alipay user without a bank account is sent to open one (result 225), carrying the Alipay identity. */
    @Test
    public void alipayUserWithoutAccountGoesToOpenAccount() throws Exception {
        String code = AccountHandlers.alipayAuthorize(gateway, "2088000000000009", "郑十一");

        AlipayLoginProcessActivity activity = returnFromAlipay(code);

        await(activity::isFinishing);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AlipayRegisterAgreementActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2088000000000009", next.getStringExtra("alipayUserId"));
        assertEquals("郑十一", next.getStringExtra("alipayCertName"));
    }

    /** A customer bound to its Alipay user, with an ID number. */
    private GatewayServer.Customer alipayCustomer(String n, String name) {
        GatewayServer.Customer customer = gateway.getState().addCustomer("138000001" + n, name);
        customer.alipayUserId = "20880000000001" + n;
        customer.certNo = "1101051990010100" + n;
        return customer;
    }

    /** Signs in with Alipay as the Alipay user (name, ID number) and answers the screen the sign-in opens next. */
    private Intent signIn(String alipayUserId, String name, String certNo, String mobileNo, Class<?> expected) throws Exception {
        returnFromAlipay(AccountHandlers.alipayAuthorize(gateway, alipayUserId, name, certNo, mobileNo));
        Intent next = awaitNext();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Signs in with Alipay by this auth code and passes the face check the sign-in asks for. */
    private void signInWithFace(String authCode) throws Exception {
        passFaceCheck(v -> returnFromAlipay(authCode));
    }

    /** Passes the face check that this tap starts. */
    private void passFaceCheck(View.OnClickListener tap) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        View start = new View(app);
        start.setOnClickListener(tap);
        RegisterTest.takeFace(app, start);
    }

    private Intent awaitNext() throws Exception {
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private static AlertDialog awaitAlert() throws Exception {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * 309: Alipay's certified ID number holds an account bound to no Alipay user: its bind agreement binds it and signs
     * the customer in.
     */
    @Test
    public void accountNotBoundToAlipayIsBoundByAgreement() throws Exception {
        final GatewayServer.Customer customer = alipayCustomer("31", "钱三一");
        customer.alipayUserId = null;
        Intent next = signIn("2088000000000131", "钱三一", customer.certNo, customer.mobileNo, AlipayBindAgreementActivity.class);
        assertEquals(customer.roleId, next.getStringExtra("roleId"));
        AlipayBindAgreementActivity agreement = Robolectric.buildActivity(AlipayBindAgreementActivity.class, next).setup().get();
        ((CheckBox) agreement.findViewById(R.id.check)).setChecked(true);
        agreement.findViewById(R.id.next).performClick();
        assertEquals("complete_account", awaitNext().getStringExtra("scene"));
        await(() -> customer.roleId.equals(loginService().getAccountInfo().getRoleId()));
        assertEquals("2088000000000131", customer.alipayUserId);
    }

    /** 956: a pre-activated account; with the permission check on, 下一步 checks it and goes on to the activation. */
    @Test
    public void preActivatedAccountGoesOnToActivation() throws Exception {
        H5Handlers.setSwitch(gateway, "close_check_permission", "0");
        ConfigService config = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        await(() -> {
            config.updateImmediately();
            return "0".equals(config.getConfig("close_check_permission"));
        });
        AlipayLoginHandlers.preActivated(gateway, "2088000000000132");
        Intent pre = signIn("2088000000000132", "孙三二", "11010519491231002X", "13900000132", AlipayPreActivatedActivity.class);

        Robolectric.buildActivity(AlipayPreActivatedActivity.class, pre).setup().get().findViewById(R.id.next).performClick();
        Intent next = awaitNext();
        assertEquals(AlipayActivatedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(pre.getStringExtra("token"), next.getStringExtra("token"));
        assertEquals("complete_information", next.getStringExtra("scene"));
    }

    /** 307: a refused activation shows its reasons. */
    @Test
    public void refusedActivationShowsItsReasons() throws Exception {
        GatewayServer.Customer customer = alipayCustomer("33", "李三三");
        CertifyHandlers.refuseCertification(gateway, customer, Arrays.asList("身份证照片不清晰", "人脸与证件不符"), "100");
        Intent next = signIn(customer.alipayUserId, "李三三", customer.certNo, customer.mobileNo, ActiveFailedActivity.class);
        View page = Robolectric.buildActivity(ActiveFailedActivity.class, next).setup().get().getWindow().getDecorView();
        assertTrue(((TextView) page.findViewById(R.id.title)).getText().toString().endsWith("身份证照片不清晰\n人脸与证件不符"));
    }

    /**
     * 307: 重新认证 takes the face under the answer's token and resubmits: the review page shows the review's message, and
     * the next sign-in finds it under review (506) with that message.
     */
    @Test
    public void refusedActivationIsReauditedByFace() throws Exception {
        GatewayServer.Customer customer = alipayCustomer("38", "陈三八");
        CertifyHandlers.refuseCertification(gateway, customer, Arrays.asList("人脸与证件不符"), "X999");
        Intent next = signIn(customer.alipayUserId, "陈三八", customer.certNo, customer.mobileNo, ActiveFailedActivity.class);
        Robolectric.buildActivity(ActiveFailedActivity.class, next).setup().get().findViewById(R.id.next).performClick();
        Intent reaudit = awaitNext();
        assertEquals(CertifyFailedV2Activity.class.getName(), reaudit.getComponent().getClassName());
        CertifyFailedV2Activity activity = Robolectric.buildActivity(CertifyFailedV2Activity.class, reaudit).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        RegisterTest.takeFace(app, RegisterTest.step(activity, "TakeFaceV2Fragment").findViewById(R.id.next));
        Intent review = awaitNext();
        assertEquals(ActiveVerifyActivity.class.getName(), review.getComponent().getClassName());
        TextView shown = Robolectric.buildActivity(ActiveVerifyActivity.class, review).setup().get().findViewById(R.id.title);
        Intent verifying = signIn(customer.alipayUserId, "陈三八", customer.certNo, customer.mobileNo, ActiveVerifyingActivity.class);
        assertEquals(verifying.getStringExtra("verifyReason"), shown.getText().toString());
    }

    /** 506: an activation under review shows its message, with the day the review ends. */
    @Test
    public void activationUnderReviewShowsItsMessage() throws Exception {
        GatewayServer.Customer customer = alipayCustomer("34", "周三四");
        AlipayLoginHandlers.underReview(gateway, customer, "资料复核中");
        Intent next = signIn(customer.alipayUserId, "周三四", customer.certNo, customer.mobileNo, ActiveVerifyingActivity.class);
        assertTrue(next.getStringExtra("verifyDay").matches("\\d{4}年\\d{2}月\\d{2}日"));
        View page = Robolectric.buildActivity(ActiveVerifyingActivity.class, next).setup().get().getWindow().getDecorView();
        assertEquals("资料复核中", ((TextView) page.findViewById(R.id.title)).getText().toString());
    }

    /**
     * Fills the rename page (bindCard4Rename) opened by this intent with a debit card (its bank and reserved phone are
     * looked up) and agrees; returns the page.
     */
    private BindCard4RenameActivity fillRename(Intent intent, String cardNo) throws Exception {
        assertEquals(BindCard4RenameActivity.class.getName(), intent.getComponent().getClassName());
        BindCard4RenameActivity page = Robolectric.buildActivity(BindCard4RenameActivity.class, intent).setup().get();
        ((MDTextInput) page.findViewById(R.id.cardNumInput)).getEditText().setText(cardNo);
        MDTextInput phone = page.findViewById(R.id.phoneNumInput);
        await(() -> phone.getVisibility() == View.VISIBLE);
        ((MYCheckboxWithLinkText) page.findViewById(R.id.agreement)).getCheckBox().setChecked(true);
        return page;
    }

    /** Signs in with Alipay again: the customer is signed in anew, with no other answer. */
    private void signsInAgain(GatewayServer.Customer customer, String name) throws Exception {
        String session = customer.sessionId;
        AlipayLoginProcessActivity again = returnFromAlipay(AccountHandlers.alipayAuthorize(gateway, customer.alipayUserId, name, customer.certNo, customer.mobileNo));
        await(() -> !session.equals(customer.sessionId) && again.isFinishing());
        assertEquals(customer.sessionId, loginService().getAccountInfo().getSessionId());
    }

    /**
     * 453: Alipay's certified name changed: 重新绑定银行卡 opens the card binding in the new name; after a face check the
     * card is bound, the customer takes the name and is signed in, and the next Alipay sign-in signs in.
     */
    @Test
    public void renamedAlipayUserRebindsCard() throws Exception {
        final GatewayServer.Customer customer = alipayCustomer("35", "吴三五");
        returnFromAlipay(AccountHandlers.alipayAuthorize(gateway, customer.alipayUserId, "吴叁伍", customer.certNo, customer.mobileNo));
        awaitAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = awaitNext();
        assertEquals("吴叁伍", next.getStringExtra("alipayCertName"));
        BindCard4RenameActivity page = fillRename(next, "6222020000003535353");

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        RegisterTest.takeFace(app, page.findViewById(R.id.next));
        await(page::isFinishing);
        assertEquals(customer.roleId, loginService().getAccountInfo().getRoleId());
        assertEquals("吴叁伍", customer.name);
        assertEquals("吴叁伍", AccountHandlers.boundCards(gateway, customer).get(0).getString("cardHolderName"));
        signsInAgain(customer, "吴叁伍");
    }

    /** 425: the customer must verify its identity: after the face check the sign-in is tried again and passes. */
    @Test
    public void verificationDueSignsInAfterFaceCheck() throws Exception {
        final GatewayServer.Customer customer = alipayCustomer("36", "郑三六");
        AlipayLoginHandlers.verifyOnAlipayLogin(gateway, customer);
        signInWithFace(AccountHandlers.alipayAuthorize(gateway, customer.alipayUserId, "郑三六", customer.certNo, customer.mobileNo));
        await(() -> customer.roleId.equals(loginService().getAccountInfo().getRoleId()));
    }

    /**
     * 091: the customer's ID number changed: after the face check it signs in with the change's tip, and 我的信息's ID
     * row opens the card binding, which binds the card and takes the new number; the next Alipay sign-in signs in.
     */
    @Test
    public void changedIdNumberIsTakenFromMyInfo() throws Exception {
        final GatewayServer.Customer customer = alipayCustomer("37", "冯三七");
        signInWithFace(AccountHandlers.alipayAuthorize(gateway, customer.alipayUserId, "冯三七", "11010519491231002X", customer.mobileNo));
        AlertDialog tip = awaitAlert();
        assertEquals(customer.roleId, loginService().getAccountInfo().getRoleId());
        tip.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertTrue(Nav.from(app).toUri("mybank://setting/userInfo"));
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        MYTableView idCard = info.findViewById(com.norriria.android.phone.customer.setting.R.id.activity_user_info_tableview_id_card);
        await(() -> "待修改".equals(String.valueOf(idCard.getRightText())));
        idCard.performClick();
        BindCard4RenameActivity page = fillRename(awaitNext(), "6217000000003737373");
        page.findViewById(R.id.next).performClick();
        await(page::isFinishing);
        assertEquals("11010519491231002X", customer.certNo);
        assertEquals("6217000000003737373", AccountHandlers.boundCards(gateway, customer).get(0).getString("cryptCardNo"));
        signsInAgain(customer, "冯三七");
    }

    /** Signs the customer in with Alipay. */
    private void signInByAlipay(GatewayServer.Customer customer) throws Exception {
        AlipayLoginProcessActivity activity = returnFromAlipay(AccountHandlers.alipayAuthorize(gateway, customer.alipayUserId,
                customer.name, customer.certNo, customer.mobileNo));
        await(() -> customer.sessionId != null && customer.sessionId.equals(loginService().getAccountInfo().getSessionId())
                && activity.isFinishing());
    }

    /** Signs out, opens the login guide (the last sign-in was by Alipay) and taps its 示例金融账户登录; returns the guide. */
    private LoginActivity signOutAndTapBankLogin() throws Exception {
        final boolean[] out = new boolean[1];
        loginService().logout(() -> out[0] = true);
        await(() -> out[0]);
        shadowOf(app).clearNextStartedActivities();
        assertTrue(Nav.from(app).toUri("mybank://login/account"));
        LoginActivity guide = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        guide.findViewById(com.norriria.android.phone.customer.account.R.id.bt_login_mybank).performClick();
        return guide;
    }

    /**
     * 人脸登录: with 刷脸登录 off, the guide's 示例金融账户登录 goes straight to 帐密登录; turned on, it offers 人脸登录, whose
     * face check signs the customer in; a cancelled face check leaves it signed out, with no message.
     */
    @Test
    public void faceLoginSignsInOnceTurnedOn() throws Exception {
        final GatewayServer.Customer customer = alipayCustomer("39", "褚三九");
        signInByAlipay(customer);
        signOutAndTapBankLogin();
        Intent login = awaitNext();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(LoginActivity.LOGIN_MYBANK, login.getStringExtra("scene"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        signInByAlipay(customer);
        assertTrue(Nav.from(app).toUri("mybank://setting/faceLoginSetting"));
        FaceLoginSettingActivity setting = Robolectric.buildActivity(FaceLoginSettingActivity.class, awaitNext()).setup().get();
        View toggle = ((MYRadioTableView) setting.findViewById(
                com.norriria.android.phone.customer.setting.R.id.activity_faceLogin_switch)).getToggleButton();
        await(toggle::isShown);
        toggle.performClick();
        await(() -> "1".equals(AccountHandlers.profileValue(gateway, customer, "faceLogin")));

        LoginActivity guide = signOutAndTapBankLogin();
        AlertDialog choice = awaitAlert();
        assertEquals("请选择登录方式", String.valueOf(shadowOf(choice).getTitle()));
        passFaceCheck(v -> shadowOf(choice).clickOnItem(0));
        await(() -> customer.sessionId != null && customer.sessionId.equals(loginService().getAccountInfo().getSessionId())
                && guide.isFinishing());
        assertEquals(customer.roleId, loginService().getAccountInfo().getRoleId());

        signOutAndTapBankLogin();
        int toasts = ShadowToast.shownToastCount();
        shadowOf(awaitAlert()).clickOnItem(0);
        FaceDetectExtActivity face = Robolectric.buildActivity(FaceDetectExtActivity.class, awaitNext()).setup().get();
        face.findViewById(face.getResources().getIdentifier("simple_close_area", "id", face.getPackageName())).performClick();
        await(face::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(customer.sessionId);
        assertNull(loginService().getAccountInfo().getSessionId());
    }
}
