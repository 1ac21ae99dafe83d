package com.norriria.android.account.activity;

import static com.norriria.android.phone.common.h5container.PluginPages.json;
import static com.norriria.android.phone.trans.TransTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.norriria.android.account.checkStand.request.PayCommitRequest;
import com.norriria.android.account.checkStand.result.PayCommitResult;
import com.norriria.android.account.facade.CheckStandFacade;
import com.norriria.android.phone.common.component.rpc.RpcServiceHelper;
import com.norriria.android.phone.common.h5container.PluginPages;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.home.HomeTabV320Test;
import com.norriria.android.phone.trans.TransTestSupport;
import com.norriria.gateway.CashierHandlers;
import com.norriria.gateway.GatewayServer;
import com.norriria.gateway.VerifyHandlers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.List;

/**
 * The checkout a web page opens for an order (cashierDesk -> mybank://account/checkStand): it shows the order's amount
 * and the customer's card, and pays the order once the trade password passes; a paid order is not paid again.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckStandTest {

    @Test
    public void seededOrderIsPaidOnceAfterTheTradePassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GatewayServer gateway = AccountTestSupport.startGateway();
        try {
            GatewayServer.Customer payer = TransTestSupport.signIn(app, gateway, "13800000061", "张三", "300.00");
            VerifyHandlers.setPayPassword(gateway.getState(), payer, "135790");
            CashierHandlers.addOrder(gateway.getState(), "PB61", "某某商户", "88.00");
            H5PageImpl page = PluginPages.openPage();
            assertTrue(PluginPages.call(page, "cashierDesk", "c1", json("payBizNo", "PB61", "bizTitle", "话费充值")));
            CheckStandActivity checkout = Robolectric.buildActivity(CheckStandActivity.class,
                    next(app, CheckStandActivity.class)).setup().get();
            List<String> texts = HomeTabV320Test.awaitTexts(checkout.getWindow().getDecorView(), "¥88.00");
            assertTrue(texts.toString(), texts.contains("¥88.00") && texts.contains("本行 借记卡"));

            // 立即付款 asks for the trade password; the right one pays the order, and the page hears of it
            ((View) withText(checkout.getWindow().getDecorView(), "立即付款").getParent()).performClick();
            TransTestSupport.enterTradePassword(app, "135790");
            JSONObject answer = PluginPages.awaitAnswer(page, "c1");
            assertTrue(answer.toString(), answer.getBooleanValue("success"));
            assertEquals("PB61", answer.getString("payBizNo"));
            assertEquals(new BigDecimal("212.00"), payer.cards.get(0).balance);

            PayCommitRequest again = new PayCommitRequest();
            again.payBizNo = "PB61";
            PayCommitResult refused = RpcServiceHelper.getRpcProxy(CheckStandFacade.class).payCommit(again);
            assertFalse(refused.success);
            assertEquals("ORDER_PAID", refused.resultCode);
            assertEquals(new BigDecimal("212.00"), payer.cards.get(0).balance);
        } finally {
            gateway.stop();
        }
    }

    /**
     * On a 1080x1920 phone the checkout's 取消 is wholly on the screen (back is consumed there, so it is the way out),
     * and it closes the checkout.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void cancelIsOnScreenAndLeavesTheCheckout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GatewayServer gateway = AccountTestSupport.startGateway();
        try {
            TransTestSupport.signIn(app, gateway, "13800000062", "张三", "300.00");
            CashierHandlers.addOrder(gateway.getState(), "PB62", "某某商户", "88.00");
            assertTrue(PluginPages.call(PluginPages.openPage(), "cashierDesk", "c1", json("payBizNo", "PB62", "bizTitle", "话费充值")));
            CheckStandActivity checkout = Robolectric.buildActivity(CheckStandActivity.class,
                    next(app, CheckStandActivity.class)).setup().get();
            HomeTabV320Test.awaitTexts(checkout.getWindow().getDecorView(), "¥88.00");

            View cancel = (View) withText(checkout.getWindow().getDecorView(), "取消").getParent();
            Rect shown = new Rect();
            assertTrue(cancel.hasOnClickListeners() && cancel.getGlobalVisibleRect(shown));
            assertEquals(cancel.getWidth() + "x" + cancel.getHeight(), shown.width() + "x" + shown.height());
            assertTrue(shown.height() > 0 && shown.bottom <= 1920);
            cancel.performClick();
            AccountTestSupport.await(checkout::isFinishing);
        } finally {
            gateway.stop();
        }
    }

    /** The text view showing that text in the view's tree, or null. */
    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
