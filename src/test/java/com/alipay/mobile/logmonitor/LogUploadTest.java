package com.alipay.mobile.logmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.LogCategory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.norriria.android.phone.common.h5container.plugin.UploadLogPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The H5 "uploadLog" call flushes a log category and hands the file to LogUploadReceiver -> LogUploadService. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    private Intent upload(Application app, String seed) {
        LoggerFactory.getMonitorLogger().footprint("biz", seed, null, null, null, null);
        JSONObject param = new JSONObject();
        param.put("logCategory", LogCategory.CATEGORY_FOOTPRINT);
        new UploadLogPlugin().handleEvent(new H5Event("uploadLog", param, null), bridge());
        ShadowLooper.idleMainLooper();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(LogUploadReceiver.class.getName(), last.getComponent().getClassName());
        return last;
    }

    @Test
    public void uploadGoesToLogUploadServiceOnlyInDebugBuilds() {
        Application app = RuntimeEnvironment.getApplication();
        com.alipay.android.phone.mobilesdk.monitor.MonitorFactoryBinder.bind(app);
        // services the app start itself started
        while (shadowOf(app).getNextStartedService() != null) {
        }

        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Intent broadcast = upload(app, "seed-debug");
        assertTrue(broadcast.getStringExtra("content").contains("seed-debug"));
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(LogUploadService.class.getName(), started.getComponent().getClassName());
        assertEquals(broadcast.getStringExtra("file"), started.getStringExtra("file"));
        assertTrue(started.getStringExtra("content").contains("seed-debug"));

        // Release builds drop the broadcast: no service start.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        upload(app, "seed-release");
        assertNull(shadowOf(app).getNextStartedService());
    }

    private static H5BridgeContext bridge() {
        return (H5BridgeContext) java.lang.reflect.Proxy.newProxyInstance(
                H5BridgeContext.class.getClassLoader(), new Class[]{H5BridgeContext.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.TRUE : null);
    }
}
