package com.norriria.android.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test of its own (the name keeps it out of "mvn test"): starts the program and prints the
 * visible texts of the screen it ends on.
 * mvn test -Dtest=StartScreen [-Dstart.uri=mybank://...?url=...]
 * The URI is the launch intent's data, as when a link opens the app. The privacy dialog of a first
 * run is printed and agreed to, the way a user goes on. The texts also go to the file named by
 * -Dstart.out (default target/start-screen.txt), free of other output.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RobolectricApplication.class)
public class StartScreen {
    private final StringBuilder mOut = new StringBuilder();

    private void println(String line) {
        System.out.println(line);
        mOut.append(line).append('\n');
    }

    @Test
    public void show() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        String uri = System.getProperty("start.uri");
        if (!TextUtils.isEmpty(uri)) {
            intent.setData(Uri.parse(uri));
        }
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.positiveBnt) != null) {
                println("== dialog on " + activity.getClass().getSimpleName());
                print(dialog.getWindow().getDecorView());
                dialog.findViewById(R.id.positiveBnt).performClick();
                continue;
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        println("== " + activity.getClass().getName()
                + (activity.getIntent().getData() != null ? " " + activity.getIntent().getData() : ""));
        print(activity.getWindow().getDecorView());
        java.io.File out = new java.io.File(System.getProperty("start.out", "target/start-screen.txt"));
        out.getAbsoluteFile().getParentFile().mkdirs();
        java.nio.file.Files.write(out.toPath(), mOut.toString().getBytes("UTF-8"));
    }

    private void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (!TextUtils.isEmpty(text) && view.getGlobalVisibleRect(new Rect())) {
                println(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
