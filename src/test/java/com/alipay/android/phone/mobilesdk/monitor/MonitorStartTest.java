package com.alipay.android.phone.mobilesdk.monitor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.TianyanFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start's MonitorFactoryBinder.bind starts the Tianyan/APM monitors and binds Tianyan's context;
 * a resumed page and a user leave go through it without failing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonitorStartTest {

    @Test
    public void bindStartsTianyanAndResumeReachesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MonitorFactoryBinder.bind(app);
        assertTrue(TianyanFactory.getTianyanContext() instanceof TianyanContextImpl);

        Robolectric.buildActivity(Activity.class).setup();
        TianyanFactory.getTianyanContext().onFrameworkActivityUserLeavehint();
        LoggerFactory.getLogContext().flush(true);
        String log = new String(java.nio.file.Files.readAllBytes(
                LoggerFactory.getLogContext().getLogFile("userbehavor").toPath()), "UTF-8");
        // ClientAutoEventHandler's process-launch auto event was written at start.
        assertTrue(log, log.contains("seed=auto_event") && log.contains("p3=launch"));
    }
}
