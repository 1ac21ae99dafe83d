package com.norriria.android.account.activity;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import com.norriria.android.account.R;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.ui.widget.MDTextInput;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.trans.TransTestSupport;
import com.norriria.android.phone.trans.ui.TransPortalActivity;
import com.norriria.gateway.AccountHandlers;
import com.norriria.gateway.BindCardAgreementHandlers;
import com.norriria.gateway.GatewayServer;
import com.norriria.mobile.commonui.widget.MYCheckboxWithLinkText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The account upgrade from the transfer home's guide (mybank://account/L3ToL4): binding a card of another bank. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private GatewayServer gateway;
    private Application app;
    private GatewayServer.Customer customer;
    private ActivityController<TransPortalActivity> portal;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        gateway = AccountTestSupport.startGateway();
        customer = TransTestSupport.signIn(app, gateway, "13800000041", "郑十", "100.00");
        BindCardAgreementHandlers.notUpgraded(gateway, customer);
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    private static TextInputLayout layout(MDTextInput input) {
        return ReflectionHelpers.getField(input, "mTextInputLayout");
    }

    private static void tap(View view) {
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
    }

    /** The transfer home shows the upgrade guide; its button opens the card form, named for the customer. */
    private L3ToL4Activity openUpgrade() throws Exception {
        Nav.from(app).toUri("mybank://trans/index");
        portal = Robolectric.buildActivity(TransPortalActivity.class, TransTestSupport.next(app, TransPortalActivity.class)).setup();
        final View guide = portal.get().findViewById(com.norriria.android.phone.trans.R.id.guide_update);
        await(guide::isShown);
        tap(guide.findViewById(com.norriria.android.phone.trans.R.id.update));

        final L3ToL4Activity upgrade = Robolectric.buildActivity(L3ToL4Activity.class,
                TransTestSupport.next(app, L3ToL4Activity.class)).setup().get();
        final MDTextInput card = upgrade.findViewById(R.id.cardNumInput);
        await(() -> "*十的银行卡号".equals(String.valueOf(layout(card).getHint())));
        return upgrade;
    }

    /** Card number (its bank named), agreement, next: the phone the bank keeps is asked for. */
    private void enterCard(L3ToL4Activity upgrade, String cardNo) throws Exception {
        ((MDTextInput) upgrade.findViewById(R.id.cardNumInput)).getEditText().setText(cardNo);
        final TextView bank = upgrade.findViewById(R.id.bankName);
        await(() -> "工商银行".equals(bank.getText().toString()));
        ((MYCheckboxWithLinkText) upgrade.findViewById(R.id.agreement)).getCheckBox().setChecked(true);
        tap(upgrade.findViewById(R.id.next));
        final MDTextInput phone = upgrade.findViewById(R.id.phoneNumInput);
        await(phone::isShown);
        assertEquals("13800000041", phone.getText().replace(" ", ""));
    }

    /** The card is bound after the trade password; the account is upgraded and the transfer home shows its balance. */
    @Test
    public void guideBindsCardAndUpgrades() throws Exception {
        L3ToL4Activity upgrade = openUpgrade();
        enterCard(upgrade, "6222020000001234567");
        tap(upgrade.findViewById(R.id.next));
        TransTestSupport.enterTradePassword(app, "135790");

        await(upgrade::isFinishing);
        assertEquals("6222020000001234567", AccountHandlers.boundCards(gateway, customer).get(0).getString("cryptCardNo"));
        portal.pause().resume();
        final View guide = portal.get().findViewById(com.norriria.android.phone.trans.R.id.guide_update);
        final TextView amount = portal.get().findViewById(com.norriria.android.phone.trans.R.id.current_account_amt_text);
        await(() -> !guide.isShown() && "100.00".equals(amount.getText().toString()));
    }

    /** A number of no bank the gateway binds is refused at the card field; a phone other than the bank's ends the upgrade. */
    @Test
    public void unknownCardAndWrongPhoneAreRefused() throws Exception {
        L3ToL4Activity upgrade = openUpgrade();
        final MDTextInput card = upgrade.findViewById(R.id.cardNumInput);
        card.getEditText().setText("6999990000001234567");
        await(() -> String.valueOf(layout(card).getError()).endsWith("暂不支持该银行的卡"));

        enterCard(upgrade, "6222020000007654321");
        ((MDTextInput) upgrade.findViewById(R.id.phoneNumInput)).getEditText().setText("13900000000");
        tap(upgrade.findViewById(R.id.next));

        await(upgrade::isFinishing);
        assertEquals("手机号与银行预留手机号不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(AccountHandlers.boundCards(gateway, customer).isEmpty());
        assertFalse(BindCardAgreementHandlers.upgraded(gateway, customer));
    }
}
