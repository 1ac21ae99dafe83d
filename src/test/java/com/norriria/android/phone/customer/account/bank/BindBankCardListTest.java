package com.norriria.android.phone.customer.account.bank;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static com.norriria.android.phone.customer.account.AccountTestSupport.loginService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norriria.android.account.activity.BindCardActivity;
import com.norriria.android.account.activity.BindCardTest;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.trans.TransTestSupport;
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

@RunWith(RobolectricTestRunner.class)
public class BindBankCardListTest {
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

    /** The bound-card list shows the customer's bound card; in edit mode its delete unbinds it, and with no card left the page closes. */
    @Test
    public void listsBoundCardAndUnbindsIt() throws Exception {
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000006", "钱七");
        AccountHandlers.bindCard(gateway, customer, "6222020000000006", "ICBC", "工商银行");
        AccountTestSupport.signIn(customer);

        assertTrue(Nav.from(app).toUri("mybank://account/bindBankCardList"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BindBankCardListActivity.class.getName(), intent.getComponent().getClassName());
        final BindBankCardListActivity activity = Robolectric.buildActivity(BindBankCardListActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.content_view);

        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(BindBankCardListActivity.TYPE_CARD, list.getAdapter().getItemViewType(0));
        assertEquals(BindBankCardListActivity.TYPE_ADD, list.getAdapter().getItemViewType(1));

        activity.titleBar.getGenericButton().performClick();
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View delete = list.getChildAt(0).findViewById(R.id.delete_container);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();

        await(activity::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AccountHandlers.boundCards(gateway, customer).isEmpty());
    }

    /**
     * 添加银行卡 starts the bind-card agreement, whose security check (the trade password) opens the bind page; its
     * requests carry the START's bizToken, so the card entered there is bound.
     */
    @Test
    public void addCardGoesThroughSecurityCheck() throws Exception {
        GatewayServer.Customer customer = TransTestSupport.signIn(app, gateway, "13800000007", "孙八", "0");
        AccountHandlers.bindCard(gateway, customer, "6222020000000007", "ICBC", "工商银行");

        assertTrue(Nav.from(app).toUri("mybank://account/bindBankCardList"));
        final BindBankCardListActivity activity = Robolectric.buildActivity(BindBankCardListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final RecyclerView list = activity.findViewById(R.id.content_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(1).findViewById(R.id.addCardView).performClick();

        Intent route = TransTestSupport.next(app, RouteAddBankCardActivity.class);
        Robolectric.buildActivity(RouteAddBankCardActivity.class, route).setup();
        TransTestSupport.enterTradePassword(app, "135790");

        final Intent[] bind = new Intent[1];
        await(() -> (bind[0] = TransTestSupport.next(app, BindCardActivity.class)) != null);
        assertNotNull(bind[0].getStringExtra("bizToken"));
        BindCardActivity page = Robolectric.buildActivity(BindCardActivity.class, bind[0]).setup().get();
        BindCardTest.routeDebitCard(page, "6222020000000717");
        page.findViewById(com.norriria.android.account.R.id.next).performClick();
        await(page::isFinishing);
        assertEquals("6222020000000717", AccountHandlers.boundCards(gateway, customer).get(1).getString("cryptCardNo"));
    }
}
