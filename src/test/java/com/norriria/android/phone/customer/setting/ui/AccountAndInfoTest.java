package com.norriria.android.phone.customer.setting.ui;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.customer.setting.R;
import com.norriria.gateway.GatewayServer;
import com.norriria.mobile.commonui.widget.MYTableView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountAndInfoTest {

    /**
     * The account page (a manifest screen nothing links to) shows the gateway's user info; for a customer with an
     * account, which the certification check lets in, the email row opens email management with the row's text.
     */
    @Test
    public void showsUserInfoAndOpensEmailManagement() throws Exception {
        GatewayServer gateway = AccountTestSupport.startGateway();
        try {
            Application app = RuntimeEnvironment.getApplication();
            GatewayServer.Customer customer = gateway.getState().addCustomer("13800000031", "韩三一");
            gateway.getState().openCard(customer, "0");
            AccountTestSupport.signIn(customer);

            AccountAndInfoActivity page = Robolectric.buildActivity(AccountAndInfoActivity.class,
                    new Intent(app, AccountAndInfoActivity.class)).setup().get();
            MYTableView phone = page.findViewById(R.id.activity_accountandinfo_telphone);
            await(() -> "138****0031".equals(String.valueOf(phone.getRightText())));

            page.findViewById(R.id.activity_accountandinfo_email).performClick();
            await(() -> shadowOf(page).peekNextStartedActivity() != null);
            Intent manage = shadowOf(page).getNextStartedActivity();
            assertEquals(EmailManageActivity.class.getName(), manage.getComponent().getClassName());
            assertEquals("", manage.getStringExtra("com.norriria.android.phone.customer.setting.ui.EmailManageActivity.intent.key.email"));
        } finally {
            gateway.stop();
        }
    }
}
