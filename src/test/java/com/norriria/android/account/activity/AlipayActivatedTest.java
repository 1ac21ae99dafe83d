package com.norriria.android.account.activity;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static com.norriria.android.phone.customer.account.AccountTestSupport.loginService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norriria.android.account.R;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.gateway.AccountHandlers;
import com.norriria.gateway.GatewayServer;
import com.norriria.mobile.commonui.widget.MYSixNumberPwdInputBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Activation (mybank://account/active): an Alipay user with no account opens one and is signed in. */
@RunWith(RobolectricTestRunner.class)
public class AlipayActivatedTest {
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

    /**
     * An Alipay user certified by Alipay (born 1949-12-31) comes back from Alipay with no account, agrees to open
     * one, and takes the activation's ID card and face: the activation screen on its trade-password step.
     */
    private Fragment activateUpToTradePassword() throws Exception {
        String code = AccountHandlers.alipayAuthorize(gateway, "2088000000000020", "郑二十", "11010519491231002X", "13900000020");
        assertTrue(Nav.from(app).toUri("mybank://alipayAccount?auth_code=" + code));
        Robolectric.buildActivity(AlipayLoginProcessActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        AlipayRegisterAgreementActivity agreement = Robolectric.buildActivity(AlipayRegisterAgreementActivity.class, next[0]).setup().get();
        ((CheckBox) agreement.findViewById(R.id.check)).setChecked(true);
        agreement.findViewById(R.id.next).performClick();
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(AlipayActivatedActivity.class.getName(), next[0].getComponent().getClassName());

        AlipayActivatedActivity activity = Robolectric.buildActivity(AlipayActivatedActivity.class, next[0]).setup().get();
        RegisterTest.photographIdCard(app, RegisterTest.step(activity, "TakeIDCardV2Fragment").findViewById(R.id.next));
        RegisterTest.takeFace(app, RegisterTest.step(activity, "TakeFaceV2Fragment").findViewById(R.id.next));
        RegisterTest.step(activity, "SetPayPasswordV2Fragment");
        return activity.getSupportFragmentManager().findFragmentByTag("SetPayPasswordV2Fragment");
    }

    private static void type(Fragment step, String box, String digits) {
        MYSixNumberPwdInputBox input = ReflectionHelpers.getField(step, box);
        for (char digit : digits.toCharArray()) {
            input.getSafeEditText().append(String.valueOf(digit));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        }
    }

    /** Through the trade password the gateway stores the customer with its Alipay user, and the result signs it in. */
    @Test
    public void alipayUserActivatesAndIsSignedIn() throws Exception {
        final Fragment pay = activateUpToTradePassword();
        final AlipayActivatedActivity activity = (AlipayActivatedActivity) pay.getActivity();
        type(pay, "mFirstInput", "258036");
        await(() -> ((ViewPager) pay.getView().findViewById(R.id.viewPager)).getCurrentItem() == 1);
        type(pay, "mSecondInput", "258036");

        await(() -> gateway.getState().findCustomer("13900000020") != null);
        final GatewayServer.Customer customer = gateway.getState().findCustomer("13900000020");
        assertEquals("2088000000000020", customer.alipayUserId);
        assertEquals("11010519491231002X", customer.certNo);
        await(() -> customer.roleId.equals(loginService().getAccountInfo().getRoleId()));
        assertEquals(customer.sessionId, loginService().getAccountInfo().getSessionId());
        await(activity::isFinishing);
    }

    /** Six digits of the birthday, which the gateway knows from the ID number, are refused as the trade password. */
    @Test
    public void birthdayTradePasswordIsRefused() throws Exception {
        final Fragment pay = activateUpToTradePassword();
        type(pay, "mFirstInput", "491231");

        await(() -> "不能用生日中连续6位数字作为密码".equals(((TextView) pay.getView().findViewById(R.id.error)).getText().toString()));
        assertEquals(0, ((ViewPager) pay.getView().findViewById(R.id.viewPager)).getCurrentItem());
        assertNull(gateway.getState().findCustomer("13900000020"));
    }
}
