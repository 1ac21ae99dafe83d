package com.norriria.android.phone.trans.ui;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static com.norriria.android.phone.trans.TransTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norriria.android.phone.common.component.rpc.RpcServiceHelper;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.ui.widget.MDTextInput;
import com.norriria.android.phone.customer.account.bank.UpgradeArrangementActivity;
import com.norriria.android.phone.customer.account.bank.UpgradeConfirmBankCardInfoActivity;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.trans.R;
import com.norriria.android.phone.trans.TransTestSupport;
import com.norriria.android.phone.trans.ui.widget.MYButtonInputBox;
import com.norriria.bkmportal.request.alipay.AlipayAmountQueryRequest;
import com.norriria.bkmportal.service.alipay.AlipayQueryFacade;
import com.norriria.gateway.AccountHandlers;
import com.norriria.gateway.AlipayAgreementHandlers;
import com.norriria.gateway.BindCardAgreementHandlers;
import com.norriria.gateway.GatewayServer;
import com.norriria.gateway.VerifyHandlers;
import com.norriria.mobile.commonui.widget.MYCheckboxWithLinkText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/**
 * Transfer in from a bound card of another bank, from the transfer home, confirmed with the trade password; from an Alipay
 * account linked on the page; from a card on an old arrangement, upgraded on 确认转入.
 */
@RunWith(RobolectricTestRunner.class)
public class TransInTest {
    private GatewayServer gateway;
    private Application app;
    private ActivityController<TransInActivity> transIn;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        gateway = AccountTestSupport.startGateway();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /** The transfer portal's 转入 once its form has arrived. */
    private TransInActivity openTransIn() throws Exception {
        Nav.from(app).toUri("mybank://trans/index");
        TransPortalActivity portal = Robolectric.buildActivity(TransPortalActivity.class, next(app, TransPortalActivity.class)).setup().get();
        final Intent[] in = new Intent[1];
        await(() -> {
            portal.findViewById(R.id.trans_port_circle_in).findViewById(R.id.circle_btn_background).performClick();
            return (in[0] = next(app, TransInActivity.class)) != null;
        });
        transIn = Robolectric.buildActivity(TransInActivity.class, in[0]).setup();
        TransInActivity page = transIn.get();
        await(() -> page.findViewById(R.id.trans_debit_loading_view).getVisibility() == View.GONE);
        return page;
    }

    @Test
    public void transfersInFromBoundCard() throws Exception {
        GatewayServer.Customer customer = TransTestSupport.signIn(app, gateway, "13800000091", "张三", "10.00");
        AccountHandlers.bindCard(gateway, customer, "6222020000000091", "ICBC", "中国工商银行");
        TransInActivity page = openTransIn();
        MYButtonInputBox amount = (MYButtonInputBox) page.findViewById(R.id.trans_debit_inputbox);
        View confirm = page.findViewById(R.id.trans_debit_button_confirm);

        // above the bound card's single limit
        amount.setText("60000");
        confirm.performClick();
        assertEquals("单笔超过限额，请重新输入金额", ShadowToast.getTextOfLatestToast());

        amount.setText("200");
        confirm.performClick();
        TransTestSupport.enterTradePassword(app, "135790");
        await(() -> next(app, TransInResultActivity.class) != null);
        assertEquals(new BigDecimal("210.00"), customer.cards.get(0).balance);
    }

