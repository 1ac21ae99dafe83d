package com.norriria.mobile.commonui;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.norriria.android.phone.R;
import com.norriria.android.phone.bill.ui.BillListActivity;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.trans.TransTestSupport;
import com.norriria.gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shared date dialog (MYCardDatePickerDialog) as the bill list's filter (mybank://bill/index)
 * opens it for the start of the date range.
 */
@RunWith(RobolectricTestRunner.class)
public class CardDatePickerDialogTest {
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
    public void pickedDayBecomesTheBillFiltersStartDate() throws Exception {
        TransTestSupport.signIn(app, gateway, "13800000041", "孙八", "10.00");
        Nav.from(app).toUri("mybank://bill/index");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BillListActivity.class.getName(), intent.getComponent().getClassName());
        BillListActivity list = Robolectric.buildActivity(BillListActivity.class, intent).setup().get();

        // the list's first answer runs initMenu again 200 ms later, which resets the filter: pick after it
        final View loading = list.findViewById(R.id.activity_bill_list_linearlayout_loading_view);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return loading.getVisibility() == View.GONE;
        });

        TextView start = (TextView) list.findViewById(R.id.activity_pick_condition_start_time);
        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // the bill filter offers no long-term choice
        assertFalse(dialog.findViewById(R.id.date_picker_longterm).isShown());
        ((DatePicker) dialog.findViewById(R.id.DatePicker)).updateDate(2024, 2, 9);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2024.03.09", start.getText().toString());
    }
}
