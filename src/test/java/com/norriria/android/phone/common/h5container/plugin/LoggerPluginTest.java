package com.norriria.android.phone.common.h5container.plugin;

import com.norriria.android.phone.common.h5container.PluginPages;
import static com.norriria.android.phone.common.h5container.PluginPages.answerTo;
import static com.norriria.android.phone.common.h5container.PluginPages.call;
import static com.norriria.android.phone.common.h5container.PluginPages.openPage;
import static com.norriria.android.phone.common.h5container.PluginPages.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebulacore.core.H5PageImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A page's log calls (remoteLog, remoteLogging, reportData), its lifecycle records and the upload of
 * the written log (uploadLog).
 */
@RunWith(RobolectricTestRunner.class)
public class LoggerPluginTest {

    /** Uploads the category through the page's uploadLog call; returns the uploaded text. */
    private static String upload(H5PageImpl page, String category) {
        assertTrue(call(page, "uploadLog", "up-" + category, json("logCategory", category)));
        assertTrue(answerTo(page, "up-" + category).getBooleanValue("success"));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            Intent intent = sent.get(i);
            if (intent.getComponent() != null
                    && "com.alipay.mobile.logmonitor.LogUploadReceiver".equals(intent.getComponent().getClassName())) {
                return intent.getStringExtra("content");
            }
        }
        return null;
    }

    /**
     * remoteLog writes a behaviour record with the page's seed, case id, params and param4 pairs;
     * remoteLogging writes one record from a list; uploadLog sends the written log.
     */
    @Test
    public void remoteLogsAreWrittenAndUploaded() {
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        assertTrue(call(page, "remoteLog", "l1", json("type", "behavior", "seedId", "H5_SEED_141",
                "ucId", "UC-141", "param1", "first141", "param4", json("shop", "s141"))));
        assertTrue(call(page, "remoteLogging", "l2", json("type", "monitor",
                "logData", JSON.parseArray("[\"case142\",\"one142\",\"two142\",\"three142\"]"))));

        String log = upload(page, "userbehavor");
        assertNotNull(log);
        assertTrue(log, log.contains("seed=H5_SEED_141,uc=UC-141"));
        assertTrue(log, log.contains("p1=first141"));
        assertTrue(log, log.contains("shop=s141"));
        assertTrue(log, log.contains("uc=case142"));
        assertTrue(log, log.contains("p1=one142"));
    }

    /** remoteLog with neither seedId nor spmId writes nothing. */
    @Test
    public void remoteLogWithoutSeedIsDropped() {
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        assertTrue(call(page, "remoteLog", "l3", json("type", "behavior", "param1", "noseed143")));
        String log = upload(page, "userbehavor");
        assertFalse(String.valueOf(log), log != null && log.contains("noseed143"));
    }

    /** When the page's screen goes to the background the page's performance record is written. */
    @Test
    public void pausedPageLogsItsPerformance() {
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(page.getActivity());
        String log = upload(page, "performance");
        assertNotNull(log);
        assertTrue(log, log.contains("H5_PAGE_PERFORMANCE"));
        assertTrue(log, log.contains(PluginPages.PAGE_URL));
    }

    /** reportData with an spmId switches the page to that SPM and answers success; without one it is refused. */
    @Test
    public void reportDataSpm() {
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        assertTrue(call(page, "reportData", "r1", json("spm", json("spmId", "a144.b1", "bizType", "bank"))));
        assertEquals("true", answerTo(page, "r1").getString("success"));
        assertTrue(call(page, "reportData", "r2", json("spm", json("bizType", "bank"))));
        assertEquals(H5Event.Error.INVALID_PARAM.code(), answerTo(page, "r2").getIntValue("error"));
    }
}
