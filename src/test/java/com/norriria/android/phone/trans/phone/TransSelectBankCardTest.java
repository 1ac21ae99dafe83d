package com.norriria.android.phone.trans.phone;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static com.norriria.android.phone.trans.TransTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.norriria.android.account.activity.BindCardActivity;
import com.norriria.android.account.activity.BindCardTest;
import com.norriria.android.account.activity.RegisterTest;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.trans.R;
import com.norriria.android.phone.trans.TransTestSupport;
import com.norriria.android.phone.trans.ui.TransOutDirectActivity;
import com.norriria.android.phone.trans.ui.TransOutResultActivity;
import com.norriria.android.phone.trans.ui.TransSelectBankCardActivity;
import com.norriria.bkmportal.model.transfer.BindingAccount;
import com.norriria.gateway.AccountHandlers;
import com.norriria.gateway.GatewayServer;
import com.norriria.gateway.TransHandlers;
import com.norriria.android.phone.trans.ui.widget.MYButtonInputBox;
import com.norriria.mobile.common.dialog.BottomPopupActionDialog;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Picking the payee card of a direct-account transfer out among the bound cards: the money goes to the picked card. */
@RunWith(RobolectricTestRunner.class)
public class TransSelectBankCardTest {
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
    public void picksBoundCardForTransferOut() throws Exception {
        GatewayServer.Customer customer = TransTestSupport.signIn(app, gateway, "13800000097", "张三", "300.00");
        TransHandlers.makeDirectAccount(gateway.getState(), customer.cards.get(0));
        AccountHandlers.bindCard(gateway, customer, "6222020000000197", "ICBC", "中国工商银行");
        AccountHandlers.bindCard(gateway, customer, "6217000000000297", "CCB", "中国建设银行");
        TransOutDirectActivity page = TransTestSupport.openDirectTransferOut(app, "300");

        page.findViewById(R.id.transfer_out_card_bank).performClick();
        Intent pick = next(app, TransSelectBankCardActivity.class);
        TransSelectBankCardActivity picker = Robolectric.buildActivity(TransSelectBankCardActivity.class, pick).setup().get();
        assertEquals("收款账户", ((MYTitleBar) picker.findViewById(R.id.title_bar)).getTitleTextView().getText().toString());
        ListView list = picker.findViewById(R.id.bank_card_listview);
        int ccb = -1;
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            if ("CCB".equals(((BindingAccount) list.getAdapter().getItem(i)).bankCode)) {
                ccb = i;
            }
        }
        list.performItemClick(null, ccb, 0);
        assertEquals(true, picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        ((MYButtonInputBox) page.findViewById(R.id.trans_out_direct_inputbox)).setText("100");
        page.findViewById(R.id.trans_out_direct_button_confirm).performClick();
        TransTestSupport.enterTradePassword(app, "135790");
        await(() -> next(app, TransOutResultActivity.class) != null);
        List<GatewayServer.Transaction> moves = gateway.getState().getTransactions();
        assertEquals("6217000000000297", moves.get(moves.size() - 1).counterpartyAccountNo);
    }

    /**
     * On a 1080x1920 phone a finger on the chooser's 添加银行卡 opens the sheet; its 添加银行卡 leads through the security
     * check to the bind page, and the debit card bound there is listed when the chooser is back in front.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void addsBankCardFromFooter() throws Exception {
        ActivityController<TransSelectBankCardActivity> chooser = openChooser("13800000098", "6222020000000198");
        RegisterTest.row(openAddSheet(chooser.get()), "添加银行卡").performClick();

        chooser.pause();
        BindCardActivity bind = BindCardTest.bindPage(app);
        BindCardTest.routeDebitCard(bind, "6222020000000798");
        bind.findViewById(com.norriria.android.account.R.id.next).performClick();
        await(bind::isFinishing);
        chooser.resume();
        ListView list = chooser.get().findViewById(R.id.bank_card_listview);
        await(() -> {
            for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
                if ("6222020000000798".equals(((BindingAccount) list.getAdapter().getItem(i)).cryptCardNo)) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * The chooser's sheet shows 添加支付宝 beside 添加银行卡, as wide as 取消 under no blank title line; 添加支付宝 opens
     * the Alipay bind page.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void addsAlipayFromFooter() throws Exception {
        TransSelectBankCardActivity chooser = openChooser("13800000099", "6222020000000199").get();
        Dialog sheet = openAddSheet(chooser);
        RegisterTest.assertRowsSpanSheet(sheet);
        RegisterTest.row(sheet, "添加银行卡");
        RegisterTest.row(sheet, "添加支付宝").performClick();
        assertNotNull(next(app, com.norriria.android.account.activity.BindAlipayActivity.class));
    }

    /** Signs in a direct-account customer with one bound card and opens the direct transfer out's card chooser. */
    private ActivityController<TransSelectBankCardActivity> openChooser(String mobile, String boundCardNo) throws Exception {
        GatewayServer.Customer customer = TransTestSupport.signIn(app, gateway, mobile, "张三", "300.00");
        TransHandlers.makeDirectAccount(gateway.getState(), customer.cards.get(0));
        AccountHandlers.bindCard(gateway, customer, boundCardNo, "ICBC", "中国工商银行");
        TransTestSupport.openDirectTransferOut(app, "300").findViewById(R.id.transfer_out_card_bank).performClick();
        return Robolectric.buildActivity(TransSelectBankCardActivity.class, next(app, TransSelectBankCardActivity.class)).setup();
    }

    /** A finger on the chooser's 添加银行卡 footer; answers the sheet it opens. */
    private static Dialog openAddSheet(TransSelectBankCardActivity chooser) {
        View add = chooser.findViewById(R.id.btn_add);
        RegisterTest.touch(chooser, add, MotionEvent.ACTION_DOWN);
        RegisterTest.touch(chooser, add, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomPopupActionDialog && sheet.isShowing());
        return sheet;
    }
}
