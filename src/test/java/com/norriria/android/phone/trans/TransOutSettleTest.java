package com.norriria.android.phone.trans;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static com.norriria.android.phone.trans.TransTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norriria.android.phone.common.component.process.SmsActivity;
import com.norriria.android.phone.common.ui.SixNumberPasswordActivity;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.trans.R;
import com.norriria.android.phone.trans.ui.TransOutResultActivity;
import com.norriria.android.phone.trans.ui.TransOutSettleActivity;
import com.norriria.android.phone.trans.ui.TransOutSettleConfirmActivity;
import com.norriria.android.phone.trans.ui.TransOutSettleFormActivity;
import com.norriria.android.phone.trans.ui.widget.BottomPopupActionDialog;
import com.norriria.android.phone.trans.ui.widget.MYButtonInputBox;
import com.norriria.gateway.AccountHandlers;
import com.norriria.gateway.GatewayServer;
import com.norriria.gateway.TransPhoneHandlers;
import com.norriria.gateway.VerifyHandlers;
import com.norriria.mobile.commonui.widget.MYAutoCompleteTextView;
import com.norriria.mobile.commonui.widget.MYCheckCodeHorizontalView;
import com.norriria.mobile.commonui.widget.MYMultiTextTableView;
import com.norriria.mobile.commonui.widget.MYSixNumberPwdInputBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

/**
 * Transfer out from the settle-type account (mybank://trans/transMain): the payee's card number is recognized, the
 * amount form checks the balance, a valid amount goes on to the confirm screen, and the transfer is made once the
 * payer's trade password passes the identity check; a mobile number with phone-number transfer open reaches its
 * owner's card.
 */
@RunWith(RobolectricTestRunner.class)
public class TransOutSettleTest {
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
    public void payeeFormAndBalanceRules() throws Exception {
        GatewayServer.Customer payer = TransTestSupport.signIn(app, gateway, "13800000051", "张三", "300.00");
        GatewayServer.Customer payee = gateway.getState().addCustomer("13800000052", "李四");
        GatewayServer.Card payeeCard = gateway.getState().openCard(payee, "0");
        VerifyHandlers.setPayPassword(gateway.getState(), payer, "135790");

        TransOutSettleActivity payeePage = TransTestSupport.openPayeePage(app);
        ((MYAutoCompleteTextView) payeePage.findViewById(R.id.trans_main_cardNum_inputbox)).getInputView().setText(payeeCard.cardNo);
        payeePage.findViewById(R.id.btn_trans_confirm).performClick();
        final Intent[] formIntent = new Intent[1];
        await(() -> (formIntent[0] = next(app, TransOutSettleFormActivity.class)) != null);

        TransOutSettleFormActivity form = Robolectric.buildActivity(TransOutSettleFormActivity.class, formIntent[0]).setup().get();
        final View nextButton = form.findViewById(R.id.btn_trans_form_next);
        MYButtonInputBox amount = (MYButtonInputBox) form.findViewById(R.id.transfer_payee_card_amout);
        MYButtonInputBox name = (MYButtonInputBox) form.findViewById(R.id.transfer_payee_card_name);
        await(() -> form.findViewById(R.id.trans_form_loading_view).getVisibility() == View.GONE);
        name.setText("李四");

        amount.setText("500.00");
        nextButton.performClick();
        assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
        amount.setText("0");
        nextButton.performClick();
        assertEquals("转账金额数错误", ShadowToast.getTextOfLatestToast());

        amount.setText("120.00");
        nextButton.performClick();
        final Intent[] confirmIntent = new Intent[1];
        await(() -> (confirmIntent[0] = next(app, TransOutSettleConfirmActivity.class)) != null);

        // the confirm page asks the verify-identity engine, which asks for the trade password: a wrong one is
        // refused (the pad stays), leaving the pad moves no money and gives the button back
        TransOutSettleConfirmActivity confirm = Robolectric.buildActivity(TransOutSettleConfirmActivity.class, confirmIntent[0]).setup().get();
        assertEquals("李四", ((TextView) confirm.findViewById(R.id.trans_confirm_payeeName)).getText().toString());
        confirm.findViewById(R.id.btn_trans_confirm).performClick();
        final Intent[] padIntent = new Intent[1];
        await(() -> (padIntent[0] = next(app, SixNumberPasswordActivity.class)) != null);
        ActivityController<SixNumberPasswordActivity> pad = Robolectric.buildActivity(SixNumberPasswordActivity.class, padIntent[0]).setup();
        ((MYSixNumberPwdInputBox) pad.get().findViewById(com.norriria.android.phone.R.id.pwd_input)).getEditText().setText("111111");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "交易密码错误，还可以输入2次".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        pad.get().findViewById(com.norriria.android.phone.R.id.back).performClick();
        pad.destroy();
        await(() -> confirm.findViewById(R.id.btn_trans_confirm).isEnabled());
        assertEquals(new BigDecimal("300.00"), payer.cards.get(0).balance);

        // the customer's own trade password passes: the money moves and the result screen opens
        confirm.findViewById(R.id.btn_trans_confirm).performClick();
        TransTestSupport.enterTradePassword(app, "135790");
        await(() -> next(app, TransOutResultActivity.class) != null);
        assertEquals(new BigDecimal("180.00"), payer.cards.get(0).balance);
        assertEquals(new BigDecimal("120.00"), payeeCard.balance);
    }

