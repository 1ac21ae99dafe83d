package com.norriria.android.phone.trans.ui;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static com.norriria.android.phone.trans.TransTestSupport.next;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.trans.R;
import com.norriria.android.phone.trans.TransTestSupport;
import com.norriria.android.phone.trans.ui.widget.MYButtonInputBox;
import com.norriria.gateway.AccountHandlers;
import com.norriria.gateway.GatewayServer;
import com.norriria.gateway.TransHandlers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** Transfer out of a direct-deposit account to the owner's bound card, confirmed with the trade password. */
@RunWith(RobolectricTestRunner.class)
public class TransOutDirectTest {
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
    public void transfersOutToOwnBoundCard() throws Exception {
        GatewayServer.Customer customer = TransTestSupport.signIn(app, gateway, "13800000101", "张三", "300.00");
        TransHandlers.makeDirectAccount(gateway.getState(), customer.cards.get(0));
        AccountHandlers.bindCard(gateway, customer, "6222020000000101", "ICBC", "中国工商银行");

        TransOutDirectActivity page = TransTestSupport.openDirectTransferOut(app, "300");
        MYButtonInputBox amount = (MYButtonInputBox) page.findViewById(R.id.trans_out_direct_inputbox);
        View confirm = page.findViewById(R.id.trans_out_direct_button_confirm);

        amount.setText("999");
        confirm.performClick();
        assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());

        amount.setText("100");
        confirm.performClick();
        TransTestSupport.enterTradePassword(app, "135790");
        await(() -> next(app, TransOutResultActivity.class) != null);
        assertEquals(new BigDecimal("200.00"), customer.cards.get(0).balance);
    }

    /** Without a bound card the page shows the bind guide; a confirm with an amount asks for a card instead of crashing. */
    @Test
    public void confirmWithoutBoundCardAsksForOne() throws Exception {
        GatewayServer.Customer customer = TransTestSupport.signIn(app, gateway, "13800000102", "张三", "300.00");
        TransHandlers.makeDirectAccount(gateway.getState(), customer.cards.get(0));

        Nav.from(app).toUri("mybank://trans/index");
        TransPortalActivity portal = Robolectric.buildActivity(TransPortalActivity.class, next(app, TransPortalActivity.class)).setup().get();
        await(() -> portal.findViewById(R.id.main_content).getVisibility() == View.VISIBLE);
        final Intent[] out = new Intent[1];
        await(() -> {
            portal.findViewById(R.id.trans_port_circle_out).findViewById(R.id.circle_btn_background).performClick();
            return (out[0] = next(app, TransOutDirectActivity.class)) != null;
        });
        TransOutDirectActivity page = Robolectric.buildActivity(TransOutDirectActivity.class, out[0]).setup().get();
        await(() -> page.findViewById(R.id.guide_update).getVisibility() == View.VISIBLE);

        ((MYButtonInputBox) page.findViewById(R.id.trans_out_direct_inputbox)).setText("100");
        page.findViewById(R.id.trans_out_direct_button_confirm).performClick();
        assertEquals("请选择收款银行卡", ShadowToast.getTextOfLatestToast());
    }
}
