package com.norriria.android.account.activity;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static com.norriria.android.phone.customer.account.AccountTestSupport.loginService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.customer.account.gesture.util.LoginUtils;
import com.norriria.gateway.AccountHandlers;
import com.norriria.gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
