package com.norriria.android.phone.common.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norriria.android.phone.R;
import com.norriria.android.phone.common.service.api.PasswordService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.mobile.commonui.widget.MYSixNumberPwdInputBox;
import com.norriria.mobile.commonui.widget.keyboard.APKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SixNumberPasswordTest {
    private final List<String> results = new ArrayList<>();

    /** PasswordService.openInput opens the pad by mybank://ui/sixNumberPassword with its title. */
    private ActivityController<SixNumberPasswordActivity> openPad(PasswordService service) {
        Application app = RuntimeEnvironment.getApplication();
        service.openInput(app, new PasswordService.InputCallback() {
            @Override
            public void onResult(String result) {
                results.add("result " + result);
            }

            @Override
            public void onCancel() {
                results.add("cancel");
            }
        });
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SixNumberPasswordActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SixNumberPasswordActivity.class, started).setup();
    }

    private static void type(SixNumberPasswordActivity activity, String digits) {
        MYSixNumberPwdInputBox box = (MYSixNumberPwdInputBox) activity.findViewById(R.id.pwd_input);
        box.getEditText().setText(digits);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Presses one key of the safe number keyboard, as a finger does. */
    private static void press(APKeyboard keyboard, char digit) {
        int[] rows = {R.id.row1_frame_num, R.id.row2_frame_num, R.id.row3_frame_num};
        View key = digit == '0'
                ? ((ViewGroup) keyboard.getRootView().findViewById(R.id.row4_frame_num)).getChildAt(1)
                : ((ViewGroup) keyboard.getRootView().findViewById(rows[(digit - '1') / 3])).getChildAt((digit - '1') % 3);
        long t = SystemClock.uptimeMillis();
        key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Six digits typed on the pad's number keyboard reach the password service; its success
     * result closes the pad.
     */
    @Test
    public void sixDigitsGoToPasswordServiceAndSuccessClosesPad() {
        PasswordService service = (PasswordService) ServiceManager.findServiceByInterface(PasswordService.class.getName());
        SixNumberPasswordActivity activity = openPad(service).get();
        assertEquals("请输入网商银行交易密码", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // tapping the pad (focus, then again) brings up the app's number keyboard
        MYSixNumberPwdInputBox box = (MYSixNumberPwdInputBox) activity.findViewById(R.id.pwd_input);
        activity.findViewById(R.id.mini_linSimplePwdComponent).performClick();
        activity.findViewById(R.id.mini_linSimplePwdComponent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        APKeyboard keyboard = APKeyboard.getInstance(box.getSafeEditText());
        assertNotNull(keyboard.getRootView().getParent());
        for (char c : "12345".toCharArray()) {
            press(keyboard, c);
        }
        assertEquals("12345", box.getEditText().getText().toString());
        assertTrue(results.isEmpty());
        press(keyboard, '0');
        // the service hands on the password encrypted, never as typed
        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("result "));
        assertFalse(results.get(0).contains("123450"));

        service.setResult(activity, true, null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        assertEquals(1, results.size());
    }

    /** A wrong password clears the entry and shows the error; leaving without success cancels. */
    @Test
    public void wrongPasswordClearsEntryAndLeavingCancels() {
        PasswordService service = (PasswordService) ServiceManager.findServiceByInterface(PasswordService.class.getName());
        ActivityController<SixNumberPasswordActivity> controller = openPad(service);
        SixNumberPasswordActivity activity = controller.get();
        type(activity, "654321");
        service.setResult(activity, false, "wrong password", null);
        shadowOf(Looper.getMainLooper()).idle();
        MYSixNumberPwdInputBox box = (MYSixNumberPwdInputBox) activity.findViewById(R.id.pwd_input);
        assertEquals("", box.getEditText().getText().toString());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", results.get(results.size() - 1));
    }
}
