package com.alipay.mobile.monitor.track;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.alipay.android.phone.mobilesdk.monitor.MonitorFactoryBinder;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PageTrackingTest {

    /** As LogLoader does at start: page tracking on, monitor bound; a shown page and a click reach the behaviour log. */
    @Test
    public void pagesAndClicksReachTheBehaviourLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrackIntegrator.getInstance().autoTrackPage(true);
        TrackIntegrator.getInstance().autoTrackClick(true);
        MonitorFactoryBinder.bind(app);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().pause().get();
        SpmTracker.click(activity, "a1.b2.c3.d4", "MYBANKAPP");
        LoggerFactory.getLogContext().upload("userbehavor");

        File log = LoggerFactory.getLogContext().getLogFile("userbehavor");
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(text, text.contains("openPage") && text.contains(Activity.class.getName()));
        assertTrue(text, text.contains("clicked") && text.contains("a1.b2.c3.d4"));

        // a page ended without a start reports -1 as its stay time
        TrackIntegrator.getInstance().logPageEndWithSpmId("a9.b9", new Object(), "MYBANKAPP", null);
        LoggerFactory.getLogContext().flush("userbehavor", true);
        text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(text, text.contains("seed=a9.b9") && text.contains("p1=-1"));
    }
}