    /**
     * A mobile number is unknown until its owner opens phone-number transfer; then it is offered as the owner's card
     * (masked name) and the transfer lands on that card.
     */
    @Test
    public void transferToPhoneNumberReachesOwnersCard() throws Exception {
        GatewayServer.Customer payer = TransTestSupport.signIn(app, gateway, "13800000057", "张三", "300.00");
        GatewayServer.Customer owner = gateway.getState().addCustomer("13800000058", "李四");
        GatewayServer.Card ownerCard = gateway.getState().openCard(owner, "0");
        VerifyHandlers.setPayPassword(gateway.getState(), payer, "135790");
        TransOutSettleActivity payeePage = TransTestSupport.openPayeePage(app);
        ((MYAutoCompleteTextView) payeePage.findViewById(R.id.trans_main_cardNum_inputbox)).getInputView().setText(owner.mobileNo);
        payeePage.findViewById(R.id.btn_trans_confirm).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "对不起，我们识别不出此账号，不能为你转账".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        TransPhoneHandlers.open(gateway.getState(), ownerCard);
        payeePage.findViewById(R.id.btn_trans_confirm).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof BottomPopupActionDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.bank_list_item).performClick();
        TransOutSettleConfirmActivity confirm = sendFromForm("*四");
        assertEquals(owner.mobileNo, ((TextView) confirm.findViewById(R.id.trans_confirm_card_no)).getText().toString());
        confirm.findViewById(R.id.btn_trans_confirm).performClick();
        TransTestSupport.enterTradePassword(app, "135790");
        await(() -> next(app, TransOutResultActivity.class) != null);
        assertEquals(new BigDecimal("180.00"), payer.cards.get(0).balance);
        assertEquals(new BigDecimal("120.00"), ownerCard.balance);
    }

    /**
     * A mobile number on which two customers opened phone-number transfer lists both in the chooser, in order; the row
     * chosen fills the form with its owner's masked name, and the transfer lands on that owner's card.
     */
    @Test
    public void phoneNumberOfTwoCustomersListsBothAndPaysTheChosen() throws Exception {
        GatewayServer.Customer payer = TransTestSupport.signIn(app, gateway, "13800000063", "张三", "300.00");
        GatewayServer.Card first = gateway.getState().openCard(gateway.getState().addCustomer("13800000064", "李四"), "0");
        GatewayServer.Card second = gateway.getState().openCard(gateway.getState().addCustomer("13800000064", "王五"), "0");
        TransPhoneHandlers.open(gateway.getState(), first);
        TransPhoneHandlers.open(gateway.getState(), second);
        VerifyHandlers.setPayPassword(gateway.getState(), payer, "135790");
        TransOutSettleActivity payeePage = TransTestSupport.openPayeePage(app);
        ((MYAutoCompleteTextView) payeePage.findViewById(R.id.trans_main_cardNum_inputbox)).getInputView().setText("13800000064");
        payeePage.findViewById(R.id.btn_trans_confirm).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof BottomPopupActionDialog);
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.action_container);
        assertEquals(3, rows.getChildCount());
        MYMultiTextTableView firstRow = rows.getChildAt(1).findViewById(R.id.bank_list_item);
        MYMultiTextTableView secondRow = rows.getChildAt(2).findViewById(R.id.bank_list_item);
        assertEquals("*四", firstRow.getLeftText().toString());
        assertEquals("*五", secondRow.getLeftText().toString());
        secondRow.performClick();
        TransOutSettleConfirmActivity confirm = sendFromForm("*五");
        confirm.findViewById(R.id.btn_trans_confirm).performClick();
        TransTestSupport.enterTradePassword(app, "135790");
        await(() -> next(app, TransOutResultActivity.class) != null);
        assertEquals(new BigDecimal("120.00"), second.balance);
        assertEquals(new BigDecimal("0"), first.balance);
    }

    /** Three wrong trade passwords lock the payer's trade password: confirming again is refused at once. */
    @Test
    public void tradePasswordLockHoldsForCustomer() throws Exception {
        GatewayServer.Customer payer = TransTestSupport.signIn(app, gateway, "13800000055", "孙七", "300.00");
        GatewayServer.Card payeeCard = gateway.getState().openCard(gateway.getState().addCustomer("13800000056", "周八"), "0");
        VerifyHandlers.setPayPassword(gateway.getState(), payer, "135790");
        TransOutSettleConfirmActivity confirm = TransTestSupport.openConfirm(app, payer.cards.get(0), payeeCard, "周八", "50.00");
        SixNumberPasswordActivity pad = wrongPasswordsOnPad(confirm,
                "交易密码错误，还可以输入2次", "交易密码错误，还可以输入1次", "交易密码错误次数过多，请稍后再试");
        // the server ended the task: the message's button closes the pad, and the transfer screen shows the verdict
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertTrue("the pad closes", pad.isFinishing());
        await(() -> "2003:交易密码错误次数过多，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        await(() -> confirm.findViewById(R.id.btn_trans_confirm).isEnabled());
        confirm.findViewById(R.id.btn_trans_confirm).performClick();
        await(() -> "2003:交易密码错误次数过多，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull("no pad is offered", next(app, SixNumberPasswordActivity.class));
        assertEquals(new BigDecimal("300.00"), payer.cards.get(0).balance);
    }

    /** The server ends the task while another screen is in front of the pad: the pad closes all the same. */
    @Test
    public void padBehindAnotherScreenClosesWhenServerEndsTask() throws Exception {
        GatewayServer.Customer payer = TransTestSupport.signIn(app, gateway, "13800000059", "孙七", "300.00");
        GatewayServer.Card payeeCard = gateway.getState().openCard(gateway.getState().addCustomer("13800000060", "周八"), "0");
        VerifyHandlers.setPayPassword(gateway.getState(), payer, "135790");
        TransOutSettleConfirmActivity confirm = TransTestSupport.openConfirm(app, payer.cards.get(0), payeeCard, "周八", "50.00");
        SixNumberPasswordActivity pad = wrongPasswordsOnPad(confirm, "交易密码错误，还可以输入2次", "交易密码错误，还可以输入1次");
        // another screen comes in front of the pad while the third password is checked
        Robolectric.buildActivity(android.app.Activity.class).setup();
        ((MYSixNumberPwdInputBox) pad.findViewById(com.norriria.android.phone.R.id.pwd_input)).getEditText().setText("111111");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        await(pad::isFinishing);
        await(() -> "2003:交易密码错误次数过多，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("交易密码错误次数过多，请稍后再试", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    /** Confirms the transfer and types a wrong trade password on the pad once per refusal, seeing each in its alert. */
    private SixNumberPasswordActivity wrongPasswordsOnPad(TransOutSettleConfirmActivity confirm, String... refusals) throws Exception {
        confirm.findViewById(R.id.btn_trans_confirm).performClick();
        final Intent[] padIntent = new Intent[1];
        await(() -> (padIntent[0] = next(app, SixNumberPasswordActivity.class)) != null);
        SixNumberPasswordActivity pad = Robolectric.buildActivity(SixNumberPasswordActivity.class, padIntent[0]).setup().get();
        for (String refusal : refusals) {
            ((MYSixNumberPwdInputBox) pad.findViewById(com.norriria.android.phone.R.id.pwd_input)).getEditText().setText("111111");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && refusal.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        }
        return pad;
    }

    /** A payer with no trade password verifies by an SMS code: a wrong one is refused by the server, the sent one passes. */
    @Test
    public void smsVerificationWithoutTradePassword() throws Exception {
        GatewayServer.Customer payer = TransTestSupport.signIn(app, gateway, "13800000053", "王五", "300.00");
        GatewayServer.Card payeeCard = gateway.getState().openCard(gateway.getState().addCustomer("13800000054", "赵六"), "0");
        TransOutSettleConfirmActivity confirm = TransTestSupport.openConfirm(app, payer.cards.get(0), payeeCard, "赵六", "50.00");
        confirm.findViewById(R.id.btn_trans_confirm).performClick();
        final Intent[] smsIntent = new Intent[1];
        await(() -> (smsIntent[0] = next(app, SmsActivity.class)) != null);
        SmsActivity sms = Robolectric.buildActivity(SmsActivity.class, smsIntent[0]).setup().get();
        assertEquals("请输入手机138****0053收到的验证码", ((TextView) sms.findViewById(
                com.norriria.android.phone.common.component.R.id.register_inputSmsCodeTip)).getText().toString());
        await(() -> AccountHandlers.smsSentTo(gateway, payer.mobileNo).size() == 1);
        // the send's answer reaches the page before a code is typed, so its toast can't come after the refusal's
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = AccountHandlers.smsSentTo(gateway, payer.mobileNo).get(0);
        TextView input = ((MYCheckCodeHorizontalView) sms.findViewById(
                com.norriria.android.phone.common.component.R.id.register_SmsCodeSendBox)).getInputBox().getEtContent();
        View verify = sms.findViewById(com.norriria.android.phone.common.component.R.id.register_verifySmsCodeButton);

        input.setText("000000".equals(code) ? "111111" : "000000");
        verify.performClick();
        await(() -> "校验码错误，还可以输入2次".equals(ShadowToast.getTextOfLatestToast()));
        input.setText(code);
        verify.performClick();
        await(() -> next(app, TransOutResultActivity.class) != null);
        assertEquals(new BigDecimal("250.00"), payer.cards.get(0).balance);
        await(sms::isFinishing);
    }

    /** The payee form that the chooser opened: shows the payee's masked name; 120.00 sent on to the confirm page. */
    private TransOutSettleConfirmActivity sendFromForm(String payeeName) throws Exception {
        TransOutSettleFormActivity form = Robolectric.buildActivity(TransOutSettleFormActivity.class,
                next(app, TransOutSettleFormActivity.class)).setup().get();
        await(() -> form.findViewById(R.id.trans_form_loading_view).getVisibility() == View.GONE);
        assertEquals(payeeName, ((MYButtonInputBox) form.findViewById(R.id.transfer_payee_card_name)).getInputedText());
        ((MYButtonInputBox) form.findViewById(R.id.transfer_payee_card_amout)).setText("120.00");
        form.findViewById(R.id.btn_trans_form_next).performClick();
        final Intent[] confirmIntent = new Intent[1];
        await(() -> (confirmIntent[0] = next(app, TransOutSettleConfirmActivity.class)) != null);
        return Robolectric.buildActivity(TransOutSettleConfirmActivity.class, confirmIntent[0]).setup().get();
    }
}
