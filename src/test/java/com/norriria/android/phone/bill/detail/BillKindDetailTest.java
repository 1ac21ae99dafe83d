package com.norriria.android.phone.bill.detail;

import static com.norriria.android.phone.bill.detail.BillVoucherDetailTest.open;
import static com.norriria.android.phone.bill.detail.BillVoucherDetailTest.text;
import static com.norriria.android.phone.bill.detail.TransDetailTest.texts;
import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.norriria.android.phone.R;
import com.norriria.android.phone.bill.ui.BillDetailActivity;
import com.norriria.android.phone.bill.ui.BillListActivity;
import com.norriria.android.phone.bill.ui.SendEmailActivity;
import com.norriria.android.phone.common.component.process.SendEmailTest;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.trans.TransTestSupport;
import com.norriria.gateway.BillKindHandlers.Kind;
import com.norriria.gateway.ComponentHandlers;
import com.norriria.gateway.GatewayServer;
import com.norriria.mobile.commonui.widget.MYBillDetailView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bill details of the kinds seeded with State.record (fund purchase, inward remittance, merchant payment): each link
 * shows the record held under its number, an unknown number the error view; a record's bill-list row opens its
 * detail and its e-receipt reaches the outbox.
 */
@RunWith(RobolectricTestRunner.class)
public class BillKindDetailTest {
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
    public void seededRecordsShowTheirDetailsAndUnknownNumberShowsError() throws Exception {
        GatewayServer.Card card = TransTestSupport.signIn(app, gateway, "13800000071", "张三", "1000.00").cards.get(0);
        String fund = gateway.getState().record(card, Kind.PURCHASE, "200.00", "稳健混合基金", "000123").transactionNo;
        String remit = gateway.getState().record(card, Kind.VOSTRO, "350.00", "王五", "6222020000000071").transactionNo;
        assertEquals("1150.00", card.balance.toPlainString());

        BillDetailActivity purchase = open(app, "mybank://wealth/purchaseDetail?bussSeqNo=" + fund);
        await(() -> texts(purchase.findViewById(R.id.content_layout)).contains("稳健混合基金"));
        assertEquals("200.00", text(purchase, R.id.trans_ammount));

        BillDetailActivity vostro = open(app, "mybank://bill/vostroDetail?voucherNo=" + remit);
        await(() -> texts(vostro.findViewById(R.id.content_layout)).contains(remit));
        assertEquals("350.00", text(vostro, R.id.trans_ammount));
        assertEquals("王五", text(vostro, R.id.oppbank_user_name));

        // a number the stand-in does not hold shows the error view
        BillDetailActivity unknown = open(app, "mybank://wealth/purchaseDetail?bussSeqNo=T999999");
        await(() -> unknown.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertTrue(texts(unknown.findViewById(R.id.content_layout)).isEmpty());
    }

    /** A detail whose first row has a label shorter than 交易名称 (here 金额) shows its rows. */
    @Test
    public void detailWithShortFirstLabelShowsItsRows() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        page.setContentView(R.layout.activity_bill_detail);
        MYBillDetailView detail = page.findViewById(R.id.bill_detail_view);
        Map<String, String> row = new HashMap<String, String>();
        row.put(MYBillDetailView.LEFT, "金额");
        row.put(MYBillDetailView.RIGHT, "88.00元");
        detail.setBillInfoList(Collections.singletonList(row));
        assertEquals(Arrays.asList("金额", "88.00元"), texts(page.findViewById(R.id.content_layout)));
    }

    @Test
    public void billListRowOpensRecordAndMailsItsReceipt() throws Exception {
        GatewayServer.Customer customer = TransTestSupport.signIn(app, gateway, "13800000072", "张三", "100.00");
        String pay = gateway.getState().record(customer.cards.get(0), Kind.CONSUME, "36.50", "便利店", "M0072").transactionNo;
        SendEmailTest.bindEmail(gateway, customer, "zs72@mail.example.com");

        Nav.from(app).toUri("mybank://bill/index");
        BillListActivity list = Robolectric.buildActivity(BillListActivity.class,
                TransTestSupport.next(app, BillListActivity.class)).setup().get();
        View loading = list.findViewById(R.id.activity_bill_list_linearlayout_loading_view);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return loading.getVisibility() == View.GONE;
        });
        ListView rows = list.findViewById(R.id.activity_bill_list_listview);
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        Intent link = TransTestSupport.next(app, BillDetailActivity.class);
        assertEquals("/consumeDetail", link.getData().getPath());
        BillDetailActivity detail = Robolectric.buildActivity(BillDetailActivity.class, link).setup().get();
        await(() -> texts(detail.findViewById(R.id.content_layout)).contains(pay));
        assertEquals("36.50", text(detail, R.id.trans_ammount));

        detail.findViewById(R.id.receipt_btn).performClick();
        SendEmailActivity page = Robolectric.buildActivity(SendEmailActivity.class,
                TransTestSupport.next(app, SendEmailActivity.class)).setup().get();
        View send = page.findViewById(R.id.send_email_button_send);
        await(() -> send.getVisibility() == View.VISIBLE
                && page.findViewById(R.id.send_email_button_set_email).getVisibility() == View.GONE);
        send.performClick();
        await(page::isFinishing);
        List<String[]> mails = ComponentHandlers.sentMails(gateway);
        assertEquals(1, mails.size());
        assertEquals("zs72@mail.example.com", mails.get(0)[0]);
        assertEquals(pay, mails.get(0)[1]);
    }
}
