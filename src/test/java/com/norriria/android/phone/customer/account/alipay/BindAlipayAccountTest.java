package com.norriria.android.phone.customer.account.alipay;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static com.norriria.android.phone.trans.TransTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.ui.widget.MDTextInput;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.alipay.ui.HasBindAlipayView;
import com.norriria.android.phone.customer.account.alipay.ui.NoneBindAlipayView;
import com.norriria.android.phone.trans.TransTestSupport;
import com.norriria.gateway.AlipayAgreementHandlers;
import com.norriria.gateway.GatewayServer;
import com.norriria.gateway.VerifyHandlers;
import com.norriria.mobile.commonui.widget.MYTableView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Alipay accounts linked to the card (mybank://account/manageAlipayAccount): the bind page offers the customer's
 * Alipay account, the list shows a linked one and opens its page with its amounts, unlinking it takes the trade
 * password; an account no longer linked is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BindAlipayAccountTest {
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

    @Test
    public void listsLinkedAlipayAccountAndUnlinksIt() throws Exception {
        GatewayServer.Customer customer = TransTestSupport.signIn(app, gateway, "13800000091", "钱九", "100.00");
        customer.alipayUserId = "2088000000000091";
        VerifyHandlers.setPayPassword(gateway.getState(), customer, "135790");
        AlipayAgreementHandlers.setAmounts(gateway, customer.alipayUserId, "88.00", "12.50", "0");

        assertTrue(Nav.from(app).toUri("mybank://account/manageAlipayAccount"));
        ActivityController<BindAlipayActivity> manage = Robolectric.buildActivity(BindAlipayActivity.class,
                next(app, BindAlipayActivity.class)).setup();
        final FrameLayout frame = manage.get().findViewById(R.id.bind_alipay_frame);
        await(() -> frame.findViewWithTag("NoneBindAlipayFragmentTag") != null);

        // the bind page offers the customer's Alipay account for the card (its next step runs the Alipay side's identity
        // check, which the verify engine stand-in can't reach: the page clears the engine's RPC service for it), so
        // the account is linked as that step ends
        ((NoneBindAlipayView) frame.findViewWithTag("NoneBindAlipayFragmentTag")).bindAlipayAccountView.performClick();
        manage.pause();
        final com.norriria.android.account.activity.BindAlipayActivity bind = Robolectric.buildActivity(
                com.norriria.android.account.activity.BindAlipayActivity.class,
                next(app, com.norriria.android.account.activity.BindAlipayActivity.class)).setup().get();
        final MDTextInput account = bind.findViewById(com.norriria.android.account.R.id.alipayInput);
        await(() -> "13800000091".equals(account.getText()));
        bind.finish();
        AlipayAgreementHandlers.link(gateway, customer.cards.get(0), "13800000091");

        // back on the list: the account's row opens its page with the amounts Alipay holds
        manage.resume();
        await(() -> frame.findViewWithTag("BindAlipayFragmentTag") != null);
        ViewGroup rows = ((HasBindAlipayView) frame.findViewWithTag("BindAlipayFragmentTag")).card_bind_accounts_container;
        assertEquals("138****0091", ((MYTableView) rows.getChildAt(0)).getLeftText().toString());
        rows.getChildAt(0).performClick();
        Intent infoIntent = shadowOf(manage.get()).getNextStartedActivity();
        final BindAlipayAccoutInfoActivity info = Robolectric.buildActivity(BindAlipayAccoutInfoActivity.class, infoIntent).setup().get();
        await(() -> "88.00元".equals(String.valueOf(((MYTableView) info.findViewById(R.id.alipay_account_balance)).getRightText())));

        // unlink from the menu, confirmed with the trade password
        ((MYTitleBar) info.findViewById(R.id.titleBar)).getGenericButton().performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_container).performClick();
        TransTestSupport.enterTradePassword(app, "135790");
        await(info::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AlipayAgreementHandlers.agreements(gateway, customer.cards.get(0)).isEmpty());

        // the account is no longer linked: unlinking it again is refused and its page closes
        final BindAlipayAccoutInfoActivity stale = Robolectric.buildActivity(BindAlipayAccoutInfoActivity.class, infoIntent).setup().get();
        ((MYTitleBar) stale.findViewById(R.id.titleBar)).getGenericButton().performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_container).performClick();
        await(stale::isFinishing);
        assertEquals("该支付宝账户未关联此银行卡", ShadowToast.getTextOfLatestToast());
    }
}
