package com.norriria.android.phone.customer.account.activity;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static com.norriria.android.phone.customer.account.AccountTestSupport.loginService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.customer.account.gesture.util.LoginUtils;
import com.norriria.gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private GatewayServer gateway;
    private Application app;
    private final List<String> actions = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        gateway = AccountTestSupport.startGateway();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, new IntentFilter("com.norriria.login.ACTION_LOGIN_OUT"));
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /** Signs a stored customer in the way a login result does (LoginService.doCallback). */
    private GatewayServer.Customer signIn(String mobileNo) {
        GatewayServer.Customer customer = gateway.getState().addCustomer(mobileNo, "赵六");
        customer.clientKey = "K-" + mobileNo;
        LoginUtils.saveLoginInfo(app, customer.clientKey, mobileNo, "INDIVIDUAL_NORMAL_AUTO_LOGIN", "", customer.roleId);
        AccountTestSupport.signIn(customer);
        assertEquals(customer.roleId, loginService().getAccountInfo().getRoleId());
        return customer;
    }

    /** Logout tells the gateway, forgets the kept login and the session, and broadcasts it. */
    @Test
    public void logoutEndsSessionOnGatewayAndDevice() throws Exception {
        final GatewayServer.Customer customer = signIn("13800000004");
        final boolean[] called = new boolean[1];
        loginService().logout(() -> called[0] = true);

        await(() -> called[0]);
        assertNull(customer.sessionId);
        assertEquals("", LoginUtils.get(app, "clientKey", ""));
        assertNull(loginService().getAccountInfo().getSessionId());
        assertTrue(actions.contains("com.norriria.login.ACTION_LOGIN_OUT"));
    }

    /** mybank://account/syncLogout (sent on a forced logout) shows the notice in words; confirming logs out and goes home. */
    @Test
    public void forcedLogoutNoticeLogsOutOnConfirm() throws Exception {
        signIn("13800000005");
        assertTrue(Nav.from(app).toUri("mybank://account/syncLogout"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SyncLogoutNoticeActivity.class.getName(), intent.getComponent().getClassName());
        SyncLogoutNoticeActivity activity = Robolectric.buildActivity(SyncLogoutNoticeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals("你的账户已在其他设备登录，本机已退出登录", shadowOf(notice).getMessage().toString());
        assertEquals("我知道了", notice.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        activity.onBackPressed();
        assertTrue(!activity.isFinishing());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(activity::isFinishing);
        assertNull(loginService().getAccountInfo().getSessionId());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals("home", home.getData().getHost());
    }
}
