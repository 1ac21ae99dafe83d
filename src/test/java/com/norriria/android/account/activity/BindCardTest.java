package com.norriria.android.account.activity;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static com.norriria.android.phone.customer.account.AccountTestSupport.loginService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norriria.android.account.R;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.ui.widget.MDTextInput;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.customer.account.bank.RouteAddBankCardActivity;
import com.norriria.android.phone.trans.TransTestSupport;
import com.norriria.gateway.AccountHandlers;
import com.norriria.gateway.GatewayServer;
import com.norriria.mobile.commonui.widget.MYCheckboxWithLinkText;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BindCardTest {
    private GatewayServer gateway;
    private Application app;
    private GatewayServer.Customer customer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        gateway = AccountTestSupport.startGateway();
        customer = TransTestSupport.signIn(app, gateway, "13800000012", "冯十二", "0");
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    private static void awaitBank(BindCardActivity activity) throws Exception {
        await(() -> "工商银行".equals(((TextView) activity.findViewById(R.id.bankName)).getText().toString()));
    }

    /**
     * The bind-card page as the H5's 绑卡 link opens it: the bind-card agreement's START, its security check (the trade
     * password), then the page with the START's bizToken.
     */
    public static BindCardActivity openPage(Application app) throws Exception {
        assertTrue(Nav.from(app).toUri("mybank://account/bindAlipayBankCard"));
        return bindPage(app);
    }

    /** The bind page that the started bind-card link leads to once its security check (the trade password) passed. */
    public static BindCardActivity bindPage(Application app) throws Exception {
        Robolectric.buildActivity(RouteAddBankCardActivity.class, TransTestSupport.next(app, RouteAddBankCardActivity.class)).setup();
        TransTestSupport.enterTradePassword(app, "135790");
        final Intent[] bind = new Intent[1];
        await(() -> (bind[0] = TransTestSupport.next(app, BindCardActivity.class)) != null);
        BindCardActivity activity = Robolectric.buildActivity(BindCardActivity.class, bind[0]).setup().get();
        // the card field takes the focus and the keyboard half a second after the page opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    /** Enters a debit card of the BIN table, agrees and presses 下一步: the card is routed and the phone field shows. */
    public static void routeDebitCard(BindCardActivity activity, String cardNo) throws Exception {
        ((MDTextInput) activity.findViewById(R.id.cardNumInput)).getEditText().setText(cardNo);
        awaitBank(activity);
        ((MYCheckboxWithLinkText) activity.findViewById(R.id.agreement)).getCheckBox().setChecked(true);
        activity.findViewById(R.id.next).performClick();
        final MDTextInput phone = activity.findViewById(R.id.phoneNumInput);
        await(() -> phone.getVisibility() == View.VISIBLE);
    }

    private BindCardActivity openBindCard(String cardNo) throws Exception {
        BindCardActivity activity = openPage(app);
        routeDebitCard(activity, cardNo);
        return activity;
    }

    /** Types the digits one by one at the cursor, as a user does. */
    private static void type(EditText field, String digits) {
        for (char digit : digits.toCharArray()) {
            field.getText().insert(field.getSelectionEnd(), String.valueOf(digit));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * On a 1080x1920 phone 下一步 is off on the empty page and on once a card number is typed, while the phone field
     * is still hidden: a finger's tap on it routes the card, which shows the phone field.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void nextEnablesOnceCardNumberIsTyped() throws Exception {
        BindCardActivity activity = openPage(app);
        View next = activity.findViewById(R.id.next);
        assertFalse(next.isEnabled());

        ((MDTextInput) activity.findViewById(R.id.cardNumInput)).getEditText().setText("6222020000001234567");
        awaitBank(activity);
        ((MYCheckboxWithLinkText) activity.findViewById(R.id.agreement)).getCheckBox().setChecked(true);
        assertTrue(next.isEnabled());
        RegisterTest.touch(activity, next, MotionEvent.ACTION_DOWN);
        RegisterTest.touch(activity, next, MotionEvent.ACTION_UP);
        final MDTextInput phone = activity.findViewById(R.id.phoneNumInput);
        await(() -> phone.getVisibility() == View.VISIBLE);
    }

    /** Card number (its bank is looked up), the bank's reserved phone, next: the card is bound and the page closes. */
    @Test
    public void bindsDebitCardAfterPhoneCheck() throws Exception {
        BindCardActivity activity = openBindCard("6222020000001234567");
        MDTextInput phone = activity.findViewById(R.id.phoneNumInput);
        assertEquals("13800000012", phone.getText().replace(" ", ""));

        activity.findViewById(R.id.next).performClick();

        await(activity::isFinishing);
        assertEquals(1, AccountHandlers.boundCards(gateway, customer).size());
        assertEquals("6222020000001234567", AccountHandlers.boundCards(gateway, customer).get(0).getString("cryptCardNo"));
    }

    /** A phone other than the one the bank keeps is refused and nothing is bound. */
    @Test
    public void wrongReservedPhoneIsRefused() throws Exception {
        BindCardActivity activity = openBindCard("6222020000007654321");
        MDTextInput phone = activity.findViewById(R.id.phoneNumInput);
        phone.getEditText().setText("13900000000");

        activity.findViewById(R.id.next).performClick();

        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号与银行预留手机号不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(AccountHandlers.boundCards(gateway, customer).isEmpty());
    }

    /** A bind token the gateway holds for another customer (the page stayed open while another signed in): its message shows. */
    @Test
    public void staleBindTokenShowsGatewayMessage() throws Exception {
        BindCardActivity activity = openPage(app);
        AccountTestSupport.signIn(gateway.getState().addCustomer("13800000013", "冯十三"));
        ((MDTextInput) activity.findViewById(R.id.cardNumInput)).getEditText().setText("6222020000001234567");
        ((MYCheckboxWithLinkText) activity.findViewById(R.id.agreement)).getCheckBox().setChecked(true);
        activity.findViewById(R.id.next).performClick();

        await(activity::isFinishing);
        assertEquals("绑卡信息已过期，请重新操作", ShadowToast.getTextOfLatestToast());
        assertTrue(AccountHandlers.boundCards(gateway, customer).isEmpty());
    }

    /**
     * Typed digit by digit, the page looks the number up at its 11th digit: a credit number outside the BIN table is
     * refused on the card field; cleared, a credit card of the table is named, takes the credit-card route and is bound
     * with the bank's reserved phone.
     */
    @Test
    public void typedCreditCardBindsAndUnknownIsRefusedOnCardField() throws Exception {
        BindCardActivity activity = openPage(app);
        MDTextInput cardInput = activity.findViewById(R.id.cardNumInput);
        MYCheckboxWithLinkText agreement = activity.findViewById(R.id.agreement);
        type(cardInput.getEditText(), "5200000000001234");
        await(() -> agreement.getVisibility() == View.VISIBLE);
        agreement.getCheckBox().performClick();
        activity.findViewById(R.id.next).performClick();
        TextInputLayout layout = ReflectionHelpers.getField(cardInput, "mTextInputLayout");
        await(() -> layout.getError() != null && layout.getError().toString().endsWith("暂不支持该银行的卡"));
        assertEquals(View.GONE, activity.findViewById(R.id.bankInfo).getVisibility());

        cardInput.getEditText().requestFocus();
        ((View) ReflectionHelpers.getField(cardInput, "mClearButton")).performClick();
        type(cardInput.getEditText(), "4270200000001234");
        awaitBank(activity);
        activity.findViewById(R.id.next).performClick();
        final MDTextInput phone = activity.findViewById(R.id.phoneNumInput);
        await(() -> phone.getVisibility() == View.VISIBLE);
        assertEquals("13800000012", phone.getText().replace(" ", ""));
        activity.findViewById(R.id.next).performClick();
        await(activity::isFinishing);
        assertEquals("4270200000001234", AccountHandlers.boundCards(gateway, customer).get(0).getString("cryptCardNo"));
    }
}
