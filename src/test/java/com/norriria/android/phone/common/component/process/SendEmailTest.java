package com.norriria.android.phone.common.component.process;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norriria.android.phone.bill.ui.SendEmailActivity;
import com.norriria.android.phone.common.component.R;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.customer.setting.ui.EmailManageActivity;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.bkmycfg.common.service.gw.EmailInfoFacade;
import com.norriria.bkmycfg.common.service.request.model.EmailInfoRequest;
import com.norriria.gateway.AccountHandlers;
import com.norriria.mobile.commonui.widget.MYTableView;
import com.norriria.gateway.ComponentHandlers;
import com.norriria.gateway.GatewayServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The send-receipt page (AbsSendEmailActivity) as a bill detail opens it: no address yet, then bound, then sent. */
@RunWith(RobolectricTestRunner.class)
public class SendEmailTest {
    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        gateway = AccountTestSupport.startGateway();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /** What BillDetailActivity puts in the intent for a common bill. */
    private static Intent receiptIntent(String voucherNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendEmailActivity.class);
        if (voucherNo != null) {
            intent.putExtra("voucher.no", voucherNo);
        }
        intent.putExtra("email.type", 35);
        return intent;
    }

    @Test
    public void sendsReceiptToBoundAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000032", "韩三二");
        AccountTestSupport.signIn(customer);
        GatewayServer.Transaction trade = gateway.getState().deposit(gateway.getState().openCard(customer, "0.00"), "88.00", "韩父");

        ActivityController<SendEmailActivity> controller = Robolectric.buildActivity(SendEmailActivity.class,
                receiptIntent(trade.transactionNo)).setup();
        SendEmailActivity page = controller.get();
        View set = page.findViewById(R.id.send_email_button_set_email);
        // both buttons show until the email query answers; with no bound address only "set" stays
        await(() -> set.getVisibility() == View.VISIBLE
                && page.findViewById(R.id.send_email_button_send).getVisibility() == View.GONE);
        set.performClick();
        assertEquals("emailManage", shadowOf(app).getNextStartedActivity().getData().getPath().substring(1));

        // The customer binds an address on the email pages meanwhile.
        bindEmail(gateway, customer, "han32@mail.example.com");

        controller.pause().resume();
        View send = page.findViewById(R.id.send_email_button_send);
        await(() -> send.getVisibility() == View.VISIBLE);
        assertEquals("han32@mail.example.com", ((TextView) page.findViewById(R.id.send_email_email)).getText().toString());
        // 更换邮箱 opens the e-mail page with the address it shows.
        page.findViewById(R.id.send_email_bottom_tip_textview).performClick();
        EmailManageActivity manage = Robolectric.buildActivity(EmailManageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("han32@mail.example.com", String.valueOf(((MYTableView) manage.findViewById(
                com.norriria.android.phone.customer.setting.R.id.activity_email_manage_tableview_email)).getRightText()));
        send.performClick();
        await(page::isFinishing);
        List<String[]> mails = ComponentHandlers.sentMails(gateway);
        assertEquals(1, mails.size());
        assertEquals("han32@mail.example.com", mails.get(0)[0]);
        assertEquals(trade.transactionNo, mails.get(0)[1]);
    }

    /** Binds an address as the email pages do: an SMS code to the signed-in customer's phone, then the address. */
    public static void bindEmail(GatewayServer gateway, GatewayServer.Customer customer, String email) {
        EmailInfoFacade facade = ((RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName()))
                .getRpcProxy(EmailInfoFacade.class);
        facade.sendSms();
        EmailInfoRequest request = new EmailInfoRequest();
        request.sms = AccountHandlers.lastSmsCode(gateway, customer);
        facade.verifySms(request);
        request = new EmailInfoRequest();
        request.email = email;
        facade.bindEmailV3(request);
    }

    /** A detail without a voucher number has nothing to send: the page closes at once and asks nothing. */
    @Test
    public void closesWithoutVoucher() {
        SendEmailActivity page = Robolectric.buildActivity(SendEmailActivity.class, receiptIntent(null)).setup().get();
        assertTrue(page.isFinishing());
    }
}
