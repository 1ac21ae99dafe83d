package com.norriria.android.phone.common.h5container.plugin;

import com.norriria.android.phone.common.h5container.PluginPages;
import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.norriria.android.account.activity.BindAlipayActivity;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.customer.account.bank.RouteAddBankCardActivity;
import com.norriria.gateway.AccountHandlers;
import com.norriria.gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.norriria.android.phone.common.h5container.PluginPages.answerTo;
import static com.norriria.android.phone.common.h5container.PluginPages.awaitAnswer;
import static com.norriria.android.phone.common.h5container.PluginPages.call;
import static com.norriria.android.phone.common.h5container.PluginPages.json;
import static com.norriria.android.phone.common.h5container.PluginPages.openPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlipayPluginTest {
    private Application app;
    private GatewayServer gateway;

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
     * bindBankCard opens the add-card screen; the bind screens' success broadcast comes back to
     * the page as {success:true}.
     */
    @Test
    public void bindBankCardOpensScreenAndReturnsResult() {
        H5PageImpl page = openPage();
        assertTrue(call(page, "bindBankCard", "a1", json("isRoute", "true", "checkTransIn", "false")));
        Intent started = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(RouteAddBankCardActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("true", started.getStringExtra("isRoute"));
        assertEquals("false", started.getStringExtra("checkTransIn"));
        assertEquals("true", started.getStringExtra("promotionAccount"));
        assertNull(answerTo(page, "a1"));

        Intent done = new Intent("com.norriria.android.phone.common.constant.ACTION_BIND_BANK_CARD_SUCCESS");
        done.putExtra("result", true);
        LocalBroadcastManager.getInstance(app).sendBroadcast(done);
        assertTrue(answerTo(page, "a1").getBooleanValue("success"));
    }

    /** bindAlipayAccount opens the bind-Alipay screen with the id; its result broadcast reaches the page. */
    @Test
    public void bindAlipayAccountOpensScreenAndReturnsResult() {
        H5PageImpl page = openPage();
        assertTrue(call(page, "bindAlipayAccount", "a2", json("alipayId", "2088&01")));
        Intent started = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(BindAlipayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2088&01", started.getData().getQueryParameter("alipayId"));

        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("com.norriria.android.bind.alipay.result").putExtra("result", false));
        assertFalse(answerTo(page, "a2").getBooleanValue("success"));
    }

    /**
     * unbindBankCard unbinds the customer's card at the gateway; unbinding it again fails (10);
     * a call without the card object is error 12.
     */
    @Test
    public void unbindBankCard() throws Exception {
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000021", "赵一");
        AccountHandlers.bindCard(gateway, customer, "6222020000000021", "ICBC", "工商银行");
        AccountTestSupport.signIn(customer);
        H5PageImpl page = openPage();
        JSONObject card = json("instId", "ICBC", "instName", "工商银行", "cardHolderName", "赵一",
                "cryptCardNo", "6222020000000021");

        assertTrue(call(page, "unbindBankCard", "u1", json("param", card)));
        assertTrue(awaitAnswer(page, "u1").getBooleanValue("success"));
        assertTrue(AccountHandlers.boundCards(gateway, customer).isEmpty());

        assertTrue(call(page, "unbindBankCard", "u2", json("param", card)));
        assertEquals(10, awaitAnswer(page, "u2").getIntValue("error"));

        assertTrue(call(page, "unbindBankCard", "u3", new JSONObject()));
        assertEquals(12, answerTo(page, "u3").getIntValue("error"));
    }

    /**
     * inputAlipayPwd has the request signed by the gateway, then hands it to the Alipay SDK,
     * which is not available here: the page gets success false.
     */
    @Test
    public void inputAlipayPwdSignsAndReportsSdkOutcome() throws Exception {
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000022", "钱二");
        AccountTestSupport.signIn(customer);
        H5PageImpl page = openPage();
        assertTrue(call(page, "inputAlipayPwd", "i1", json("loginId", "135****0022", "alipayId", "2088000000000022")));
        assertFalse(awaitAnswer(page, "i1").getBooleanValue("success"));
    }
}
