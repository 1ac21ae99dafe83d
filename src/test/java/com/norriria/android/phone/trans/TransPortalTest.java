package com.norriria.android.phone.trans;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.trans.ui.TransInActivity;
import com.norriria.android.phone.trans.ui.TransPortalActivity;
import com.norriria.gateway.BindCardAgreementHandlers;
import com.norriria.gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Transfer home (mybank://trans/index): the current-account balance of the signed-in customer's card. */
@RunWith(RobolectricTestRunner.class)
public class TransPortalTest {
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

    private TransPortalActivity open(String uri) {
        Nav.from(app).toUri(uri);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TransPortalActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TransPortalActivity.class, intent).setup().get();
    }

    @Test
    public void showsBalanceAfterTransfer() throws Exception {
        GatewayServer.Customer payer = TransTestSupport.signIn(app, gateway, "13800000021", "张三", "1234.50");
        GatewayServer.Customer payee = gateway.getState().addCustomer("13800000022", "李四");
        gateway.getState().openCard(payee, "0");
        TransTestSupport.transfer(payer.cards.get(0), payee.cards.get(0), "李四", "200.00");

        TransPortalActivity activity = open("mybank://trans/index");
        final TextView amount = activity.findViewById(com.norriria.android.phone.trans.R.id.current_account_amt_text);
        await(() -> "1,034.50".equals(amount.getText().toString()));
    }

    @Test
    public void eachModeShowsOnlyItsOwnButtons() throws Exception {
        TransTestSupport.signIn(app, gateway, "13800000023", "张三", "100.00");
        for (String uri : new String[] {"mybank://trans/index", "mybank://trans/currentAccount"}) {
            TransPortalActivity activity = open(uri);
            final boolean trans = uri.endsWith("/index");
            await(() -> activity.findViewById(trans ? R.id.trans_port_circle_in : R.id.trans_port_normal_in).isShown());
            assertEquals(trans, activity.findViewById(R.id.trans_port_circle_out).isShown());
            assertEquals(!trans, activity.findViewById(R.id.trans_port_normal_out).isShown());
            assertEquals(!trans, activity.findViewById(R.id.trans_port_normal_in).isShown());
        }
    }

    @Test
    public void transInStartsAfterTransOutOnNotUpgradedAccount() throws Exception {
        GatewayServer.Customer customer = TransTestSupport.signIn(app, gateway, "13800000024", "张三", "100.00");
        BindCardAgreementHandlers.notUpgraded(gateway, customer);
        TransPortalActivity activity = open("mybank://trans/index");
        // the index's account type "0" shows main_content with the update guide; 转出 then starts nothing
        await(() -> activity.findViewById(R.id.main_content).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.trans_port_circle_out).findViewById(R.id.circle_btn_background).performClick();
        activity.findViewById(R.id.trans_port_circle_in).findViewById(R.id.circle_btn_background).performClick();
        await(() -> TransTestSupport.next(app, TransInActivity.class) != null);
    }
}
