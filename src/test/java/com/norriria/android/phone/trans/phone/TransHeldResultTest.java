package com.norriria.android.phone.trans.phone;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static com.norriria.android.phone.trans.TransTestSupport.next;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.trans.R;
import com.norriria.android.phone.trans.TransTestSupport;
import com.norriria.android.phone.trans.ui.TransInActivity;
import com.norriria.android.phone.trans.ui.TransPortalActivity;
import com.norriria.android.phone.trans.ui.TransResultFaceFailedActivity;
import com.norriria.android.phone.trans.ui.widget.MYButtonInputBox;
import com.norriria.gateway.AccountHandlers;
import com.norriria.gateway.GatewayServer;
import com.norriria.gateway.TransHandlers;
import com.norriria.mobile.commonui.widget.MYCardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicInteger;

/** A transfer in held by risk review: the limited-result screen asks to wait for the support call to the bound mobile. */
@RunWith(RobolectricTestRunner.class)
public class TransHeldResultTest {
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
    public void heldTransferInShowsWaitForSupportCall() throws Exception {
        GatewayServer.Customer customer = TransTestSupport.signIn(app, gateway, "13800000098", "张三", "10.00");
        AccountHandlers.bindCard(gateway, customer, "6222020000000198", "ICBC", "中国工商银行");
        TransHandlers.putUnderReview(gateway.getState(), customer);

        Nav.from(app).toUri("mybank://trans/index");
        TransPortalActivity portal = Robolectric.buildActivity(TransPortalActivity.class, next(app, TransPortalActivity.class)).setup().get();
        final Intent[] in = new Intent[1];
        await(() -> {
            portal.findViewById(R.id.trans_port_circle_in).findViewById(R.id.circle_btn_background).performClick();
            return (in[0] = next(app, TransInActivity.class)) != null;
        });
        TransInActivity page = Robolectric.buildActivity(TransInActivity.class, in[0]).setup().get();
        await(() -> page.findViewById(R.id.trans_debit_loading_view).getVisibility() == View.GONE);
        ((MYButtonInputBox) page.findViewById(R.id.trans_debit_inputbox)).setText("200");
        page.findViewById(R.id.trans_debit_button_confirm).performClick();
        TransTestSupport.enterTradePassword(app, "135790");
        final Intent[] held = new Intent[1];
        await(() -> (held[0] = next(app, TransResultFaceFailedActivity.class)) != null);
        assertEquals(true, page.isFinishing());
        assertEquals(new BigDecimal("10.00"), customer.cards.get(0).balance);

        TransResultFaceFailedActivity result = Robolectric.buildActivity(TransResultFaceFailedActivity.class, held[0]).setup().get();
        final MYCardView card = result.findViewById(R.id.trans_card_view);
        await(() -> result.findViewById(R.id.trans_result_fuc_area).getVisibility() == View.VISIBLE);
        assertEquals("请等待客服人员电话", card.getTitleText().getText().toString());
        assertEquals("为了资金安全，客服会在2小时内（9:00-20:00间）拨打你的绑定手机138****0098，请耐心等待",
                card.getDescText().getText().toString());

        final AtomicInteger finished = new AtomicInteger();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finished.incrementAndGet();
            }
        }, new IntentFilter("com.norriria.android.phone.common.constant.ACTION_TRANS_FINISH"));
        result.findViewById(R.id.btn_trans_form_next).performClick();
        assertEquals(true, result.isFinishing());
        await(() -> finished.get() == 1);
    }
}
