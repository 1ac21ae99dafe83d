package com.norriria.android.phone.customer.setting.ui;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.common.info.AppInfo;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.customer.setting.R;
import com.norriria.gateway.GatewayServer;
import com.norriria.gateway.LeftHandlers;
import com.norriria.mobile.commonui.widget.MYExtTableView;
import com.norriria.mobile.commonui.widget.WidgetMsgFlag;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        gateway = AccountTestSupport.startGateway();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /** About: shows the app version and, when the gateway offers no newer one, marks this version as the latest. */
    @Test
    public void aboutShowsVersionAndUpdateStatus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountTestSupport.signIn(gateway.getState().addCustomer("13800000026", "韩二六"));

        assertTrue(Nav.from(app).toUri("mybank://setting/about"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.about_text_version_name, AppInfo.getInstance().getmProductVersion()),
                ((TextView) activity.findViewById(R.id.activity_about_mytextview_version)).getText().toString());

        final MYExtTableView row = activity.findViewById(R.id.activity_about_mytableview_check_new_version);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        await(() -> app.getString(R.string.about_text_new_version).equals(String.valueOf(row.getRightText())));
        assertFalse(row.isClickable());
    }

    /** About with a newer version on the gateway: the row shows the new flag, and a tap offers the update. */
    @Test
    public void aboutOffersNewerVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountTestSupport.signIn(gateway.getState().addCustomer("13800000027", "韩二七"));
        LeftHandlers.setNewestVersion(gateway.getState(), "99.0.0", "http://127.0.0.1/mybank.apk", false);

        assertTrue(Nav.from(app).toUri("mybank://setting/about"));
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final MYExtTableView row = activity.findViewById(R.id.activity_about_mytableview_check_new_version);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        await(() -> newFlag(row).getVisibility() == View.VISIBLE);
        assertTrue(row.isClickable());

        row.performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(app.getString(com.norriria.android.phone.common.service.R.string.update_desc),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    private static WidgetMsgFlag newFlag(MYExtTableView row) {
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof WidgetMsgFlag) {
                return (WidgetMsgFlag) row.getChildAt(i);
            }
        }
        throw new AssertionError("no new flag on the row");
    }
}
