package com.norriria.android.phone.trans.ui;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static com.norriria.android.phone.trans.TransTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.trans.R;
import com.norriria.android.phone.trans.TransTestSupport;
import com.norriria.android.phone.trans.ui.widget.MYButtonInputBox;
import com.norriria.gateway.AccountHandlers;
import com.norriria.gateway.GatewayServer;
import com.norriria.gateway.TransHandlers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.time.Duration;

/** Transfers in that don't land at once: a card arrangement to update first, and a transfer still in process. */
@RunWith(RobolectricTestRunner.class)
public class TransInPendingTest {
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
    public void updatesArrangementThenTransfersIn() throws Exception {
        GatewayServer.Customer customer = TransTestSupport.signIn(app, gateway, "13800000361", "张三", "10.00");
        AccountHandlers.bindCard(gateway, customer, "6222020000000361", "ICBC", "中国工商银行");
        TransHandlers.arrangementNeedsUpdate(gateway.getState(), customer, "6222020000000361");
        TransInActivity page = openTransIn("200");

        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        Object form = ReflectionHelpers.getField(page, "mTransferInForm");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the update reloads the form
        await(() -> ReflectionHelpers.getField(page, "mTransferInForm") != form);

        page.findViewById(R.id.trans_debit_button_confirm).performClick();
        TransTestSupport.enterTradePassword(app, "135790");
        await(() -> next(app, TransInResultActivity.class) != null);
        assertEquals(new BigDecimal("210.00"), customer.cards.get(0).balance);
    }

    @Test
    public void transferInInProcessIsPolledUntilItSettles() throws Exception {
        GatewayServer.Customer customer = TransTestSupport.signIn(app, gateway, "13800000362", "张三", "10.00");
        AccountHandlers.bindCard(gateway, customer, "6222020000000362", "ICBC", "中国工商银行");
        TransHandlers.transferInInProcess(gateway.getState(), customer.cards.get(0), 2);
        openTransIn("200");
        TransTestSupport.enterTradePassword(app, "135790");
        final Intent[] in = new Intent[1];
        await(() -> (in[0] = next(app, TransInResultActivity.class)) != null);

        TransInResultActivity result = Robolectric.buildActivity(TransInResultActivity.class, in[0]).setup().get();
        // the info the screen opened with; each answered query replaces it
        final Object[] seen = {result.mTransferResult.transferApplyInfo};
        final int[] queries = {0};
        await(() -> {
            if (result.mTransferApplyInfo != seen[0]) {
                // a query was answered: while in process the waiting view stays and no money moved
                seen[0] = result.mTransferApplyInfo;
                queries[0]++;
                if ("PROCESSING".equals(result.mTransferApplyInfo.status)) {
                    assertEquals(View.VISIBLE, result.mLoadingView.getVisibility());
                    assertEquals(new BigDecimal("10.00"), customer.cards.get(0).balance);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(result.mQueryInterval));
                }
            }
            return result.mResultContainer.getVisibility() == View.VISIBLE;
        });
        assertEquals(3, queries[0]);
        assertEquals("转入成功", result.mCardView.getTitleText().getText().toString());
        assertEquals(new BigDecimal("210.00"), customer.cards.get(0).balance);
    }

    /** The transfer-in page from the transfer home, with the amount typed and 确认转入 pressed. */
    private TransInActivity openTransIn(String amount) throws Exception {
        Nav.from(app).toUri("mybank://trans/index");
        TransPortalActivity portal = Robolectric.buildActivity(TransPortalActivity.class, next(app, TransPortalActivity.class)).setup().get();
        final Intent[] in = new Intent[1];
        await(() -> {
            portal.findViewById(R.id.trans_port_circle_in).findViewById(R.id.circle_btn_background).performClick();
            return (in[0] = next(app, TransInActivity.class)) != null;
        });
        TransInActivity page = Robolectric.buildActivity(TransInActivity.class, in[0]).setup().get();
        await(() -> page.findViewById(R.id.trans_debit_loading_view).getVisibility() == View.GONE);
        ((MYButtonInputBox) page.findViewById(R.id.trans_debit_inputbox)).setText(amount);
        page.findViewById(R.id.trans_debit_button_confirm).performClick();
        return page;
    }
}