    /** 绑定支付宝账户 links the customer's Alipay account; the page shows its balance and takes the transfer out of it. */
    @Test
    public void transfersInFromAlipayLinkedOnThePage() throws Exception {
        GatewayServer.Customer customer = TransTestSupport.signIn(app, gateway, "13800000093", "李四", "10.00");
        customer.alipayUserId = "2088000000000093";
        VerifyHandlers.setPayPassword(gateway.getState(), customer, "135790");
        AlipayAgreementHandlers.setAmounts(gateway, customer.alipayUserId, "300.00", "0", "0");
        TransInActivity page = openTransIn();

        page.findViewById(R.id.trans_debit_bind_alipay).performClick();
        ActivityController<com.norriria.android.account.activity.BindAlipayActivity> bindPage = Robolectric.buildActivity(
                com.norriria.android.account.activity.BindAlipayActivity.class,
                next(app, com.norriria.android.account.activity.BindAlipayActivity.class)).setup();
        com.norriria.android.account.activity.BindAlipayActivity bind = bindPage.get();
        MDTextInput account = bind.findViewById(com.norriria.android.account.R.id.alipayInput);
        await(() -> "13800000093".equals(account.getText()));
        ((MYCheckboxWithLinkText) bind.findViewById(com.norriria.android.account.R.id.agreement)).getCheckBox().performClick();
        bind.findViewById(com.norriria.android.account.R.id.next).performClick();
        TransTestSupport.enterTradePassword(app, "135790");
        await(bind::isFinishing);
        bindPage.pause().stop().destroy();

        // the reloaded form holds the linked account: its balance and the fee tip
        TextView balance = page.findViewById(R.id.trans_in_textview_card_limit);
        await(() -> "支付宝余额300.00元".equals(balance.getText().toString()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.trans_in_textview_alipay_fee_tip).getVisibility());
        MYButtonInputBox amount = (MYButtonInputBox) page.findViewById(R.id.trans_debit_inputbox);
        amount.setText("120");
        page.findViewById(R.id.trans_debit_button_confirm).performClick();
        TransTestSupport.enterTradePassword(app, "135790");
        await(() -> next(app, TransInResultActivity.class) != null);
        assertEquals(new BigDecimal("130.00"), customer.cards.get(0).balance);
        AlipayAmountQueryRequest query = new AlipayAmountQueryRequest();
        query.alipayUid = customer.alipayUserId;
        query.arrangementNo = customer.cards.get(0).arrangementNo;
        assertEquals("180.00", RpcServiceHelper.getRpcProxy(AlipayQueryFacade.class).queryAlipayAmount(query)
                .alipayAmountInfo.alipayAmount.amt);
    }

    /** 确认转入 from a card on an old arrangement upgrades it (bank's phone, trade password); the transfer then lands. */
    @Test
    public void upgradesOldArrangementThenTransfersIn() throws Exception {
        GatewayServer.Customer customer = TransTestSupport.signIn(app, gateway, "13800000094", "王五", "10.00");
        AccountHandlers.bindCard(gateway, customer, "6222020000000094", "ICBC", "中国工商银行");
        BindCardAgreementHandlers.oldArrangement(gateway, customer, "6222020000000094");
        TransInActivity page = openTransIn();
        ((MYButtonInputBox) page.findViewById(R.id.trans_debit_inputbox)).setText("50");
        page.findViewById(R.id.trans_debit_button_confirm).performClick();
        transIn.pause();

        UpgradeArrangementActivity upgrade = Robolectric.buildActivity(UpgradeArrangementActivity.class,
                next(app, UpgradeArrangementActivity.class)).setup().get();
        upgrade.findViewById(com.norriria.android.phone.customer.account.R.id.update).performClick();
        final Intent[] confirm = new Intent[1];
        await(() -> (confirm[0] = next(app, UpgradeConfirmBankCardInfoActivity.class)) != null);
        UpgradeConfirmBankCardInfoActivity phone = Robolectric.buildActivity(UpgradeConfirmBankCardInfoActivity.class,
                confirm[0]).setup().get();
        phone.findViewById(com.norriria.android.phone.customer.account.R.id.next_step).performClick();
        TransTestSupport.enterTradePassword(app, "135790");
        await(phone::isFinishing);
        assertEquals("升级成功", ShadowToast.getTextOfLatestToast());
        assertTrue(upgrade.isFinishing());

        // back on the transfer-in page the confirm goes on with the new arrangement
        transIn.resume();
        TransTestSupport.enterTradePassword(app, "135790");
        await(() -> next(app, TransInResultActivity.class) != null);
        assertEquals(new BigDecimal("60.00"), customer.cards.get(0).balance);
    }
}
