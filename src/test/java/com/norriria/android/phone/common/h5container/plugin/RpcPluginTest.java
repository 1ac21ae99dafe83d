package com.norriria.android.phone.common.h5container.plugin;

import com.norriria.android.phone.common.h5container.PluginPages;
import static com.norriria.android.phone.common.h5container.PluginPages.awaitAnswer;
import static com.norriria.android.phone.common.h5container.PluginPages.call;
import static com.norriria.android.phone.common.h5container.PluginPages.openPage;
import static com.norriria.android.phone.common.h5container.PluginPages.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.common.config.DefaultConfig;
import com.norriria.android.phone.common.service.api.AlipayRpcService;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.gateway.GatewayServer;
import com.norriria.gateway.H5Handlers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The page's "rpc" call: a bank page sends an operation to the bank's gateway and gets its answer. */
@RunWith(RobolectricTestRunner.class)
public class RpcPluginTest {
    private static final String DEFAULT_JS_API_HOSTS = "\\.alipay\\-inc\\.com$|\\.alipay\\.com$|\\.alipay\\.net$|\\.mayibank\\.com$|\\.mayibank\\.net$|\\.mybank\\.cn$|\\.mybank\\.net$|\\.antgroup\\.com$|\\.taobao\\.com$|\\.taobao\\.net$|\\.tmall\\.com$|\\.tmall\\.hk$|\\.etao\\.com$|\\.hitao\\.com$|\\.laiwang\\.com$|\\.aliloan\\.com$|\\.tb\\.cn$|\\.weibo\\.com$|\\.weibo\\.cn$|\\.e22a\\.com$|\\.aliyuncs\\.com$|\\.alipayobjects\\.com$|\\.alicdn\\.com$";

    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        gateway = AccountTestSupport.startGateway();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /** A page on a whitelisted host calls an operation; the gateway's result comes back as "result". */
    @Test
    public void whitelistedPageReachesGatewayAndGetsResult() throws Exception {
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000101", "周一");
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        assertTrue(call(page, "rpc", "r1", json("operationType", "alipay.fc.customer.auth.login2V2",
                "requestData", "[{\"alias\":\"13800000101\"}]")));
        JSONObject answer = awaitAnswer(page, "r1");
        JSONObject result = JSON.parseObject(answer.getString("result"));
        assertTrue(result.getBooleanValue("success"));
        assertEquals(customer.roleId, result.getString("roleId"));
        assertEquals(customer.sessionId, result.getString("sessionId"));
    }

