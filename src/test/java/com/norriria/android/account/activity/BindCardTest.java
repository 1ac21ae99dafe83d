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
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.norriria.android.account.R;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.ui.widget.MDTextInput;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.customer.account.bank.BindBankCardListActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindCardTest {
    private GatewayServer gateway;
    private Application app;
    private GatewayServer.Customer customer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        gateway = AccountTestSupport.startGateway();
        customer = gateway.getState().addCustomer("13800000012", "冯十二");
        AccountTestSupport.signIn(customer);
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    private static void awaitBank(BindCardActivity activity) throws Exception {
        await(() -> "工商银行".equals(((TextView) activity.findViewById(R.id.bankName)).getText().toString()));
    }

    private BindCardActivity openBindCard(String cardNo) throws Exception {
        assertTrue(Nav.from(app).toUri("mybank://account/bindBankCard"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BindCardActivity.class.getName(), intent.getComponent().getClassName());
        final BindCardActivity activity = Robolectric.buildActivity(BindCardActivity.class, intent).setup().get();
        ((MDTextInput) activity.findViewById(R.id.cardNumInput)).getEditText().setText(cardNo);
        awaitBank(activity);
        ((MYCheckboxWithLinkText) activity.findViewById(R.id.agreement)).getCheckBox().setChecked(true);
        activity.findViewById(R.id.next).performClick();
        final MDTextInput phone = activity.findViewById(R.id.phoneNumInput);
        await(() -> phone.getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * On a 1080x1920 phone 下一步 is off on the empty page and on once a card number is typed, while the phone field
     * is still hidden: a finger's tap on it routes the card, which shows the phone field.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void nextEnablesOnceCardNumberIsTyped() throws Exception {
        assertTrue(Nav.from(app).toUri("mybank://account/bindBankCard"));
        BindCardActivity activity = Robolectric.buildActivity(BindCardActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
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

    /**
     * A credit-card number takes the credit-card route: a number that is no credit card is refused;
     * the credit card, with the bank's reserved phone, is bound and the bound-card list shows it.
     */
    @Test
    public void bindsCreditCardAndRefusesOtherNumber() throws Exception {
        BindCardActivity activity = openBindCard("4270200000001234");
        final MDTextInput cardInput = activity.findViewById(R.id.cardNumInput);
        cardInput.getEditText().setText("3001230000001234");
        activity.findViewById(R.id.next).performClick();
        await(() -> "暂不支持该卡，请输入信用卡卡号".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AccountHandlers.boundCards(gateway, customer).isEmpty());

        cardInput.getEditText().setText("4270200000001234");
        awaitBank(activity);
        activity.findViewById(R.id.next).performClick();
        final MDTextInput phone = activity.findViewById(R.id.phoneNumInput);
        await(() -> phone.getVisibility() == View.VISIBLE);
        assertEquals("13800000012", phone.getText().replace(" ", ""));
        activity.findViewById(R.id.next).performClick();
        await(activity::isFinishing);

        assertTrue(Nav.from(app).toUri("mybank://account/bindBankCardList"));
        Intent list = shadowOf(app).getNextStartedActivity();
        final RecyclerView cards = Robolectric.buildActivity(BindBankCardListActivity.class, list).setup().get()
                .findViewById(com.norriria.android.phone.customer.account.R.id.content_view);
        await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2);
        assertEquals("4270200000001234", AccountHandlers.boundCards(gateway, customer).get(0).getString("cryptCardNo"));
    }
}
