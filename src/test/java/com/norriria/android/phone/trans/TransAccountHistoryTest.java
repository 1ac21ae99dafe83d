package com.norriria.android.phone.trans;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.trans.ui.TransAccountHistoryActivity;
import com.norriria.android.phone.trans.ui.TransOutSettleActivity;
import com.norriria.gateway.GatewayServer;
import com.norriria.mobile.commonui.widget.MYAutoCompleteTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** History payees (from the transfer-out screen): the payees of past transfers, and deleting one by long press. */
@RunWith(RobolectricTestRunner.class)
public class TransAccountHistoryTest {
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
    public void listsPastPayeesAndDeletesOne() throws Exception {
        GatewayServer.Customer payer = TransTestSupport.signIn(app, gateway, "13800000041", "张三", "900.00");
        GatewayServer.Customer li = gateway.getState().addCustomer("13800000042", "李四");
        gateway.getState().openCard(li, "0");
        GatewayServer.Customer wang = gateway.getState().addCustomer("13800000043", "王五");
        gateway.getState().openCard(wang, "0");
        TransTestSupport.transfer(payer.cards.get(0), li.cards.get(0), "李四", "10.00");
        TransTestSupport.transfer(payer.cards.get(0), wang.cards.get(0), "王五", "20.00");

        // from the transfer-out page: its history grid ends with "more", which opens the full list
        Nav.from(app).toUri("mybank://trans/transMain");
        TransOutSettleActivity payeePage = Robolectric.buildActivity(TransOutSettleActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((MYAutoCompleteTextView) payeePage.findViewById(com.norriria.android.phone.trans.R.id.trans_main_cardNum_inputbox))
                .getDownArrowView().performClick();
        final GridView grid = payeePage.findViewById(com.norriria.android.phone.trans.R.id.history_girdview);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        grid.performItemClick(null, 2, 2);
        Intent intent = shadowOf(payeePage).getNextStartedActivity();
        assertEquals(TransAccountHistoryActivity.class.getName(), intent.getComponent().getClassName());
        TransAccountHistoryActivity activity = Robolectric.buildActivity(TransAccountHistoryActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(com.norriria.android.phone.trans.R.id.account_history);
        await(() -> list.getAdapter().getCount() == 2);

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getCount() == 1);
    }
}
