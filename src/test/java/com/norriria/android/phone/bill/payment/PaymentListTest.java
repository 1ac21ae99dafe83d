package com.norriria.android.phone.bill.payment;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static com.norriria.android.phone.trans.TransTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norriria.android.phone.bill.R;
import com.norriria.android.phone.bill.model.ConditionItem;
import com.norriria.android.phone.bill.ui.PaymentDetailActivity;
import com.norriria.android.phone.bill.ui.PaymentListActivity;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.trans.TransTestSupport;
import com.norriria.android.phone.trans.ui.TransPortalActivity;
import com.norriria.gateway.GatewayServer;
import com.norriria.mobile.commonui.widget.MYBillListItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/**
 * Card payment list (mybank://bill/paymentList?cardNo=, from the transfer home): the card's movements, newest first,
 * with the balance after each, and one movement's detail; the money in/out filter; a card with no movements shows
 * the empty text.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentListTest {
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

    private PaymentListActivity openFromPortal() throws Exception {
        Nav.from(app).toUri("mybank://trans/index");
        TransPortalActivity portal = Robolectric.buildActivity(TransPortalActivity.class, next(app, TransPortalActivity.class)).setup().get();
        final Intent[] list = new Intent[1];
        await(() -> {
            portal.findViewById(com.norriria.android.phone.trans.R.id.current_account_paymentlist_text).performClick();
            return (list[0] = next(app, PaymentListActivity.class)) != null;
        });
        return Robolectric.buildActivity(PaymentListActivity.class, list[0]).setup().get();
    }

    private static MYBillListItemView row(ListView listView, int position) {
        ListAdapter adapter = listView.getAdapter();
        View view = adapter.getView(position + listView.getHeaderViewsCount(), null, listView);
        return view.findViewById(R.id.layout_payment_list_item_mydetail_list_item);
    }

    @Test
    public void listsCardMovementsAndOpensDetail() throws Exception {
        GatewayServer.Customer payer = TransTestSupport.signIn(app, gateway, "13800000094", "张三", "500.00");
        GatewayServer.Customer payee = gateway.getState().addCustomer("13800000095", "李四");
        gateway.getState().openCard(payee, "0");
        gateway.getState().deposit(payer.cards.get(0), "200.00", "王五");
        TransTestSupport.transfer(payer.cards.get(0), payee.cards.get(0), "李四", "120.00");

        PaymentListActivity list = openFromPortal();
        final ListView listView = list.findViewById(R.id.activity_bill_list_listview);
        await(() -> rows(listView) >= 2);
        MYBillListItemView out = row(listView, 0);
        assertEquals("转账-李四", out.getLeftTextView1().getText().toString());
        assertEquals("余额 580.00", out.getLeftTextView2().getText().toString());
        assertEquals("-120.00", out.getRightTextView1().getText().toString());
        MYBillListItemView in = row(listView, 1);
        assertEquals("余额 700.00", in.getLeftTextView2().getText().toString());
        assertEquals("+200.00", in.getRightTextView1().getText().toString());

        listView.performItemClick(null, listView.getHeaderViewsCount(), 0);
        PaymentDetailActivity detail = Robolectric.buildActivity(PaymentDetailActivity.class,
                next(app, PaymentDetailActivity.class)).setup().get();
        assertEquals("-120.00", ((TextView) detail.findViewById(R.id.activity_current_money_detail_trans_ammount)).getText().toString());
        ViewGroup rows = detail.findViewById(R.id.activity_current_money_detail_content_layout);
        assertEquals("转账-李四", ((TextView) rows.getChildAt(0).findViewById(R.id.right_text)).getText().toString());
        assertEquals("支出", ((TextView) rows.getChildAt(2).findViewById(R.id.right_text)).getText().toString());
        assertEquals("580.00 元", ((TextView) rows.getChildAt(3).findViewById(R.id.right_text)).getText().toString());
    }

    @Test
    public void filtersByMoneyInOrOut() throws Exception {
        GatewayServer.Customer customer = TransTestSupport.signIn(app, gateway, "13800000099", "张三", "500.00");
        gateway.getState().deposit(customer.cards.get(0), "200.00", "王五");

        PaymentListActivity list = openFromPortal();
        final ListView listView = list.findViewById(R.id.activity_bill_list_listview);
        final View tip = list.findViewById(R.id.activity_bill_list_flowtipview);
        final View loading = list.findViewById(R.id.activity_bill_list_linearlayout_loading_view);
        await(() -> !shown(loading) && rows(listView) == 1);
        pick(list, "支出");
        await(() -> shown(tip));
        assertEquals("暂无数据", ((TextView) tip.findViewById(R.id.tips)).getText().toString());

        pick(list, "收入");
        await(() -> !shown(tip) && rows(listView) == 1);
        assertEquals("+200.00", row(listView, 0).getRightTextView1().getText().toString());

        // back to 全部, then 支出 picked while the list of all is on its way: that list, coming in after
        // the pick, is not shown under 支出
        Method water = Class.forName("com.norriria.gateway.TransHandlers").getDeclaredMethod("queryWaterList", GatewayServer.Call.class);
        water.setAccessible(true);
        final CountDownLatch allAsked = new CountDownLatch(1);
        final CountDownLatch allAnswer = new CountDownLatch(1);
        final CountDownLatch outAsked = new CountDownLatch(1);
        final CountDownLatch outAnswer = new CountDownLatch(1);
        gateway.register("mybank.bkmportal.stmtquery.WaterQueryFacade.queryWaterList", call -> {
            boolean all = call.arg(0).getString("detailType") == null;
            try {
                (all ? allAsked : outAsked).countDown();
                (all ? allAnswer : outAnswer).await();
                return water.invoke(null, call);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        await(() -> !shown(loading));
        pick(list, "全部");
        await(() -> !shown(tip) && allAsked.getCount() == 0);
        pick(list, "支出");
        allAnswer.countDown();
        await(() -> outAsked.getCount() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, rows(listView));
        outAnswer.countDown();
        await(() -> shown(tip));
        assertEquals("暂无数据", ((TextView) tip.findViewById(R.id.tips)).getText().toString());
    }

    /** Whether the view is shown; lets the list's 200 ms delayed switch between the list and its tip run. */
    private static boolean shown(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return view.getVisibility() == View.VISIBLE;
    }

    private static int rows(ListView listView) {
        return listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

    /** Picks a money-in/out type in the filter drawer and confirms. */
    private static void pick(PaymentListActivity list, String type) throws Exception {
        final GridView grid = list.findViewById(R.id.activity_pick_condition_scroll_gridview_classification);
        final int[] position = {-1};
        await(() -> {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (type.equals(((ConditionItem) grid.getAdapter().getItem(i)).getValue())) {
                    position[0] = i;
                }
            }
            return position[0] >= 0;
        });
        grid.performItemClick(null, position[0], 0);
        list.findViewById(R.id.activity_pick_condition_button_confirm).performClick();
    }

    @Test
    public void cardWithoutMovementsShowsEmptyText() throws Exception {
        TransTestSupport.signIn(app, gateway, "13800000096", "张三", "500.00");

        PaymentListActivity list = openFromPortal();
        final View tip = list.findViewById(R.id.activity_bill_list_flowtipview);
        await(() -> shown(tip) && ((TextView) tip.findViewById(R.id.tips)).length() > 0);
        assertEquals("近期没有收支明细", ((TextView) tip.findViewById(R.id.tips)).getText().toString());
    }
}
