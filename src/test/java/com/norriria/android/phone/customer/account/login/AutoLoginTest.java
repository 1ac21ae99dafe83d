package com.norriria.android.phone.customer.account.login;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static com.norriria.android.phone.customer.account.AccountTestSupport.loginService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.customer.account.gesture.util.LoginUtils;
import com.norriria.gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {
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

    /**
     * A kept login left its device key; AutoLoginRunnable (run at start by InitList) signs in with it.
     */
    @Test
    public void autoLoginWithKeptDeviceKey() throws Exception {
        final GatewayServer.Customer customer = gateway.getState().addCustomer("13800000002", "李四");
        customer.clientKey = "DEVICE-KEY-1";
        customer.alipayUserId = "2088000000000002";
        LoginUtils.saveLoginInfo(app, "DEVICE-KEY-1", "13800000002", "INDIVIDUAL_NORMAL_AUTO_LOGIN", "", customer.roleId);

        new AutoLoginRunnable(app).run();

        await(() -> customer.roleId.equals(loginService().getAccountInfo().getRoleId()));
        assertEquals(customer.sessionId, loginService().getAccountInfo().getSessionId());
        // The Alipay id is asked for after the login (registerInfoChange) and arrives on the main thread.
        await(() -> "2088000000000002".equals(loginService().getAccountInfo().getAlipayUserId()));
    }

    /** An unknown device key is refused: the failure is broadcast and no session is kept. */
    @Test
    public void autoLoginWithUnknownKeyFails() throws Exception {
        gateway.getState().addCustomer("13800000003", "王五").clientKey = "DEVICE-KEY-2";
        LoginUtils.saveLoginInfo(app, "OTHER-DEVICE", "13800000003", "INDIVIDUAL_NORMAL_AUTO_LOGIN", "", "");
        final List<String> actions = new ArrayList<String>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, new IntentFilter("com.norriria.login.ACTION_AUTO_LOGIN_FAILED"));

        new AutoLoginRunnable(app).run();

        await(() -> !actions.isEmpty());
        assertNull(loginService().getAccountInfo().getSessionId());
        assertTrue(loginService().isAutoLoginIngOnStart() == false);
    }
}
