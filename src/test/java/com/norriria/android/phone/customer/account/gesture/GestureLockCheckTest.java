package com.norriria.android.phone.customer.account.gesture;

import static com.norriria.android.phone.customer.account.AccountTestSupport.await;
import static com.norriria.android.phone.customer.account.AccountTestSupport.loginService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.gesture.ui.LockView;
import com.norriria.android.phone.trans.TransTestSupport;
import com.norriria.gateway.AccountHandlers;
import com.norriria.gateway.GatewayServer;
import com.norriria.gateway.VerifyHandlers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GestureLockCheckTest {

    /** Drags across the points of the path (digits 1..9, row by row) on the lock pad. */
    static void draw(LockView lock, String path) {
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < path.length(); i++) {
            int p = path.charAt(i) - '1';
            float x = cell * (p % 3) + cell / 2;
            float y = cell * (p / 3) + cell / 2;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t + path.length(), MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * Signed in with a gesture set: after the screen goes off, the next screen that comes back opens the gesture
     * check (GestureLockCheckLifecycleCallback, registered at start); a wrong pattern counts down, the right one
     * unlocks.
     */
    @Test
    public void returningAppAsksForGestureAndUnlocks() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle login = new Bundle();
        login.putString("sessionId", "S1");
        login.putString("roleId", "R-GESTURE");
        login.putString("accountType", "ACCOUNT_TYPE_PERSON");
        loginService().doCallback(login);
        GestureLockStore.setGestureLock(app, "R-GESTURE", "14789");
        GestureLockStore.setRemainCheckTimes(app, "R-GESTURE", 5);

        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        screen.pause();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        screen.resume();

        Intent check = shadowOf(app).getNextStartedActivity();
        assertEquals(GLCActivity.class.getName(), check.getComponent().getClassName());
        GLCActivity glc = Robolectric.buildActivity(GLCActivity.class, check).setup().get();
        LockView lock = glc.findViewById(R.id.lock_check_view);

        draw(lock, "1235");
        assertEquals("密码错误，还可以输入4次", ((TextView) glc.findViewById(R.id.lock_check_error)).getText().toString());
        assertFalse(glc.isFinishing());

        draw(lock, "14789");
        assertTrue(glc.isFinishing());
        assertFalse(GestureLockCheckLifecycleCallback.isBackground);
        assertEquals(5, GestureLockStore.getRemainCheckTimes(app, "R-GESTURE"));
    }

    /**
     * No gesture on the device: the drawn one goes to the gateway, which refuses it for a customer who never set
     * one; 忘记手势密码 passes the identity check (trade password) and opens the gesture reset, which saves the new
     * gesture as a reset (modifyType 2).
     */
    @Test
    public void gestureRefusedWithoutServerGestureAndForgottenOneIsReset() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GatewayServer gateway = AccountTestSupport.startGateway();
        try {
            GatewayServer.Customer customer = gateway.getState().addCustomer("13800000031", "钱三一");
            VerifyHandlers.setPayPassword(gateway.getState(), customer, "246810");
            AccountTestSupport.signIn(customer);
            assertTrue(Nav.from(app).toUri("mybank://account/gestureLockCheck"));
            GLCActivity glc = Robolectric.buildActivity(GLCActivity.class, TransTestSupport.next(app, GLCActivity.class)).setup().get();
            final TextView error = glc.findViewById(R.id.lock_check_error);

            draw(glc.findViewById(R.id.lock_check_view), "14789");
            await(() -> "你未设置手势密码，请使用其他方式登录".equals(error.getText().toString()));
            assertFalse(glc.isFinishing());
            assertTrue(GestureLockStore.getGestureLock(app, customer.roleId) == null
                    || GestureLockStore.getGestureLock(app, customer.roleId).isEmpty());

            glc.findViewById(R.id.forget_pwd).performClick();
            TransTestSupport.enterTradePassword(app, "246810");
            final Intent[] reset = new Intent[1];
            await(() -> (reset[0] = TransTestSupport.next(app, SetGestureLockActivity.class)) != null);
            SetGestureLockActivity set = Robolectric.buildActivity(SetGestureLockActivity.class, reset[0]).setup().get();
            draw(set.findViewById(R.id.lock_check_view), "2589");
            draw(set.findViewById(R.id.lock_check_view), "2589");
            await(set::isFinishing);
            assertTrue(AccountHandlers.gestureSavedAsReset(gateway, customer));
        } finally {
            gateway.stop();
        }
    }

    /** No gesture on the device and the gateway out of reach: the page says so instead of leaving the gesture unanswered. */
    @Test
    public void gestureCheckWithoutNetworkSaysSo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GatewayServer gateway = AccountTestSupport.startGateway();
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000032", "钱三二");
        AccountTestSupport.signIn(customer);
        assertTrue(Nav.from(app).toUri("mybank://account/gestureLockCheck"));
        GLCActivity glc = Robolectric.buildActivity(GLCActivity.class, TransTestSupport.next(app, GLCActivity.class)).setup().get();
        final TextView error = glc.findViewById(R.id.lock_check_error);
        gateway.stop();

        draw(glc.findViewById(R.id.lock_check_view), "14789");
        await(() -> "网络异常，请稍后重试".equals(error.getText().toString()));
        assertFalse(glc.isFinishing());
    }
}
