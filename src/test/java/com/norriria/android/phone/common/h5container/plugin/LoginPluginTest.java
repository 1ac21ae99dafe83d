package com.norriria.android.phone.common.h5container.plugin;

import com.norriria.android.phone.common.h5container.PluginPages;
import static com.norriria.android.phone.common.h5container.PluginPages.answerTo;
import static com.norriria.android.phone.common.h5container.PluginPages.awaitAnswer;
import static com.norriria.android.phone.common.h5container.PluginPages.call;
import static com.norriria.android.phone.common.h5container.PluginPages.openPage;
import static com.norriria.android.phone.common.h5container.PluginPages.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.norriria.android.phone.common.config.DefaultConfig;
import com.norriria.android.phone.common.h5container.plugin.rpc.MYBankRpcBridge;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.gateway.GatewayServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-in calls of a page: login, the Alipay account kept for auto login, Alipay trust login. */
@RunWith(RobolectricTestRunner.class)
public class LoginPluginTest {

    /** The kept Alipay account is process-wide; drop it so later tests start without one. */
    @After
    public void tearDown() {
        MYBankRpcBridge.setAlipayUid(null);
    }

    /** Signs in on the device as a login result does (LoginService.doCallback with its bundle). */
    private static void signIn(String roleId, String sessionId, String alipayUserId) {
        Bundle bundle = new Bundle();
        bundle.putString("sessionId", sessionId);
        bundle.putString("roleId", roleId);
        bundle.putString("accountType", "ACCOUNT_TYPE_PERSON");
        bundle.putString("alipayUserId", alipayUserId);
        AccountTestSupport.loginService().doCallback(bundle);
    }

    /** "login" opens the login screen; once the user has signed in the page gets loginResult. */
    @Test
    public void loginOpensLoginScreenAndAnswersAfterSignIn() {
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        assertTrue(call(page, "login", "l1", null));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("mybank://login/account", started.getDataString());
        assertNull(answerTo(page, "l1"));

        signIn("R111", "S-111", null);
        assertTrue(answerTo(page, "l1").getBooleanValue("loginResult"));
    }

    /** The Alipay account kept for auto login is set and read back; getAlipayUserId gives the signed-in one. */
    @Test
    public void alipayAccountForAutoLoginAndAlipayUserId() {
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        assertTrue(call(page, "setAutoLoginAlipayAccount", "a1", json("uid", "2088000000000111")));
        assertTrue(answerTo(page, "a1").getBooleanValue("success"));
        assertTrue(call(page, "getAutoLoginAlipayAccount", "a2", null));
        assertEquals("2088000000000111", answerTo(page, "a2").getString("uid"));

        signIn("R112", "S-112", "2088000000000112");
        assertTrue(call(page, "getAlipayUserId", "a3", null));
        assertEquals("2088000000000112", answerTo(page, "a3").getString("alipayUserId"));
    }

    /**
     * alipayAutoLogin: the signed-in customer's kept Alipay account is trusted by the gateway, whose
     * cookies go into the web view for the Alipay gateway; another customer's account is refused
     * (error 11 with the gateway's code), and with no kept account no request is made.
     */
    @Test
    public void alipayAutoLoginSetsCookiesOnlyForOwnAccount() throws Exception {
        GatewayServer gateway = AccountTestSupport.startGateway();
        try {
            GatewayServer.Customer customer = gateway.getState().addCustomer("13800000113", "吴三");
            customer.alipayUserId = "2088000000000113";
            customer.sessionId = "S-113";
            signIn(customer.roleId, customer.sessionId, customer.alipayUserId);
            H5PageImpl page = openPage(PluginPages.PAGE_URL);

            call(page, "setAutoLoginAlipayAccount", "u1", json("uid", "2088000000000113"));
            assertTrue(call(page, "alipayAutoLogin", "t1", null));
            assertTrue(awaitAnswer(page, "t1").getBooleanValue("success"));
            String cookies = CookieManager.getInstance().getCookie(
                    DefaultConfig.getConfig(RuntimeEnvironment.getApplication(), "alipay_gateway_url"));
            assertTrue(cookies, cookies.contains("ALIPAYJSESSIONID="));

            call(page, "setAutoLoginAlipayAccount", "u2", json("uid", "2088000000009999"));
            assertTrue(call(page, "alipayAutoLogin", "t2", null));
            JSONObject refused = awaitAnswer(page, "t2");
            assertEquals(11, refused.getIntValue("error"));
            assertEquals("ALIPAY_USER_NOT_MATCH", refused.getString("resultCode"));

            call(page, "setAutoLoginAlipayAccount", "u3", json("uid", ""));
            assertTrue(call(page, "alipayAutoLogin", "t3", null));
            assertEquals(11, awaitAnswer(page, "t3").getIntValue("error"));
        } finally {
            gateway.stop();
        }
    }
}
