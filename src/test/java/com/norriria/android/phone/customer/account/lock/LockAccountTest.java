package com.norriria.android.phone.customer.account.lock;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static com.norriria.android.phone.customer.account.AccountTestSupport.loginService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.customer.account.R;
import com.norriria.gateway.AccountHandlers;
import com.norriria.gateway.GatewayServer;
import com.norriria.mobile.common.dialog.base.BasePwdInputDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockAccountTest {
    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        gateway = AccountTestSupport.startGateway();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /** Lock: the six-digit trade password pad, then the gateway locks the account and the result page says so. */
    @Test
    public void locksAccountAfterSixDigitPassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000015", "卫十五");
        AccountTestSupport.signIn(customer);

        assertTrue(Nav.from(app).toUri("mybank://account/lockVsUnlockAccount?status=Normal"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LockAccountActivity.class.getName(), intent.getComponent().getClassName());
        final LockAccountActivity activity = Robolectric.buildActivity(LockAccountActivity.class, intent).setup().get();

        activity.findViewById(R.id.lock_cofirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BasePwdInputDialog pad = (BasePwdInputDialog) ShadowDialog.getLatestDialog();
        assertTrue(pad.isShowing());
        pad.getBasePwdInputBox().getEditText().setText("123456");
        // the box reports the six digits 100 ms after the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));

        await(activity::isFinishing);
        assertTrue(AccountHandlers.isLocked(gateway, customer));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(LockAccountResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(AccountSetConstant.STATUS_LOCK_SUCCESS, result.getIntExtra("status", -1));
    }
}
