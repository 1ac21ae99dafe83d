package com.norriria.android.phone.customer.setting.ui;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.api.SmsService;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.customer.setting.R;
import com.norriria.gateway.AccountHandlers;
import com.norriria.gateway.GatewayServer;
import com.norriria.mobile.commonui.widget.MYInputBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmailBindingTest {
    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        gateway = AccountTestSupport.startGateway();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /**
     * Email binding: the manage page shows "not bound", the ID number must be the customer's own, the SMS code
     * must be the one sent, a malformed address is refused, and a good one is bound on the gateway.
     */
    @Test
    public void bindsEmailAfterIdNumberAndSmsCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000024", "韩二四");
        customer.certNo = "110101199001011234";
        AccountTestSupport.signIn(customer);

        Bundle extras = new Bundle();
        extras.putBoolean("requestEmail", true);
        assertTrue(Nav.from(app).withExtras(extras).toUri("mybank://setting/emailManage"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        EmailManageActivity manage = Robolectric.buildActivity(EmailManageActivity.class, intent).setup().get();
        await(() -> "未绑定".equals(((TextView) manage.findViewById(R.id.activity_email_manage_result)).getText().toString()));
        manage.findViewById(R.id.activity_email_manage_tableview_bind_email).performClick();
        Intent bindIntent = shadowOf(manage).getNextStartedActivity();
        BindEmailActivity bind = Robolectric.buildActivity(BindEmailActivity.class, bindIntent).setup().get();
        MYInputBox idBox = bind.findViewById(R.id.activity_bind_email_inputbox);

        // Another person's ID number: no SMS page.
        idBox.getEtContent().setText("110101199001019999");
        bind.findViewById(R.id.activity_bind_email_button_commit).performClick();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        idBox.getEtContent().setText("110101199001011234");
        bind.findViewById(R.id.activity_bind_email_button_commit).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith(".SmsActivity"));

        // What the SMS page hands on: send, then a wrong code, then the code the phone got.
        SmsService sms = (SmsService) ServiceManager.findServiceByInterface(SmsService.class.getName());
        Bundle send = new Bundle();
        send.putBoolean("isToRepeat", true);
        sms.progress(null, send);
        await(() -> AccountHandlers.lastSmsCode(gateway, customer) != null);
        sms.progress(null, verify("000000".equals(AccountHandlers.lastSmsCode(gateway, customer)) ? "111111" : "000000"));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(bind).getNextStartedActivity());
        sms.progress(null, verify(AccountHandlers.lastSmsCode(gateway, customer)));
        await(() -> shadowOf(bind).peekNextStartedActivity() != null);
        Intent setIntent = shadowOf(bind).getNextStartedActivity();
        assertEquals(BindEmailSetEmailActivity.class.getName(), setIntent.getComponent().getClassName());

        BindEmailSetEmailActivity set = Robolectric.buildActivity(BindEmailSetEmailActivity.class, setIntent).setup().get();
        MYInputBox emailBox = set.findViewById(R.id.activity_bind_email_inputbox);
        emailBox.getEtContent().setText("han24@mail");
        set.findViewById(R.id.activity_bind_email_button_commit).performClick();
        assertEquals("邮箱地址错了", ((TextView) set.findViewById(R.id.activity_bind_email_textview_error_tip)).getText().toString());

        emailBox.getEtContent().setText("han24@mail.example.com");
        set.findViewById(R.id.activity_bind_email_button_commit).performClick();
        await(set::isFinishing);
        assertEquals("han24@mail.example.com", AccountHandlers.profileValue(gateway, customer, "email"));
        Intent back = shadowOf(set).getNextStartedActivity();
        assertEquals(EmailManageActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("han24@mail.example.com",
                back.getStringExtra("com.norriria.android.phone.customer.setting.ui.EmailManageActivity.intent.key.email"));
    }

    private static Bundle verify(String code) {
        Bundle b = new Bundle();
        b.putBoolean("isToVerify", true);
        b.putString("smsCode", code);
        return b;
    }
}
