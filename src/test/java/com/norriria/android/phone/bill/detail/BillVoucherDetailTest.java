package com.norriria.android.phone.bill.detail;

import static com.norriria.android.phone.bill.detail.TransDetailTest.texts;
import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norriria.android.phone.R;
import com.norriria.android.phone.bill.ui.BillDetailActivity;
import com.norriria.android.phone.bill.ui.SendEmailActivity;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.trans.TransTestSupport;
import com.norriria.bkmportal.result.transfer.TransferResult;
import com.norriria.gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Bill detail, voucher kinds (mybank://trans/transReceipt, /transInReceipt; /debitDetail takes the same item path):
 * the payer sees the voucher of the money that left the card, the payee that of the money that came in.
 */
@RunWith(RobolectricTestRunner.class)
public class BillVoucherDetailTest {
    private GatewayServer gateway;
    private Application app;
    private GatewayServer.Customer payer;
    private GatewayServer.Customer payee;
    private String voucherNo;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        gateway = AccountTestSupport.startGateway();
        payer = TransTestSupport.signIn(app, gateway, "13800000061", "张三", "500.00");
        payee = gateway.getState().addCustomer("13800000062", "李四");
        gateway.getState().openCard(payee, "0");
        TransferResult result = TransDetailTest.transfer(payer.cards.get(0), payee.cards.get(0).cardNo, "李四", "120.00");
        voucherNo = result.transferApplyInfo.transVoucherNo;
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    @Test
    public void payerAndPayeeSeeTheirReceipts() throws Exception {
        BillDetailActivity out = open(app, "mybank://trans/transReceipt?voucherNo=" + voucherNo + "&cardNo="
                + payer.cards.get(0).cardNo + "&statementSeq=S1");
        await(() -> texts(out.findViewById(R.id.content_layout)).contains(voucherNo));
        assertEquals("120.00", text(out, R.id.trans_ammount));
        assertEquals("李四", text(out, R.id.oppbank_user_name));

        // the receipt can be mailed: the send page gets the voucher, statement, card and kind
        out.findViewById(R.id.receipt_btn).performClick();
        Intent email = TransTestSupport.next(app, SendEmailActivity.class);
        assertEquals(voucherNo, email.getStringExtra(SendEmailActivity.INTENT_KEY_VOUCHER_NO));
        assertEquals("S1", email.getStringExtra(SendEmailActivity.INTENT_KEY_STATEMENT_SEQ));
        assertEquals(payer.cards.get(0).cardNo, email.getStringExtra(SendEmailActivity.INTENT_KEY_CARD_NO));
        assertEquals(BillDetailActivity.DETAIL_TYPE_TRANS, email.getIntExtra(SendEmailActivity.INTENT_KEY_EMAIL_TYPE, 0));

        AccountTestSupport.signIn(payee);
        BillDetailActivity in = open(app, "mybank://trans/transInReceipt?voucherNo=" + voucherNo + "&cardNo="
                + payee.cards.get(0).cardNo + "&statementSeq=S2");
        await(() -> texts(in.findViewById(R.id.content_layout)).contains(voucherNo));
        assertEquals("120.00", text(in, R.id.trans_ammount));
        assertEquals("张三", text(in, R.id.oppbank_user_name));
    }

    @Test
    public void missingOrForeignVoucherShowsNothing() throws Exception {
        // a receipt of money in needs the statement sequence: the screen closes without asking
        BillDetailActivity noSeq = open(app, "mybank://trans/transInReceipt?voucherNo=" + voucherNo + "&cardNo="
                + payer.cards.get(0).cardNo);
        assertTrue(noSeq.isFinishing());

        // the transfer's voucher asked for the payee's card (not the caller's): the empty view, no rows
        BillDetailActivity foreign = open(app, "mybank://trans/transReceipt?voucherNo=" + voucherNo + "&cardNo="
                + payee.cards.get(0).cardNo + "&statementSeq=S1");
        await(() -> foreign.findViewById(R.id.detail_scrollview).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, foreign.findViewById(R.id.empty_view).getVisibility());
        assertTrue(texts(foreign.findViewById(R.id.content_layout)).isEmpty());
    }

    /** Opens a link through the app (Nav) and builds the bill detail screen it starts. */
    static BillDetailActivity open(Application app, String uri) {
        Nav.from(app).toUri(uri);
        Intent intent = TransTestSupport.next(app, BillDetailActivity.class);
        assertEquals(uri, intent.getDataString());
        return Robolectric.buildActivity(BillDetailActivity.class, intent).setup().get();
    }

    static String text(BillDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
