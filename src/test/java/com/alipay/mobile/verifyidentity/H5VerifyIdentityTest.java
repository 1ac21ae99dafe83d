package com.alipay.mobile.verifyidentity;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.fc.custprod.biz.service.gw.api.auth.AuthRpcManager;
import com.alipay.fc.custprod.biz.service.gw.request.auth.LoginReq;
import com.alipay.fc.custprod.biz.service.gw.result.auth.LoginResult;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.rpc.IRpcServiceInjector;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.gateway.GatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.norriria.android.phone.common.h5container.PluginPages.answerTo;
import static com.norriria.android.phone.common.h5container.PluginPages.awaitAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The identity-verification step a web page asks for: the page calls "verifyIdentity" through the
 * JS bridge, the app's plugin hands it to the verify-identity engine and sends the engine's answer
 * back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class H5VerifyIdentityTest {
    private static final String PAGE_URL = "https://m.mybank.cn/verify/index.html";

    private H5PageImpl openPage() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Nav.from(app).toUri("mybank://h5container/index?url=" + Uri.encode(PAGE_URL)));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        H5Activity activity = Robolectric.buildActivity(H5Activity.class, started).setup().get();
        return (H5PageImpl) activity.getH5Page();
    }

    private static String call(String clientId, JSONObject param) {
        JSONObject msg = new JSONObject();
        msg.put("func", "verifyIdentity");
        msg.put("clientId", clientId);
        msg.put("param", param);
        return msg.toJSONString();
    }

    /**
     * A page with a verifyId from the bank's server (pubkey "mybank") starts the verification; the
     * engine's RPC goes through the app's RPC service to the bank's gateway, and the page gets the
     * engine's code with its verifyId and bizName. The gateway issued no such verifyId, so the code is
     * "2002" (not available) and success false.
     */
    @Test
    public void pageStartsVerificationAndGetsTheResult() throws Exception {
        GatewayServer gateway = GatewayServer.start(0);
        try {
            RpcService rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
            rpcService.getConfig().getRpcParams().setGwUrl(gateway.getUrl());
            H5PageImpl page = openPage();
            IRpcServiceInjector.getInstance().inject(null);
            JSONObject param = new JSONObject();
            param.put("verifyId", "VI123");
            param.put("bizName", "transfer");
            param.put("pubkey", "mybank");
            assertTrue(page.onJsCall(call("v1", param)));

            JSONObject result = null;
            long deadline = System.currentTimeMillis() + 15000;
            while (result == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                result = answerTo(page, "v1");
            }
            assertNotNull(result);
            assertEquals("2002", result.getString("code"));
            assertEquals("VI123", result.getString("verifyId"));
            assertEquals("transfer", result.getString("bizName"));
            assertFalse(result.getBooleanValue("success"));
            // the engine's modules reach the bank's gateway through the app's RPC service
            GatewayServer.Customer customer = gateway.getState().addCustomer("13800000002", "李四");
            LoginReq req = new LoginReq();
            req.alias = "13800000002";
            LoginResult login = MicroModuleContext.getInstance().getRpcService()
                    .getRpcProxy(AuthRpcManager.class).login2V2(req);
            assertEquals(customer.roleId, login.roleId);
        } finally {
            gateway.stop();
        }
    }

    /**
     * Rules of the plugin: "getBioInfo" answers with the device
     * facts and starts nothing; without a verifyId the token route answers with an empty verifyId;
     * the default pubkey clears the injected RPC service, so the engine asks the gateway through the
     * app's own (which issued no such task: "2002"); "verify_init" answers through the fast route; an
     * unknown verifyType starts nothing and sends no answer.
     */
    @Test
    public void requestFormsAndTheirAnswers() throws Exception {
        GatewayServer gateway = GatewayServer.start(0);
        try {
            RpcService rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
            rpcService.getConfig().getRpcParams().setGwUrl(gateway.getUrl());
            H5PageImpl page = openPage();

            JSONObject bio = new JSONObject();
            bio.put("action", "getBioInfo");
            assertTrue(page.onJsCall(call("b1", bio)));
            JSONObject facts = JSON.parseObject(answerTo(page, "b1").getString("actionResult"));
            assertEquals("android", facts.getString("os"));
            assertNotNull(facts.getString("model"));

            IRpcServiceInjector.getInstance().inject(new com.alipay.mobile.verifyidentity.rpc.IRpcService() {
                @Override
                public <T> T getRpcProxy(Class<T> clz) {
                    return null;
                }

                @Override
                public void setGW(String gwUrl) {
                }
            });
            JSONObject byToken = new JSONObject();
            byToken.put("token", "TK9");
            byToken.put("bizName", "login");
            assertTrue(page.onJsCall(call("t1", byToken)));
            JSONObject tokenAnswer = awaitAnswer(page, "t1");
            assertEquals("", tokenAnswer.getString("verifyId"));
            assertEquals("TK9", tokenAnswer.getString("token"));
            assertEquals("2002", tokenAnswer.getString("code"));
            assertNull(IRpcServiceInjector.getInstance().getRpcService());

            JSONObject init = new JSONObject();
            init.put("verifyType", "verify_init");
            init.put("bizName", "register");
            init.put("sceneId", "S1");
            assertTrue(page.onJsCall(call("i1", init)));
            JSONObject initAnswer = awaitAnswer(page, "i1");
            assertEquals("register", initAnswer.getString("bizName"));
            assertEquals("2002", initAnswer.getString("code"));

            JSONObject unknown = new JSONObject();
            unknown.put("verifyType", "other");
            unknown.put("verifyId", "VI7");
            assertTrue(page.onJsCall(call("u1", unknown)));
            assertNull(answerTo(page, "u1"));
            assertSame(null, IRpcServiceInjector.getInstance().getRpcService());
        } finally {
            gateway.stop();
        }
    }
}
