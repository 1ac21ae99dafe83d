package com.norriria.android.phone.trans;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static com.norriria.android.phone.trans.TransTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.ui.SixNumberPasswordActivity;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.trans.R;
import com.norriria.android.phone.trans.ui.TransOutResultActivity;
import com.norriria.android.phone.trans.ui.TransOutSettleActivity;
import com.norriria.android.phone.trans.ui.TransOutSettleConfirmActivity;
import com.norriria.android.phone.trans.ui.TransOutSettleFormActivity;
import com.norriria.android.phone.trans.ui.widget.MYButtonInputBox;
import com.norriria.gateway.GatewayServer;
import com.norriria.gateway.VerifyHandlers;
import com.norriria.mobile.commonui.widget.MYAutoCompleteTextView;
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
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

/**
 * Transfer out from the settle-type account (mybank://trans/transMain): the payee's card number is recognized, the
 * amount form checks the balance, a valid amount goes on to the confirm screen, and the transfer is made once the
 * payer's trade password passes the identity check.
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

        Nav.from(app).toUri("mybank://trans/transMain");
        TransOutSettleActivity payeePage = Robolectric.buildActivity(TransOutSettleActivity.class,
                next(app, TransOutSettleActivity.class)).setup().get();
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
}
