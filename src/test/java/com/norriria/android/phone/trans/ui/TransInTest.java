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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** Transfer in from a bound card of another bank, from the transfer home, confirmed with the trade password. */
@RunWith(RobolectricTestRunner.class)
public class TransInTest {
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
    public void transfersInFromBoundCard() throws Exception {
        GatewayServer.Customer customer = TransTestSupport.signIn(app, gateway, "13800000091", "张三", "10.00");
        AccountHandlers.bindCard(gateway, customer, "6222020000000091", "ICBC", "中国工商银行");

        Nav.from(app).toUri("mybank://trans/index");
        TransPortalActivity portal = Robolectric.buildActivity(TransPortalActivity.class, next(app, TransPortalActivity.class)).setup().get();
        final Intent[] in = new Intent[1];
        await(() -> {
            portal.findViewById(R.id.trans_port_circle_in).findViewById(R.id.circle_btn_background).performClick();
            return (in[0] = next(app, TransInActivity.class)) != null;
        });
        TransInActivity page = Robolectric.buildActivity(TransInActivity.class, in[0]).setup().get();
        await(() -> page.findViewById(R.id.trans_debit_loading_view).getVisibility() == View.GONE);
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
}
