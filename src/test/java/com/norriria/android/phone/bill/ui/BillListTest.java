package com.norriria.android.phone.bill.ui;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norriria.android.phone.R;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Bill list (mybank://bill/index): a transfer shows up, its row opens the bill detail by its URI, and the filter's
 * type and dates narrow the list.
 */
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

    @Test
    public void filterByTypeAndDates() throws Exception {
        GatewayServer.Customer customer = TransTestSupport.signIn(app, gateway, "13800000033", "张三", "500.00");
        GatewayServer.Customer payee = gateway.getState().addCustomer("13800000034", "李四");
        TransTestSupport.transfer(customer.cards.get(0), gateway.getState().openCard(payee, "0"), "李四", "120.00");
        gateway.getState().deposit(customer.cards.get(0), "50.00", "王五");

        Nav.from(app).toUri("mybank://bill/index");
        BillListActivity list = Robolectric.buildActivity(BillListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        final List<BillListItem> bills = list.onGetDataList();
        settle(list);
        assertEquals(2, bills.size());

        // 转入 only
        ((GridView) list.findViewById(R.id.activity_pick_condition_scroll_gridview_classification)).performItemClick(null, 1, 0);
        list.findViewById(R.id.activity_pick_condition_button_confirm).performClick();
        settle(list);
        assertEquals(1, bills.size());
        assertEquals("转入-王五", bills.get(0).getTransName());

        // a range of past days holds none of today's bills
        pickDate(list, R.id.activity_pick_condition_start_time, 9);
        pickDate(list, R.id.activity_pick_condition_end_time, 10);
        list.findViewById(R.id.activity_pick_condition_button_confirm).performClick();
        settle(list);
        assertEquals(0, bills.size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.activity_bill_list_flowtipview).getVisibility());
    }

    /** A further page that fails leaves its retry footer in place: the list does not ask again by itself. */
    @Test
    public void failedNextPageIsNotAskedAgainBySelf() throws Exception {
        GatewayServer.Customer customer = TransTestSupport.signIn(app, gateway, "13800000035", "张三", "500.00");
        for (int i = 0; i < 25; i++) {
            gateway.getState().deposit(customer.cards.get(0), "1.00", "王五");
        }
        Nav.from(app).toUri("mybank://bill/index");
        BillListActivity list = Robolectric.buildActivity(BillListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        settle(list);
        final AtomicInteger nextPages = new AtomicInteger();
        gateway.register("mybank.bkmportal.stmtquery.BillQueryFacade.queryBillList", call -> {
            nextPages.incrementAndGet();
            throw new GatewayServer.GatewayError(GatewayServer.RESULT_STATUS_BAD_REQUEST, "busy");
        });

        final ListView rows = list.findViewById(R.id.activity_bill_list_listview);
        rows.setSelection(rows.getCount() - 1);
        final String reload = list.getString(R.string.bill_list_text_footer_view_reload);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            TextView footer = rows.getAdapter().getView(rows.getCount() - 1, null, rows).findViewById(R.id.framework_pullrefresh_text);
            return footer != null && reload.equals(footer.getText().toString());
        });
        // the finger goes on to the failed page's footer
        rows.scrollListBy(rows.getHeight());
        for (int i = 0; i < 8; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertEquals(1, nextPages.get());
    }

    /** Waits for the answer, and for the filter reset that runs 200 ms after it. */
    private static void settle(BillListActivity list) throws Exception {
        final View loading = list.findViewById(R.id.activity_bill_list_linearlayout_loading_view);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return loading.getVisibility() == View.GONE;
        });
    }

    private static void pickDate(BillListActivity list, int field, int day) {
        list.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dialog.findViewById(R.id.DatePicker)).updateDate(2024, 2, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
