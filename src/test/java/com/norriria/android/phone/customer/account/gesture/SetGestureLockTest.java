package com.norriria.android.phone.customer.account.gesture;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static com.norriria.android.phone.customer.account.AccountTestSupport.loginService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.customer.account.gesture.ui.LockView;
import com.norriria.gateway.AccountHandlers;
import com.norriria.gateway.GatewayServer;
import com.norriria.mobile.commonui.widget.MYRadioTableView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SetGestureLockTest {
    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        gateway = AccountTestSupport.startGateway();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /** Setting a gesture: too short is refused, two equal drawings are stored on the gateway and on the device. */
    @Test
    public void setsGestureAfterTwoEqualDrawings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000013", "陈十三");
        AccountTestSupport.signIn(customer);

        assertTrue(Nav.from(app).toUri("mybank://account/setGestureLock"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SetGestureLockActivity.class.getName(), intent.getComponent().getClassName());
        final SetGestureLockActivity activity = Robolectric.buildActivity(SetGestureLockActivity.class, intent).setup().get();
        LockView lock = activity.findViewById(R.id.lock_check_view);

        GestureLockCheckTest.draw(lock, "123");
        assertEquals("至少连接4个点，请重新绘制", ((TextView) activity.findViewById(R.id.input_error_tips)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        GestureLockCheckTest.draw(lock, "1478");
        assertEquals("请再次绘制解锁图形", ((TextView) activity.findViewById(R.id.set_lock_tips)).getText().toString());
        GestureLockCheckTest.draw(lock, "1478");

        await(activity::isFinishing);
        assertTrue(AccountHandlers.hasGesturePassword(gateway, customer));
        assertEquals("1478", GestureLockStore.getGestureLock(app, customer.roleId));
        assertTrue(GestureLockStore.hasGestureLock());
    }

    /** With fingerprint unlock on, turning the gesture switch off asks first; 取消 keeps the lock and shows the switch on. */
    @Test
    public void cancelledCloseKeepsGestureSwitchOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000014", "陈十四");
        AccountTestSupport.signIn(customer);
        GestureLockStore.setGestureLock(app, customer.roleId, "1478");
        SharePreferenceUtils.writeDataToSharePreference(app, "fingerprintLock", "isOpen", "true");

        assertTrue(Nav.from(app).toUri("mybank://account/manageGestureLock"));
        ManageGestureLockActivity activity = Robolectric.buildActivity(ManageGestureLockActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        MYRadioTableView row = activity.findViewById(R.id.switch_gesture_lock);
        assertTrue(row.getToggleButton().isChecked());

        row.getToggleButton().performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(row.getToggleButton().isChecked());
        assertEquals("1478", GestureLockStore.getGestureLock(app, customer.roleId));
    }
}
