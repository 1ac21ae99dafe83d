package com.norriria.android.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.norriria.gateway.GatewayServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test of its own (the name keeps it out of "mvn test"): starts the program and prints the
 * visible texts of the screen it ends on.
 * mvn test -Dtest=StartScreen [-Dstart.uri=mybank://...]
 * The gateway stand-in is started on 127.0.0.1 before the application is created, and its URL is
 * handed to the app as the device's gateway setting (StartApplication), so the app's calls go to the
 * stand-in from the first on; the start then puts one customer in it. A link with a "url" parameter
 * is the launch intent's data, as when a link opens the app; any other link is handed on as that parameter. The
 * privacy dialog and the guide of a first run are printed and agreed to, the way a user goes on.
 * The texts also go to the file named by -Dstart.out (default target/start-screen.txt), free of
 * other output.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartScreen.StartApplication.class)
public class StartScreen {
    /** The customer the start puts in the gateway stand-in; its login takes any password. */
    private static final String CUSTOMER_MOBILE = "13800000000";

    private final StringBuilder mOut = new StringBuilder();

    private void println(String line) {
        System.out.println(line);
        mOut.append(line).append('\n');
    }

    /** Stops the gateway stand-in and clears the gateway setting, so later tests in this JVM go their own way. */
    @After
    public void stop() {
        System.clearProperty(ReadSettingServerUrl.SETTING_GW_URL);
        StartApplication.sGateway.stop();
    }

    @Test
    public void show() throws Exception {
        Activity activity = start(System.getProperty("start.uri"));
        println("== " + activity.getClass().getName()
                + (activity.getIntent().getData() != null ? " " + activity.getIntent().getData() : ""));
        print(activity.getWindow().getDecorView());
        java.io.File out = new java.io.File(System.getProperty("start.out", "target/start-screen.txt"));
        out.getAbsoluteFile().getParentFile().mkdirs();
        java.nio.file.Files.write(out.toPath(), mOut.toString().getBytes("UTF-8"));
    }

    /**
     * The start's application: before the app is created it starts the gateway stand-in and hands its
     * URL on as the device's gateway setting (ReadSettingServerUrl.SETTING_GW_URL), which takes the place
     * of the custom gateway the app sets, so the app's first calls already reach the stand-in.
     */
    public static class StartApplication extends RobolectricApplication {
        static GatewayServer sGateway;

        @Override
        public void onCreate() {
            try {
                sGateway = GatewayServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(ReadSettingServerUrl.SETTING_GW_URL, sGateway.getUrl());
            super.onCreate();
        }
    }

    /** Starts the program with the given link; returns the screen it ends on. */
    Activity start(String uri) throws Exception {
        GatewayServer.State state = StartApplication.sGateway.getState();
        state.openCard(state.addCustomer(CUSTOMER_MOBILE, "张三"), "1000.00");

        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (!TextUtils.isEmpty(uri)) {
            Uri data = Uri.parse(uri);
            intent.setData(data.getQueryParameter("url") != null ? data
                    : Uri.parse("mybank://launch?url=" + Uri.encode(uri)));
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Activity activity = controller.get();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.positiveBnt) != null) {
                println("== dialog on " + activity.getClass().getSimpleName());
                print(dialog.getWindow().getDecorView());
                dialog.findViewById(R.id.positiveBnt).performClick();
                continue;
            }
            View guide = activity.findViewById(R.id.guide_btn);
            if (guide != null && guide.isShown()) {
                println("== guide on " + activity.getClass().getSimpleName());
                print(guide);
                guide.performClick();
                continue;
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            ActivityInfo info = activity.getPackageManager().getActivityInfo(next.getComponent(), 0);
            if (next.getComponent().getClassName().equals(activity.getClass().getName())
                    && info.launchMode != ActivityInfo.LAUNCH_MULTIPLE) {
                // The open screen is launched again: it gets the intent, as Android hands it on.
                controller.newIntent(next);
                continue;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            controller = Robolectric.buildActivity(cls, next).setup();
            activity = controller.get();
        }
        // Pages load from the gateway on worker threads: wait until the screen's texts stay the same.
        String last = null;
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(500);
            String texts = texts(activity.getWindow().getDecorView(), new StringBuilder()).toString();
            if (texts.equals(last)) {
                break;
            }
            last = texts;
        }
        return activity;
    }

    private void print(View view) {
        println(texts(view, new StringBuilder()).toString().trim());
    }

    static StringBuilder texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (!TextUtils.isEmpty(text) && view.getGlobalVisibleRect(new Rect())) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
        return out;
    }
}
