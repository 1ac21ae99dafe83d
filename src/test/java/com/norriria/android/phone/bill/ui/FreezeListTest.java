package com.norriria.android.phone.bill.ui;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static com.norriria.android.phone.trans.TransTestSupport.next;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norriria.android.phone.bill.model.FreeListItem;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.trans.TransTestSupport;
import com.norriria.android.phone.trans.ui.TransPortalActivity;
import com.norriria.gateway.GatewayServer;
import com.norriria.gateway.TransHandlers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Frozen amounts: the transfer home shows the frozen part of the balance, and its row opens the freeze list. */
@RunWith(RobolectricTestRunner.class)
public class FreezeListTest {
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
    public void portalShowsFrozenAmountAndListsIt() throws Exception {
        GatewayServer.Customer customer = TransTestSupport.signIn(app, gateway, "13800000071", "张三", "800.00");
        TransHandlers.freeze(gateway.getState(), customer.cards.get(0), "150.00", "司法冻结");

        Nav.from(app).toUri("mybank://trans/index");
        TransPortalActivity portal = Robolectric.buildActivity(TransPortalActivity.class, next(app, TransPortalActivity.class)).setup().get();
        final TextView frozen = portal.findViewById(com.norriria.android.phone.trans.R.id.current_account_freeze_text);
        await(() -> frozen.getVisibility() == View.VISIBLE && frozen.length() > 0);
        assertEquals("含冻结 150.00", frozen.getText().toString());

        portal.findViewById(com.norriria.android.phone.trans.R.id.current_account_freezelist_text).performClick();
        final Intent[] listIntent = new Intent[1];
        await(() -> (listIntent[0] = next(app, FreezeListActicity.class)) != null);
        FreezeListActicity list = Robolectric.buildActivity(FreezeListActicity.class, listIntent[0]).setup().get();
        final List<FreeListItem> items = list.onGetDataList();
        await(() -> items.size() == 1);
        assertEquals("司法冻结", items.get(0).listInfo.get("reason"));
        assertEquals("150.00", items.get(0).listInfo.get("amount"));
    }
}
