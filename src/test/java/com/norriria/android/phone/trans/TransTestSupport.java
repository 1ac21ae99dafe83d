package com.norriria.android.phone.trans;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.common.ui.SixNumberPasswordActivity;
import com.norriria.android.phone.trans.ui.TransOutDirectActivity;
import com.norriria.android.phone.trans.ui.TransOutSettleActivity;
import com.norriria.android.phone.trans.ui.TransPortalActivity;
import com.norriria.android.phone.trans.ui.TransOutSettleConfirmActivity;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.bkmportal.model.common.Money;
import com.norriria.bkmportal.model.transfer.out.TransferOutForm;
import com.norriria.bkmportal.request.transfer.TransferConfirmRequest;
import com.norriria.bkmportal.request.transfer.out.TransferOutGoConfirmRequest;
import com.norriria.bkmportal.result.transfer.out.TransferOutGoConfirmResult;
import com.norriria.bkmportal.service.transfer.TransferOutFacade;
import com.norriria.android.phone.common.component.rpc.RpcServiceHelper;
import com.norriria.gateway.GatewayServer;
import com.norriria.mobile.commonui.widget.MYSixNumberPwdInputBox;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Executors;

/**
 * Shared by the transfer and bill tests: a signed-in customer with a card on the gateway stand-in, and a transfer
 * made through the app's own RPC path (the facade proxy the screens use).
 */
public final class TransTestSupport {
    private TransTestSupport() {
    }

    /** A stored customer with one card, signed in the way a login result does (LoginService.doCallback). */
    public static GatewayServer.Customer signIn(Application app, GatewayServer gateway, String mobileNo, String name,
                                                String balance) {
        // AsyncTasks (the security check's) get an executor of this test: a task that an earlier test class left
        // blocked would otherwise hold the JVM-wide serial executor (Robolectric resets the override after the test)
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "trans-test-async");
            t.setDaemon(true);
            return t;
        }));
        GatewayServer.Customer customer = gateway.getState().addCustomer(mobileNo, name);
        gateway.getState().openCard(customer, balance);
        AccountTestSupport.signIn(customer);
        assertEquals(customer.roleId, AccountTestSupport.loginService().getAccountInfo().getRoleId());
        return customer;
    }

    /** The next started activity of that class (others started meanwhile are skipped), or null. */
    public static Intent next(Application app, Class<?> activity) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && !activity.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    /** The direct-account transfer out of mybank://trans/index's 转出, once the balance (containing the given text) has arrived. */
    public static TransOutDirectActivity openDirectTransferOut(Application app, String balance) throws Exception {
        Nav.from(app).toUri("mybank://trans/index");
        TransPortalActivity portal = Robolectric.buildActivity(TransPortalActivity.class, next(app, TransPortalActivity.class)).setup().get();
        // 转出 picks its page by the account type, which comes with the index shown in main_content; a tap
        // before that starts nothing
        AccountTestSupport.await(() -> portal.findViewById(R.id.main_content).getVisibility() == View.VISIBLE);
        final Intent[] out = new Intent[1];
        AccountTestSupport.await(() -> {
            portal.findViewById(R.id.trans_port_circle_out).findViewById(R.id.circle_btn_background).performClick();
            return (out[0] = next(app, TransOutDirectActivity.class)) != null;
        });
        TransOutDirectActivity page = Robolectric.buildActivity(TransOutDirectActivity.class, out[0]).setup().get();
        final TextView shown = page.findViewById(R.id.trans_out_direct_textview_account_balance);
        AccountTestSupport.await(() -> shown.getText().toString().contains(balance));
        return page;
    }

    /**
     * The payee page of mybank://trans/transMain once its payee account form has arrived: the page writes a recognised
     * payee into that form, so a confirm pressed before it arrives fails.
     */
    public static TransOutSettleActivity openPayeePage(Application app) throws Exception {
        Nav.from(app).toUri("mybank://trans/transMain");
        TransOutSettleActivity page = Robolectric.buildActivity(TransOutSettleActivity.class,
                next(app, TransOutSettleActivity.class)).setup().get();
        Field form = TransOutSettleActivity.class.getDeclaredField("mPayeeAccountForm");
        form.setAccessible(true);
        AccountTestSupport.await(() -> form.get(page) != null);
        return page;
    }

    /** Types the trade password on the pad that the security check opens (mybank://ui/sixNumberPassword); returns the pad. */
    public static SixNumberPasswordActivity enterTradePassword(Application app, String digits) throws Exception {
        final Intent[] pad = new Intent[1];
        AccountTestSupport.await(() -> (pad[0] = next(app, SixNumberPasswordActivity.class)) != null);
        SixNumberPasswordActivity activity = Robolectric.buildActivity(SixNumberPasswordActivity.class, pad[0]).setup().get();
        ((MYSixNumberPwdInputBox) activity.findViewById(com.norriria.android.phone.R.id.pwd_input)).getEditText().setText(digits);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    /** goConfirmTransferOut as the form screen sends it. */
    public static TransferOutGoConfirmResult goConfirm(GatewayServer.Card from, GatewayServer.Card to, String payeeName, String amount) {
        TransferOutGoConfirmRequest goConfirm = new TransferOutGoConfirmRequest();
        goConfirm.transferOutForm = new TransferOutForm();
        goConfirm.transferOutForm.transferAmt = new Money();
        goConfirm.transferOutForm.transferAmt.amt = amount;
        goConfirm.transferOutForm.arrangementNo = from.arrangementNo;
        goConfirm.transferOutForm.payeeAccountNo = to.cardNo;
        goConfirm.transferOutForm.payeeName = payeeName;
        return RpcServiceHelper.getRpcProxy(TransferOutFacade.class).goConfirmTransferOut(goConfirm);
    }

    /** goConfirmTransferOut + transferOut, as the confirm screen sends them. */
    public static void transfer(GatewayServer.Card from, GatewayServer.Card to, String payeeName, String amount) {
        TransferConfirmRequest transfer = new TransferConfirmRequest();
        transfer.tsId = goConfirm(from, to, payeeName, amount).transferOutConfirmForm.tsId;
        RpcServiceHelper.getRpcProxy(TransferOutFacade.class).transferOut(transfer);
    }

    /** The confirm screen with a go-confirm result, as TransOutSettleConfirmActivity.startConfirmActivity opens it. */
    public static TransOutSettleConfirmActivity openConfirm(Application app, GatewayServer.Card from, GatewayServer.Card to,
                                                            String payeeName, String amount) {
        Intent intent = new Intent(app, TransOutSettleConfirmActivity.class)
                .putExtra("intent_param_go_confirm_result", JSON.toJSONString(goConfirm(from, to, payeeName, amount)));
        return Robolectric.buildActivity(TransOutSettleConfirmActivity.class, intent).setup().get();
    }
}
