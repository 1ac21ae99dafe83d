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

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.fc.identifycore.biz.service.rpc.FcidentifyValidateRpcService;
import com.alipay.fc.identifycore.core.model.rpc.FciRpcRequest;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.util.SecurityUtil;
import com.norriria.android.phone.common.config.DefaultConfig;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.gateway.GatewayServer;
import com.ut.device.UTDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app-service calls of a page: client and account facts, config, session, logout, security check. */
@RunWith(RobolectricTestRunner.class)
public class ServicePluginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Signs in on the device as a login result does (LoginService.doCallback with its bundle). */
    private static void signIn(String roleId) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("sessionId", "S-" + roleId);
        bundle.putString("roleId", roleId);
        bundle.putString("accountType", "ACCOUNT_TYPE_PERSON");
        bundle.putString("loginName", "13800000121");
        AccountTestSupport.loginService().doCallback(bundle);
    }

    /** getClientInfo: the client version and the OS of the device. */
    @Test
    public void clientInfo() {
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        assertTrue(call(page, "getClientInfo", "c1", null));
        JSONObject info = answerTo(page, "c1");
        assertEquals(AppUtils.getVersion(app), info.getString("client.version"));
        assertEquals("Android", info.getString("os.name"));
        assertNotNull(info.getString("os.version"));
    }

    /** getConfig: gateway urls, environment, device id and the user's hashed id, each by its key. */
    @Test
    public void configByKeys() {
        signIn("R121");
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        assertTrue(call(page, "getConfig", "g1", json("configKeys",
                JSON.parseArray("[\"rpcUrl\",\"alipayRpcUrl\",\"env\",\"did\",\"uuid\"]"))));
        JSONObject data = answerTo(page, "g1").getJSONObject("data");
        assertEquals(DefaultConfig.getConfig(app, "gateway_url"), data.getString("rpcUrl"));
        assertEquals(DefaultConfig.getConfig(app, "alipay_gateway_url"), data.getString("alipayRpcUrl"));
        assertEquals(DefaultConfig.getConfig(app, "evn"), data.getString("env"));
        assertEquals(UTDevice.getUtdid(app), data.getString("did"));
        assertEquals(SecurityUtil.getMD5("R121R121R121"), data.getString("uuid"));
    }

    /** getAccountInfo: the signed-in user's session, role and account type. */
    @Test
    public void accountInfoOfSignedInUser() {
        signIn("R122");
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        assertTrue(call(page, "getAccountInfo", "i1", null));
        JSONObject info = answerTo(page, "i1");
        assertEquals("S-R122", info.getString("sessionId"));
        assertEquals("R122", info.getString("roleId"));
        assertTrue(info.getBooleanValue("isLogin"));
        assertEquals("person", info.getString("accountType"));
        assertEquals("13800000121", info.getString("userName"));
    }

    /** clearSession drops the session but keeps the role; getLostData names the photo call. */
    @Test
    public void clearSessionAndLostData() {
        signIn("R123");
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        assertTrue(call(page, "clearSession", "s1", null));
        assertNull(AccountTestSupport.loginService().getAccountInfo().getSessionId());
        assertEquals("R123", AccountTestSupport.loginService().getAccountInfo().getRoleId());

        assertTrue(call(page, "getLostData", "s2", null));
        JSONObject lost = answerTo(page, "s2");
        assertEquals("myPhoto", lost.getString("action"));
        assertEquals("", lost.getString("data"));
    }

    /** logout ends the session at the gateway and on the device, then opens the home page. */
    @Test
    public void logoutEndsSessionAndGoesHome() throws Exception {
        GatewayServer gateway = AccountTestSupport.startGateway();
        try {
            GatewayServer.Customer customer = gateway.getState().addCustomer("13800000124", "郑四");
            AccountTestSupport.signIn(customer);
            H5PageImpl page = openPage(PluginPages.PAGE_URL);
            assertTrue(call(page, "logout", "o1", null));
            AccountTestSupport.await(() -> TextUtils.isEmpty(AccountTestSupport.loginService().getAccountInfo().getSessionId()));
            AccountTestSupport.await(() -> customer.sessionId == null);
            Intent home = shadowOf(app).getNextStartedActivity();
            assertNotNull(home);
            assertTrue(home.toUri(0), home.toUri(0).contains("home"));
        } finally {
            gateway.stop();
        }
    }

    /** securityCheck: a token whose check the gateway has finished answers code 0. */
    @Test
    public void securityCheckOfFinishedToken() throws Exception {
        GatewayServer gateway = AccountTestSupport.startGateway();
        try {
            GatewayServer.Customer customer = gateway.getState().addCustomer("13800000125", "郑五");
            AccountTestSupport.signIn(customer);
            // the trade password for the token was given (what the password screen sends)
            FciRpcRequest verify = new FciRpcRequest();
            verify.tokenId = "TK125";
            verify.operationTypeCode = "02";
            verify.validateType = "trade_password";
            verify.data = "{\"trade_password\":{\"trade_password\":\"enc\"}}";
            RpcService rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
            assertTrue(rpcService.getRpcProxy(FcidentifyValidateRpcService.class).validateProcess(verify).finish);

            H5PageImpl page = openPage(PluginPages.PAGE_URL);
            assertTrue(call(page, "securityCheck", "k1", json("tokenId", "TK125")));
            JSONObject result = awaitAnswer(page, "k1");
            assertEquals(0, result.getIntValue("code"));
            assertEquals("success", result.getString("msg"));
        } finally {
            gateway.stop();
        }
    }

    /** getConfig and getMyConfig without configKeys answer INVALID_PARAM. */
    @Test
    public void configCallsWithoutKeysAreRefused() {
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        assertTrue(call(page, "getConfig", "e1", null));
        assertEquals(H5Event.Error.INVALID_PARAM.code(), answerTo(page, "e1").getIntValue("error"));
        assertTrue(call(page, "getMyConfig", "e2", json("configKeys", JSON.parseArray("[]"))));
        assertEquals(H5Event.Error.INVALID_PARAM.code(), answerTo(page, "e2").getIntValue("error"));
    }
}
