package com.norriria.android.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.launcher.ui.TabLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = RobolectricApplication.class)
public class StartTest {

    /**
     * Launcher icon → MainActivity (privacy dialog, agree) → Nav mybank://home/index →
     * TabLauncherActivity with the four home tabs.
     */
    @Test
    public void startsFromLauncherAndReachesHomeTabs() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MYApplication);
        assertNotNull(ServiceManager.findServiceByInterface(ConfigService.class.getName()));
        assertNotNull(ServiceManager.findServiceByInterface(RpcService.class.getName()));

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.positiveBnt).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));

        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(TabLauncherActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("home", home.getData().getHost());
        assertTrue(main.isFinishing());

        TabLauncherActivity launcher = Robolectric.buildActivity(TabLauncherActivity.class, home).setup().get();
        TabHost tabHost = (TabHost) launcher.findViewById(android.R.id.tabhost);
        String[] tabs = {"mybank://home/index", "mybank://home/finance", "mybank://home/loan", "mybank://home/transfer"};
        for (int i = tabs.length - 1; i >= 0; i--) {
            tabHost.setCurrentTab(i);
            assertEquals(tabs[i], tabHost.getCurrentTabTag());
        }
    }

    /**
     * The start command with a link (StartScreen): the gateway stand-in, set before the app is created,
     * answers, the guide holds the link back until "立即体验", then TabLauncherActivity, launched again,
     * shows the linked tab's page.
     */
    @Test
    @Config(application = StartScreen.StartApplication.class)
    public void startWithLinkEndsOnItsScreen() throws Exception {
        StartScreen start = new StartScreen();
        try {
            Activity screen = start.start("mybank://home/transfer");
            TabHost tabHost = (TabHost) screen.findViewById(android.R.id.tabhost);
            assertEquals("mybank://home/transfer", tabHost.getCurrentTabTag());
            AccountTestSupport.await(() -> StartScreen.texts(screen.getWindow().getDecorView(), new StringBuilder())
                    .toString().contains("登录后转账"));
        } finally {
            start.stop();
        }
    }
}
