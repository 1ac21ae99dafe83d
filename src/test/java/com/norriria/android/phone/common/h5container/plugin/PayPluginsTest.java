package com.norriria.android.phone.common.h5container.plugin;

import com.norriria.android.phone.common.h5container.PluginPages;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.norriria.android.account.activity.CheckStandActivity;
import com.norriria.android.account.activity.FloatLayerActivity;
import com.norriria.android.phone.common.h5container.R;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.gateway.GatewayServer;
import com.norriria.gateway.H5PayHandlers;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayPluginsTest {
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
     * signFastPayAgree signs the quick-pay agreement of the signed-in customer at the gateway and
     * gives the page its number; a customer without an account gets success false.
     */
    @Test
    public void signFastPayAgree() throws Exception {
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000031", "孙三");
        gateway.getState().openCard(customer, "100.00");
        AccountTestSupport.signIn(customer);
        H5PageImpl page = openPage();
        assertTrue(call(page, "signFastPayAgree", "s1", json()));
        com.alibaba.fastjson.JSONObject answer = awaitAnswer(page, "s1");
        assertTrue(answer.getBooleanValue("success"));
        assertNotNull(answer.getString("number"));
        assertEquals(H5PayHandlers.agreement(gateway, customer), answer.getString("number"));

        GatewayServer.Customer other = gateway.getState().addCustomer("13800000032", "李四");
        AccountTestSupport.signIn(other);
        assertTrue(call(page, "signFastPayAgree", "s2", json()));
        assertFalse(awaitAnswer(page, "s2").getBooleanValue("success"));
        assertNull(H5PayHandlers.agreement(gateway, other));
    }

    /**
     * signAlipayFastPay asks the gateway for the customer's card context and opens the Alipay
     * sign page in a new container screen with it; without a card nothing opens.
     */
    @Test
    public void signAlipayFastPayOpensSignPage() throws Exception {
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000033", "周五");
        GatewayServer.Card card = gateway.getState().openCard(customer, "10.00");
        AccountTestSupport.signIn(customer);
        H5PageImpl page = openPage();
        assertTrue(call(page, "signAlipayFastPay", "q1", json("uid", "2088000000000033")));
        assertTrue(awaitAnswer(page, "q1").getBooleanValue("loadFastPaySuccess"));
        Intent started = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("url");
        assertTrue(url, url.startsWith("https://finsignweb.alipay.com/antbank/sign?"));
        String context = Uri.decode(Uri.parse(url).getQueryParameter("contextParams"));
        assertTrue(context, context.contains("cardNo=" + card.cardNo));
        assertTrue(context, context.contains("alipayUserId=2088000000000033"));

        // a customer without an account card: no sign page, the page hears of the failure
        AccountTestSupport.signIn(gateway.getState().addCustomer("13800000034", "王六"));
        assertTrue(call(page, "signAlipayFastPay", "q2", json("uid", "2088000000000034")));
        assertFalse(awaitAnswer(page, "q2").getBooleanValue("loadFastPaySuccess"));
        assertNull(shadowOf(page.getActivity()).getNextStartedActivity());
    }

    /**
     * cashierDesk opens the cashier screen with the order; the cashier's payInfo broadcast comes
     * back to the page. Without payBizNo or bizTitle the call is refused.
     */
    @Test
    public void cashierDesk() {
        H5PageImpl page = openPage();
        assertTrue(call(page, "cashierDesk", "c1", json("payBizNo", "PB001", "bizTitle", "Order")));
        Intent started = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(CheckStandActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("PB001", started.getStringExtra("payBizNo"));
        assertEquals("mobile", started.getStringExtra("cashierType"));
        assertEquals("bkebppcenter", started.getStringExtra("systemNo"));

        Intent paid = new Intent("com.norriria.android.send.payInfo");
        paid.putExtra("success", true);
        paid.putExtra("payBizNo", "PB001");
        LocalBroadcastManager.getInstance(app).sendBroadcast(paid);
        assertTrue(answerTo(page, "c1").getBooleanValue("success"));
        assertEquals("PB001", answerTo(page, "c1").getString("payBizNo"));

        assertTrue(call(page, "cashierDesk", "c2", json("bizTitle", "Order")));
        assertEquals(H5Event.Error.INVALID_PARAM.code(), answerTo(page, "c2").getIntValue("error"));
        assertTrue(call(page, "cashierDesk", "c3", json("payBizNo", "PB002")));
        assertEquals(H5Event.Error.INVALID_PARAM.code(), answerTo(page, "c3").getIntValue("error"));
        assertNull(shadowOf(page.getActivity()).getNextStartedActivity());
    }

    /**
     * callStarUp during the activity puts the star on the page, a tap on it opens the float
     * layer; hideStar takes it away. An unknown type is refused; outside the activity nothing
     * shows.
     */
    @Test
    public void starShowsTapsAndHides() {
        H5PageImpl page = openPage();
        ViewGroup root = page.getRootView();
        assertTrue(call(page, "callStarUp", "t0", json("starType", "kakaStar")));
        assertNull(root.findViewById(R.id.my_h5_star_icon));

        SharePreferenceUtils.writeDataToSharePreference(app, "starActivity", "isActivityTime", "true");
        assertTrue(call(page, "callStarUp", "t1", json("starType", "kakaStar", "pageId", "kaka_bind", "x", 375, "y", 150)));
        View star = root.findViewById(R.id.my_h5_star_icon);
        assertNotNull(star);
        ((View) star.getParent()).performClick();
        Intent started = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(FloatLayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("kakaStar", started.getData().getQueryParameter("starType"));

        assertTrue(call(page, "hideStar", "t2", json()));
        assertNull(root.findViewById(R.id.my_h5_star_icon));

        assertTrue(call(page, "callStarUp", "t3", json("starType", "noStar")));
        assertEquals(H5Event.Error.INVALID_PARAM.code(), answerTo(page, "t3").getIntValue("error"));
    }
}
