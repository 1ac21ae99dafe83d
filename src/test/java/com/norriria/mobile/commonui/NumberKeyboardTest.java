package com.norriria.mobile.commonui;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norriria.android.phone.R;
import com.norriria.android.phone.common.service.api.PasswordService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.ui.SixNumberPasswordActivity;
import com.norriria.mobile.commonui.widget.MYSixNumberPwdInputBox;
import com.norriria.mobile.commonui.widget.keyboard.APKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's number keyboard (APKeyboard) on the trade-password pad that PasswordService.openInput
 * opens (mybank://ui/sixNumberPassword): one tap on the pad brings it up; its delete key.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberKeyboardTest {

    private static void touch(View key, int action) {
        long t = SystemClock.uptimeMillis();
        key.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
    }

    /** Presses and releases a digit key, as a finger does. */
    private static void press(APKeyboard keyboard, char digit) {
        int[] rows = {R.id.row1_frame_num, R.id.row2_frame_num, R.id.row3_frame_num};
        View key = ((ViewGroup) keyboard.getRootView().findViewById(rows[(digit - '1') / 3])).getChildAt((digit - '1') % 3);
        touch(key, MotionEvent.ACTION_DOWN);
        touch(key, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    @Test
    public void oneTapShowsKeyboardAndDeleteRepeatsWhileHeld() {
        Application app = RuntimeEnvironment.getApplication();
        PasswordService service = (PasswordService) ServiceManager.findServiceByInterface(PasswordService.class.getName());
        service.openInput(app, new PasswordService.InputCallback() {
            @Override
            public void onResult(String result) {
            }

            @Override
            public void onCancel() {
            }
        });
        Intent started = shadowOf(app).getNextStartedActivity();
        SixNumberPasswordActivity activity = Robolectric.buildActivity(SixNumberPasswordActivity.class, started).setup().get();
        MYSixNumberPwdInputBox box = (MYSixNumberPwdInputBox) activity.findViewById(R.id.pwd_input);
        box.getSafeEditText().clearFocus();
        activity.findViewById(R.id.mini_linSimplePwdComponent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        APKeyboard keyboard = APKeyboard.getInstance(box.getSafeEditText());
        assertTrue(keyboard.getRootView().isShown());
        for (char c : "5823".toCharArray()) {
            press(keyboard, c);
        }
        assertEquals("5823", box.getEditText().getText().toString());

        View delete = keyboard.getRootView().findViewById(R.id.key_num_del1);
        touch(delete, MotionEvent.ACTION_DOWN);
        assertEquals("582", box.getEditText().getText().toString());
        // held: one more digit goes every 200 ms until the key is let go
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        touch(delete, MotionEvent.ACTION_UP);
        assertEquals("5", box.getEditText().getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("5", box.getEditText().getText().toString());
    }

    @Test
    public void cancelledDeleteTouchStopsRepeating() {
        Application app = RuntimeEnvironment.getApplication();
        PasswordService service = (PasswordService) ServiceManager.findServiceByInterface(PasswordService.class.getName());
        service.openInput(app, new PasswordService.InputCallback() {
            @Override
            public void onResult(String result) {
            }

            @Override
            public void onCancel() {
            }
        });
        Intent started = shadowOf(app).getNextStartedActivity();
        SixNumberPasswordActivity activity = Robolectric.buildActivity(SixNumberPasswordActivity.class, started).setup().get();
        MYSixNumberPwdInputBox box = (MYSixNumberPwdInputBox) activity.findViewById(R.id.pwd_input);
        box.getSafeEditText().clearFocus();
        activity.findViewById(R.id.mini_linSimplePwdComponent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        APKeyboard keyboard = APKeyboard.getInstance(box.getSafeEditText());
        for (char c : "5823".toCharArray()) {
            press(keyboard, c);
        }

        // the finger slides off the delete key: the touch ends with CANCEL instead of UP
        View delete = keyboard.getRootView().findViewById(R.id.key_num_del1);
        touch(delete, MotionEvent.ACTION_DOWN);
        touch(delete, MotionEvent.ACTION_CANCEL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("582", box.getEditText().getText().toString());
    }
}
