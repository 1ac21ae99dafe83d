package com.norriria.android.account.activity;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.account.R;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.ui.widget.CheckCodeButton;
import com.norriria.android.phone.common.ui.widget.MDTextInput;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.gateway.AccountHandlers;
import com.norriria.gateway.GatewayServer;
import com.norriria.mobile.commonui.widget.MYCheckboxWithLinkText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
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

    private RegisterActivity openRegister() {
        assertTrue(Nav.from(app).toUri("mybank://register/personRegister"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    private static CheckCodeButton sendButton(MDTextInput numberInput) {
        return findSendButton(numberInput);
    }

    private static CheckCodeButton findSendButton(View view) {
        if (view instanceof CheckCodeButton) {
            return (CheckCodeButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckCodeButton b = findSendButton(((ViewGroup) view).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Registration starts with the SMS step: the code sent to the number is checked (a wrong one is refused), then
     * the flow moves on to the ID-card photo step.
     */
    @Test
    public void smsStepChecksCodeAndMovesToIdCardStep() throws Exception {
        final RegisterActivity activity = openRegister();
        MDTextInput number = activity.findViewById(R.id.numberInput);
        final MDTextInput code = activity.findViewById(R.id.codeInput);
        number.getEditText().setText("13900000010");
        sendButton(number).performClick();
        await(() -> !AccountHandlers.smsSentTo(gateway, "13900000010").isEmpty());

        MYCheckboxWithLinkText agreement = activity.findViewById(R.id.agreement);
        agreement.getCheckBox().setChecked(true);
        String sent = AccountHandlers.smsSentTo(gateway, "13900000010").get(0);
        code.getEditText().setText(sent.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.next).performClick();
        await(() -> errorOf(code) != null && errorOf(code).toString().contains("校验码错误"));
        assertNotNullFragment(activity, "ValidateSMSFragment");

        code.getEditText().setText(sent);
        activity.findViewById(R.id.next).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("TakeIDCardFragment") != null);
        Fragment idCard = activity.getSupportFragmentManager().findFragmentByTag("TakeIDCardFragment");
        assertEquals("13900000010", idCard.getArguments().getString("phoneNo"));
        assertEquals("INDIVIDUAL_NORMAL_REGISTER", idCard.getArguments().getString("bizType"));
    }

    /** A number that already has an account is refused at the SMS step, with the offer to log in instead. */
    @Test
    public void registeredNumberIsSentToLogin() throws Exception {
        gateway.getState().addCustomer("13900000011", "周九");
        RegisterActivity activity = openRegister();
        MDTextInput number = activity.findViewById(R.id.numberInput);
        number.getEditText().setText("13900000011");
        sendButton(number).performClick();

        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(AccountHandlers.smsSentTo(gateway, "13900000011").isEmpty());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("立即登录", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals("login", login.getData().getHost());
        assertEquals("13900000011", login.getStringExtra("name"));
        assertTrue(activity.isFinishing());
    }

    private static CharSequence errorOf(View view) {
        if (view instanceof android.support.design.widget.TextInputLayout) {
            return ((android.support.design.widget.TextInputLayout) view).getError();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CharSequence e = errorOf(((ViewGroup) view).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    private static void assertNotNullFragment(RegisterActivity activity, String tag) {
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(tag));
        assertFalse(activity.isFinishing());
    }
}