    /**
     * With checkLogin a signed-out user first gets the login screen; once signed in, the call goes
     * out as that user and its result reaches the page.
     */
    @Test
    public void checkLoginSignsInBeforeTheCall() throws Exception {
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000102", "周二");
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        assertTrue(call(page, "rpc", "r3", json("operationType", "mybank.bkmycfg.userinfo.get.userinfo",
                "requestData", "[{}]", "checkLogin", true)));
        final Application app = RuntimeEnvironment.getApplication();
        AccountTestSupport.await(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && "mybank://login/account".equals(next.getDataString());
        });
        AccountTestSupport.signIn(customer);
        JSONObject result = JSON.parseObject(awaitAnswer(page, "r3").getString("result"));
        assertEquals("周二", result.getString("realName"));
        assertEquals("13800000102", result.getString("currAccount"));
    }

    /**
     * With checkLogin, a session the gateway no longer knows (2000) sends the user to the login
     * screen; after signing in again the call is made once more and its result reaches the page.
     */
    @Test
    public void checkLoginRetriesAfterSessionLoss() throws Exception {
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000104", "周四");
        Bundle stale = new Bundle();
        stale.putString("sessionId", "S-expired");
        stale.putString("roleId", customer.roleId);
        stale.putString("accountType", "ACCOUNT_TYPE_PERSON");
        AccountTestSupport.loginService().doCallback(stale);
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        assertTrue(call(page, "rpc", "r5", json("operationType", "mybank.bkmycfg.userinfo.get.userinfo",
                "requestData", "[{}]", "checkLogin", true)));
        final Application app = RuntimeEnvironment.getApplication();
        AccountTestSupport.await(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && "mybank://login/account".equals(next.getDataString());
        });
        AccountTestSupport.signIn(customer);
        JSONObject result = JSON.parseObject(awaitAnswer(page, "r5").getString("result"));
        assertEquals("周四", result.getString("realName"));
    }

    /**
     * The JS-API whitelist comes from the app config (h5_allowJsApi, applied when a page opens): a
     * partner host is refused until the config names it.
     */
    @Test
    public void whitelistFromConfig() throws Exception {
        String partnerPage = "https://m.partnerbank.example/a.html";
        H5PageImpl before = openPage(partnerPage);
        assertTrue(call(before, "rpc", "w1", json("operationType", "alipay.fc.customer.auth.login2V2", "requestData", "[]")));
        assertEquals(4, awaitAnswer(before, "w1").getIntValue("error"));

        // the built-in list plus the partner's domain
        H5Handlers.setSwitch(gateway, "h5_allowJsApi", DEFAULT_JS_API_HOSTS + "|\\.partnerbank\\.example$");
        final ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        AccountTestSupport.await(() -> {
            configService.updateImmediately();
            return String.valueOf(configService.getConfig("h5_allowJsApi")).contains("partnerbank");
        });
        H5PageImpl after = openPage(partnerPage);
        assertTrue(call(after, "rpc", "w2", json("operationType", "alipay.fc.customer.auth.login2V2", "requestData", "[]")));
        assertEquals(3001, awaitAnswer(after, "w2").getIntValue("error"));
    }

    /** A call naming the Alipay gateway goes through the app's Alipay RPC service, not the bank's gateway. */
    @Test
    public void alipayGatewayCallGoesToAlipay() throws Exception {
        GatewayServer alipay = GatewayServer.start(0);
        try {
            AlipayRpcService alipayRpcService = (AlipayRpcService) ServiceManager.findServiceByInterface(AlipayRpcService.class.getName());
            alipayRpcService.getConfig().getRpcParams().setGwUrl(alipay.getUrl());
            GatewayServer.Customer atAlipay = alipay.getState().addCustomer("13800000103", "周三");
            H5PageImpl page = openPage(PluginPages.PAGE_URL);
            assertTrue(call(page, "rpc", "r4", json("operationType", "alipay.fc.customer.auth.login2V2",
                    "requestData", "[{\"alias\":\"13800000103\"}]",
                    "gateway", DefaultConfig.getConfig(RuntimeEnvironment.getApplication(), "alipay_gateway_url"))));
            JSONObject result = JSON.parseObject(awaitAnswer(page, "r4").getString("result"));
            assertEquals(atAlipay.roleId, result.getString("roleId"));
        } finally {
            alipay.stop();
        }
    }

    /** A gateway-level error (request argument missing: 3001) reaches the page as its error code. */
    @Test
    public void gatewayErrorReachesPage() throws Exception {
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        assertTrue(call(page, "rpc", "r2", json("operationType", "alipay.fc.customer.auth.login2V2",
                "requestData", "[]")));
        JSONObject answer = awaitAnswer(page, "r2");
        assertEquals(3001, answer.getIntValue("error"));
        assertEquals("alipay.fc.customer.auth.login2V2", answer.getString("operationType"));
    }

    /** A call without operationType is refused before it is sent; the refusal reaches the page as an error. */
    @Test
    public void callWithoutOperationTypeGetsError() throws Exception {
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        assertTrue(call(page, "rpc", "r6", json("requestData", "[{}]")));
        JSONObject answer = awaitAnswer(page, "r6");
        assertEquals("0", answer.getString("error"));
        assertEquals("OperationType must be set.", answer.getString("msg"));
    }
}
