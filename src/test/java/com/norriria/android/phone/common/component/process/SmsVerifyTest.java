package com.norriria.android.phone.common.component.process;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.norriria.android.phone.common.callback.sms.SmsPageDriver;
import com.norriria.android.phone.common.component.R;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.api.SmsService;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.customer.setting.ui.BindEmailActivity;
import com.norriria.android.phone.customer.setting.ui.BindEmailSetEmailActivity;
import com.norriria.gateway.AccountHandlers;
import com.norriria.gateway.GatewayServer;
import com.norriria.mobile.commonui.widget.MYCheckCodeHorizontalView;
import com.norriria.mobile.commonui.widget.MYInputBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SMS verification page as the email binding opens it through SmsService: send, wrong code, right code. */
@RunWith(RobolectricTestRunner.class)
public class SmsVerifyTest {
    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        gateway = AccountTestSupport.startGateway();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    @Test
    public void sendsCodeAndVerifiesTypedCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000031", "韩三一");
        customer.certNo = "110101199001013131";
        AccountTestSupport.signIn(customer);

        BindEmailActivity bind = Robolectric.buildActivity(BindEmailActivity.class,
                new Intent(app, BindEmailActivity.class)).setup().get();
        MYInputBox idBox = bind.findViewById(com.norriria.android.phone.customer.setting.R.id.activity_bind_email_inputbox);
        idBox.getEtContent().setText(customer.certNo);
        bind.findViewById(com.norriria.android.phone.customer.setting.R.id.activity_bind_email_button_commit).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent smsIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(SmsActivity.class.getName(), smsIntent.getComponent().getClassName());

        // The page sends a code on opening (sendOnStart).
        SmsActivity sms = Robolectric.buildActivity(SmsActivity.class, smsIntent).setup().get();
        await(() -> AccountHandlers.lastSmsCode(gateway, customer) != null);
        MYCheckCodeHorizontalView box = sms.findViewById(R.id.register_SmsCodeSendBox);
        android.view.View next = sms.findViewById(R.id.register_verifySmsCodeButton);
        String code = AccountHandlers.lastSmsCode(gateway, customer);

        box.getInputBox().getEtContent().setText("12345");
        assertFalse("five digits are not a code", next.isEnabled());
        String wrong = "000000".equals(code) ? "111111" : "000000";
        box.getInputBox().getEtContent().setText(wrong);
        assertTrue(next.isEnabled());
        next.performClick();
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("a wrong code goes no further", shadowOf(bind).getNextStartedActivity());
        assertFalse(sms.isFinishing());

        box.getInputBox().getEtContent().setText(code);
        next.performClick();
        await(() -> shadowOf(bind).peekNextStartedActivity() != null);
        assertEquals(BindEmailSetEmailActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        // The binding closed the SMS page through SmsService.
        await(sms::isFinishing);
        assertNotNull(AccountHandlers.profileValue(gateway, customer, "smsVerified"));
    }

    /** Leaving the page closes it and tells the opener once (the security check reports this as a user cancel). */
    @Test
    public void leavingPageTellsOpener() {
        Application app = RuntimeEnvironment.getApplication();
        SmsService service = (SmsService) ServiceManager.findServiceByInterface(SmsService.class.getName());
        List<String> heard = new ArrayList<>();
        Bundle params = new Bundle();
        params.putString("fullTipText", "请输入手机138****0031收到的验证码");
        service.openSmsVerifyPage(params, new SmsPageDriver() {
            @Override
            public void doVerifySms(DialogHelper dialogHelper, String phoneNumber, String smsCode) {
                heard.add("verify " + smsCode);
            }

            @Override
            public void sendSmsCode(DialogHelper dialogHelper, String phoneNumber) {
                heard.add("send");
            }
        });
        service.setSmsPageCloseCallback(() -> heard.add("closed"));
        SmsActivity sms = Robolectric.buildActivity(SmsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("请输入手机138****0031收到的验证码",
                ((TextView) sms.findViewById(R.id.register_inputSmsCodeTip)).getText().toString());
        assertTrue("no code is sent unless asked", heard.isEmpty());

        // What back ends in on a device (Robolectric's onBackPressed only marks the activity finishing).
        sms.finish();
        assertTrue(sms.isFinishing());
        assertEquals(Collections.singletonList("closed"), heard);
        // The page's drivers are gone with it.
        Bundle verify = new Bundle();
        verify.putBoolean("isToVerify", true);
        verify.putString("smsCode", "123456");
        service.progress(null, verify);
        assertEquals(Collections.singletonList("closed"), heard);
    }
}
