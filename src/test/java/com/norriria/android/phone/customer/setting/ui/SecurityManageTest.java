package com.norriria.android.phone.customer.setting.ui;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alipay.mobile.common.info.DeviceInfo;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.DataUtil;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.customer.account.lock.LockAccountActivity;
import com.norriria.android.phone.customer.setting.R;
import com.norriria.gateway.GatewayServer;
import com.norriria.mobile.commonui.widget.MYTableView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurityManageTest {
    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        gateway = AccountTestSupport.startGateway();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    private static Intent next(Application app) {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Security manager: the lock row shows the gateway's status and opens the lock page with it; the password row opens password management. */
    @Test
    public void securityManagerShowsStatusAndOpensLockAndPasswordPages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000021", "韩二一");
        AccountTestSupport.signIn(customer);

        assertTrue(Nav.from(app).toUri("mybank://setting/securityManager"));
        Intent intent = next(app);
        assertEquals(SecurityManageActivity.class.getName(), intent.getComponent().getClassName());
        SecurityManageActivity activity = Robolectric.buildActivity(SecurityManageActivity.class, intent).setup().get();
        final MYTableView lockRow = activity.findViewById(R.id.activity_security_manage_tableview_lock_vs_unlock);
        // The status is asked for 200 ms after the page opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        await(() -> "未加锁".equals(String.valueOf(lockRow.getRightText())));
        // the ID-card row takes the status the user info gives
        final MYTableView idCardRow = activity.findViewById(R.id.activity_security_manage_mytableview_update_idcard);
        await(() -> "Normal".equals(idCardRow.getTag()));
        // each row shows its label
        assertEquals("账户加锁/解锁", String.valueOf(lockRow.getLeftText()));
        assertEquals("密码管理", String.valueOf(((MYTableView) activity.findViewById(R.id.activity_security_manage_tableview_pwd_manage)).getLeftText()));

        lockRow.performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent lock = next(app);
        assertEquals(LockAccountActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("Normal", lock.getData().getQueryParameter("status"));

        activity.findViewById(R.id.activity_security_manage_tableview_pwd_manage).performClick();
        Intent pwd = next(app);
        assertEquals(PwdManageActivity.class.getName(), pwd.getComponent().getClassName());
    }

    /** Password management rows and the reset routes open the safe-center H5 pages with the device id. */
    @Test
    public void passwordPagesOpenSafeCenterH5() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountTestSupport.signIn(gateway.getState().addCustomer("13800000022", "韩二二"));
        String deviceId = "&deviceId=" + DeviceInfo.getInstance().getmDid();

        Intent intent = new Intent(app, PwdManageActivity.class).putExtra("antRole", false);
        PwdManageActivity pwd = Robolectric.buildActivity(PwdManageActivity.class, intent).setup().get();
        pwd.findViewById(R.id.activity_pwd_manage_mytableview_change_trans_pwd).performClick();
        assertEquals(DataUtil.CHANGE_TRANS_PWD + deviceId, h5Url(next(app)));
        pwd.findViewById(R.id.activity_pwd_manage_mytableview_find_login_pwd).performClick();
        assertEquals(DataUtil.CHANGE_LOGIN_PWD + deviceId, h5Url(next(app)));

        assertTrue(Nav.from(app).toUri("mybank://setting/resetLoginPwd?userType=company"));
        Intent router = next(app);
        assertEquals(NavRouterActivity.class.getName(), router.getComponent().getClassName());
        NavRouterActivity nav = Robolectric.buildActivity(NavRouterActivity.class, router).create().get();
        assertTrue(nav.isFinishing());
        Intent h5 = next(app);
        assertEquals(DataUtil.RESET_LOGIN_PWD_COMPANY + deviceId, h5Url(h5));
        assertEquals("pop", h5.getStringExtra("backBehavior"));

        // An unknown user type opens nothing; the login-password row stays hidden for an Ant role.
        Robolectric.buildActivity(NavRouterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mybank://setting/resetLoginPwd?userType=other"))).create();
        assertNull(next(app));
        PwdManageActivity ant = Robolectric.buildActivity(PwdManageActivity.class, new Intent(app, PwdManageActivity.class)).setup().get();
        assertFalse(ant.findViewById(R.id.activity_pwd_manage_mytableview_find_login_pwd).isShown());
    }

    private static String h5Url(Intent intent) {
        return intent.getStringExtra("url");
    }
}
