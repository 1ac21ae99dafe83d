package com.norriria.android.phone.trans.ui;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static com.norriria.android.phone.trans.TransTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.ui.SixNumberPasswordActivity;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.trans.R;
import com.norriria.android.phone.trans.TransTestSupport;
import com.norriria.android.phone.trans.ui.widget.MYButtonInputBox;
import com.norriria.gateway.AccountHandlers;
import com.norriria.gateway.TransHandlers;
import com.norriria.mobile.commonui.widget.MYAutoCompleteTextView;
import com.norriria.gateway.GatewayServer;
import com.norriria.mobile.commonui.widget.MYInputBox;
import com.norriria.mobile.commonui.widget.MYSixNumberPwdInputBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Transfer limits (mybank://trans/transLimit): the current limits, the order rule, and a change confirmed with the trade
 * password, which the transfer forms then keep to.
 */
@RunWith(RobolectricTestRunner.class)
public class QuotaTest {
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
    public void changesTransferLimitWithTradePasswordAndTransfersKeepIt() throws Exception {
        GatewayServer.Customer payer = TransTestSupport.signIn(app, gateway, "13800000081", "张三", "5000.00");
        Nav.from(app).toUri("mybank://trans/transLimit");
        QuotaManageActivity manage = Robolectric.buildActivity(QuotaManageActivity.class, next(app, QuotaManageActivity.class)).setup().get();
        final Intent[] setIntent = new Intent[1];
        await(() -> {
            manage.findViewById(R.id.quota_trans_toother).performClick();
            return (setIntent[0] = shadowOf(manage).getNextStartedActivity()) != null;
        });
        QuotaSetAcitivity set = Robolectric.buildActivity(QuotaSetAcitivity.class, setIntent[0]).setup().get();
        MYInputBox single = (MYInputBox) set.findViewById(R.id.quota_set_single);
        MYInputBox daily = (MYInputBox) set.findViewById(R.id.quota_set_daily);
        MYInputBox monthly = (MYInputBox) set.findViewById(R.id.quota_set_mouth);
        ViewGroup page = (ViewGroup) single.getParent();
        assertEquals(0, page.indexOfChild(set.findViewById(R.id.title_bar)));
        assertTrue(page.indexOfChild(single) < page.indexOfChild(daily) && page.indexOfChild(daily) < page.indexOfChild(monthly));
        assertEquals("单笔|每日|每月", (single.getInputName().getText() + "|" + daily.getInputName().getText() + "|" + monthly.getInputName().getText()).replace("\u3000", ""));
        assertEquals("50,000.00", single.getInputedText());

        // single above daily is refused on the page
        single.setText("3000");
        daily.setText("2000");
        monthly.setText("10000");
        set.findViewById(R.id.quotaset_button_view_commit).performClick();
        assertEquals("每笔限额不能大于每日限额", ((TextView) set.findViewById(R.id.quota_warn)).getText().toString());

        // a valid change asks for the trade password, then takes effect
        single.setText("1000");
        assertEquals("1,000", single.getInputedText());
        set.findViewById(R.id.quotaset_button_view_commit).performClick();
        final Intent[] padIntent = new Intent[1];
        await(() -> (padIntent[0] = next(app, SixNumberPasswordActivity.class)) != null);
        SixNumberPasswordActivity pad = Robolectric.buildActivity(SixNumberPasswordActivity.class, padIntent[0]).setup().get();
        ((MYSixNumberPwdInputBox) pad.findViewById(com.norriria.android.phone.R.id.pwd_input)).getEditText().setText("135790");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        await(set::isFinishing);
        JSONObject saved = JSON.parseObject(shadowOf(set).getResultIntent().getStringExtra("result"));
        assertEquals("1000", saved.getString("singleMaxAmount"));
        assertEquals("2000", saved.getString("dailyMaxAmount"));
        assertTrue(saved.getBooleanValue("success"));

        // the settle form: above 1000 in one transfer, or above 2000 with what went out today, opens the limit dialog
        GatewayServer.Card payeeCard = gateway.getState().openCard(gateway.getState().addCustomer("13800000082", "李四"), "0");
        TransOutSettleActivity payeePage = TransTestSupport.openPayeePage(app);
        ((MYAutoCompleteTextView) payeePage.findViewById(R.id.trans_main_cardNum_inputbox)).getInputView().setText(payeeCard.cardNo);
        payeePage.findViewById(R.id.btn_trans_confirm).performClick();
        final Intent[] formIntent = new Intent[1];
        await(() -> (formIntent[0] = next(app, TransOutSettleFormActivity.class)) != null);
        TransOutSettleFormActivity form = Robolectric.buildActivity(TransOutSettleFormActivity.class, formIntent[0]).setup().get();
        await(() -> form.findViewById(R.id.trans_form_loading_view).getVisibility() == View.GONE);
        ((MYButtonInputBox) form.findViewById(R.id.transfer_payee_card_name)).setText("李四");
        MYButtonInputBox amount = (MYButtonInputBox) form.findViewById(R.id.transfer_payee_card_amout);
        amount.setText("1500");
        form.findViewById(R.id.btn_trans_form_next).performClick();
        await(() -> limitDialog("单笔"));
        TransTestSupport.transfer(payer.cards.get(0), payeeCard, "李四", "900.00");
        TransTestSupport.transfer(payer.cards.get(0), payeeCard, "李四", "900.00");
        amount.setText("300");
        form.findViewById(R.id.btn_trans_form_next).performClick();
        await(() -> limitDialog("每日"));

        // the direct account's check keeps to the same card's limits
        TransHandlers.makeDirectAccount(gateway.getState(), payer.cards.get(0));
        AccountHandlers.bindCard(gateway, payer, "6222020000000081", "ICBC", "中国工商银行");
        TransOutDirectActivity.startTransOutActivity(form, payer.cards.get(0).arrangementNo);
        TransOutDirectActivity direct = Robolectric.buildActivity(TransOutDirectActivity.class, next(app, TransOutDirectActivity.class)).setup().get();
        await(() -> ((TextView) direct.findViewById(R.id.trans_out_direct_textview_account_balance)).getText().toString().contains("3,200"));
        ((MYButtonInputBox) direct.findViewById(R.id.trans_out_direct_inputbox)).setText("1500");
        direct.findViewById(R.id.trans_out_direct_button_confirm).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("单笔转账限额1000"));
    }

    private static boolean limitDialog(String which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && "额度设置".equals(String.valueOf(shadowOf(dialog).getTitle()))
                && String.valueOf(shadowOf(dialog).getMessage()).contains(which);
    }
}
