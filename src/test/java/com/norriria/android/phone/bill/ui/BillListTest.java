package com.norriria.android.phone.bill.ui;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.norriria.android.phone.bill.model.BillListItem;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.trans.TransTestSupport;
import com.norriria.gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Bill list (mybank://bill/index): a transfer shows up, and its row opens the bill detail by its URI. */
@RunWith(RobolectricTestRunner.class)
public class BillListTest {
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
    public void transferShowsInListAndOpensDetail() throws Exception {
        GatewayServer.Customer payer = TransTestSupport.signIn(app, gateway, "13800000031", "张三", "500.00");
        GatewayServer.Customer payee = gateway.getState().addCustomer("13800000032", "李四");
        gateway.getState().openCard(payee, "0");
        TransTestSupport.transfer(payer.cards.get(0), payee.cards.get(0), "李四", "120.00");

        Nav.from(app).toUri("mybank://bill/index");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BillListActivity.class.getName(), intent.getComponent().getClassName());
        BillListActivity list = Robolectric.buildActivity(BillListActivity.class, intent).setup().get();
        final List<BillListItem> bills = list.onGetDataList();
        await(() -> !bills.isEmpty());
        BillListItem bill = bills.get(0);
        assertEquals("转账-李四", bill.getTransName());
        assertEquals("-120.00", bill.getTransAmountStr());
        assertEquals("成功", bill.getStatus());

        list.onClickItem(bill);
        Intent detail = shadowOf(app).getNextStartedActivity();
        while (detail != null && !BillDetailActivity.class.getName().equals(detail.getComponent().getClassName())) {
            detail = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("/detail", detail.getData().getPath());
    }
}
