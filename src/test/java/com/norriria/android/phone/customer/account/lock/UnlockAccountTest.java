package com.norriria.android.phone.customer.account.lock;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.norriria.android.account.activity.UnLockAccountActivity;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.gateway.AccountHandlers;
import com.norriria.gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnlockAccountTest {
    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        gateway = AccountTestSupport.startGateway();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    private UnLockAccountActivity open(Application app) {
        assertTrue(Nav.from(app).toUri("mybank://account/unlock"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UnLockAccountActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UnLockAccountActivity.class, intent).setup().get();
    }

    /** Unlock: a locked account is asked for a face check; without a passed check it stays locked and the page stays. */
    @Test
    public void lockedAccountNeedsFaceCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000028", "韩二八");
        AccountTestSupport.signIn(customer);
        AccountHandlers.lock(gateway, customer);

        UnLockAccountActivity activity = open(app);
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("FaceAuthDoneFragment") != null);
        activity.getSupportFragmentManager().findFragmentByTag("FaceAuthDoneFragment").getView()
                .findViewById(com.norriria.android.account.R.id.next).performClick();
        // The face check is not available on this device: its code is shown, nothing is unlocked.
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("2002:"));
        assertFalse(activity.isFinishing());
        assertTrue(AccountHandlers.isLocked(gateway, customer));
    }

    /** An account that is not locked gets the failure page (status 1004). */
    @Test
    public void unlockedAccountGetsFailurePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountTestSupport.signIn(gateway.getState().addCustomer("13800000029", "韩二九"));

        UnLockAccountActivity activity = open(app);
        await(activity::isFinishing);
        Intent result = shadowOf(app).getNextStartedActivity();
        assertNotNull(result);
        assertEquals(LockAccountActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1004, result.getIntExtra("status", -1));
    }
}
