package com.norriria.android.phone.customer.account.alipay;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static com.norriria.android.phone.trans.TransTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.ui.SixNumberPasswordActivity;
import com.norriria.android.phone.common.ui.widget.MDTextInput;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.alipay.ui.HasBindAlipayView;
import com.norriria.android.phone.customer.account.alipay.ui.NoneBindAlipayView;
import com.norriria.android.phone.trans.TransTestSupport;
import com.norriria.gateway.AlipayAgreementHandlers;
import com.norriria.gateway.GatewayServer;
import com.norriria.gateway.VerifyHandlers;
import com.norriria.mobile.commonui.widget.MYCheckboxWithLinkText;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Alipay accounts linked to the card (mybank://account/manageAlipayAccount): the bind page offers the customer's
 * Alipay account and links it after the trade password (a wrong one links nothing), the list shows a linked one and
 * opens its page with its amounts, unlinking it takes the trade password; an account no longer linked is refused.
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
    public void signsAlipayAccountListsItAndUnlinksIt() throws Exception {
        GatewayServer.Customer customer = TransTestSupport.signIn(app, gateway, "13800000091", "钱九", "100.00");
        customer.alipayUserId = "2088000000000091";
        VerifyHandlers.setPayPassword(gateway.getState(), customer, "135790");
        AlipayAgreementHandlers.setAmounts(gateway, customer.alipayUserId, "88.00", "12.50", "0");

        assertTrue(Nav.from(app).toUri("mybank://account/manageAlipayAccount"));
        ActivityController<BindAlipayActivity> manage = Robolectric.buildActivity(BindAlipayActivity.class,
                next(app, BindAlipayActivity.class)).setup();
        final FrameLayout frame = manage.get().findViewById(R.id.bind_alipay_frame);
        await(() -> frame.findViewWithTag("NoneBindAlipayFragmentTag") != null);

        // the bind page offers the customer's Alipay account for the card; its next step takes the trade password on
        // the pad and links the account
        ((NoneBindAlipayView) frame.findViewWithTag("NoneBindAlipayFragmentTag")).bindAlipayAccountView.performClick();
        manage.pause();
        com.norriria.android.account.activity.BindAlipayActivity bind = openBindPage("13800000091");
        TransTestSupport.enterTradePassword(app, "135790");
        await(bind::isFinishing);
        assertEquals(1, AlipayAgreementHandlers.agreements(gateway, customer.cards.get(0)).size());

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

    /** A wrong trade password on the bind page's pad is refused; the customer leaves the pad and nothing is linked. */
    @Test
    public void wrongTradePasswordLinksNothing() throws Exception {
        GatewayServer.Customer customer = TransTestSupport.signIn(app, gateway, "13800000092", "孙十", "100.00");
        customer.alipayUserId = "2088000000000092";
        VerifyHandlers.setPayPassword(gateway.getState(), customer, "135790");
        assertTrue(Nav.from(app).toUri("mybank://account/bindAlipay"));
        com.norriria.android.account.activity.BindAlipayActivity bind = openBindPage("13800000092");
        SixNumberPasswordActivity pad = TransTestSupport.enterTradePassword(app, "111111");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "交易密码错误，还可以输入2次".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        pad.findViewById(com.norriria.android.phone.R.id.back).performClick();
        await(pad::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bind.isFinishing());
        assertTrue(AlipayAgreementHandlers.agreements(gateway, customer.cards.get(0)).isEmpty());
    }

    /** An account that owes an Alipay loan: 解绑 first asks to confirm, since the loan is then no longer usable in the app. */
    @Test
    public void unlinkingAccountWithLoanAsksFirst() throws Exception {
        GatewayServer.Customer customer = TransTestSupport.signIn(app, gateway, "13800000093", "周一", "100.00");
        customer.alipayUserId = "2088000000000093";
        AlipayAgreementHandlers.link(gateway, customer.cards.get(0), "13800000093");
        AlipayAgreementHandlers.setAmounts(gateway, customer.alipayUserId, "88.00", "12.50", "500.00");

        Intent intent = new Intent(app, BindAlipayAccoutInfoActivity.class).putExtra("alipayUid", customer.alipayUserId)
                .putExtra("encryptCardNo", customer.cards.get(0).cardNo);
        final BindAlipayAccoutInfoActivity info = Robolectric.buildActivity(BindAlipayAccoutInfoActivity.class, intent).setup().get();
        await(() -> "88.00元".equals(String.valueOf(((MYTableView) info.findViewById(R.id.alipay_account_balance)).getRightText())));
        ((MYTitleBar) info.findViewById(R.id.titleBar)).getGenericButton().performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_container).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "确定解绑此支付宝账户？".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertEquals(1, AlipayAgreementHandlers.agreements(gateway, customer.cards.get(0)).size());
    }

    /** The bind page the app opened: once it offers the account, ticks the agreement and taps 下一步. */
    private com.norriria.android.account.activity.BindAlipayActivity openBindPage(String loginId) throws Exception {
        com.norriria.android.account.activity.BindAlipayActivity bind = Robolectric.buildActivity(
                com.norriria.android.account.activity.BindAlipayActivity.class,
                next(app, com.norriria.android.account.activity.BindAlipayActivity.class)).setup().get();
        final MDTextInput account = bind.findViewById(com.norriria.android.account.R.id.alipayInput);
        await(() -> loginId.equals(account.getText()));
        ((MYCheckboxWithLinkText) bind.findViewById(com.norriria.android.account.R.id.agreement)).getCheckBox().performClick();
        bind.findViewById(com.norriria.android.account.R.id.next).performClick();
        return bind;
    }
}
