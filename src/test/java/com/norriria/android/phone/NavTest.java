package com.norriria.android.phone;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.norriria.android.phone.appcenter.AppCenterServiceTest;
import com.norriria.android.phone.bill.ui.BillListActivity;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.AppCenterService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.gateway.AppCenterHandlers;
import com.norriria.gateway.GatewayServer;
import com.norriria.android.phone.launcher.ui.TabLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = RobolectricApplication.class)
public class NavTest {
    private static final List<String> sCalls = new ArrayList<>();
    private static volatile boolean sActive;
    private static Intent sLastIntent;

    private static Nav.NavHooker recorder(final String name) {
        return new Nav.NavHooker() {
            @Override
            public boolean hook(Context context, Intent intent) {
                if (!sActive || !"navtest".equals(intent.getData().getHost()) && !"h5container".equals(intent.getData().getHost())) {
                    return true;
                }
                sCalls.add(name);
                sLastIntent = intent;
                // "high" handles every h5 page; "low" handles navtest/stop
                return !(name.equals("high") && "h5container".equals(intent.getData().getHost())
                        || name.equals("low") && "/stop".equals(intent.getData().getPath()));
            }
        };
    }

    /**
     * Order: preprocessors, prior hookers by priority (highest first), then plain hookers; false
     * stops the chain; otherwise the manifest filter in this package picks the activity.
     */
    @Test
    public void routesThroughPreprocessorsHookersThenManifest() {
        Application app = RuntimeEnvironment.getApplication();
        Nav.registerHooker(recorder("plain"));
        Nav.registerPriorHooker(recorder("low"), 1);
        Nav.registerPriorHooker(recorder("high"), 9);
        Nav.registerPreprocessor(new Nav.NavPreprocessor() {
            @Override
            public boolean beforeNavTo(Intent intent) {
                if (sActive && "/pre".equals(intent.getData().getPath())) {
                    sCalls.add("pre");
                    return false;
                }
                return true;
            }
        });
        sActive = true;
        try {
            assertTrue(Nav.from(app).toUri("mybank://navtest/stop"));
            assertEquals("[high, low]", sCalls.toString());

            sCalls.clear();
            assertTrue(Nav.from(app).toUri("mybank://navtest/pre"));
            assertEquals("[pre]", sCalls.toString());

            sCalls.clear();
            assertFalse(Nav.from(app).toUri("mybank://navtest/nothing"));
            assertEquals("[high, low, plain]", sCalls.toString());
            assertNull(shadowOf(app).getNextStartedActivity());

            assertTrue(Nav.from(app).toUri("mybank://home/finance?tabName=x"));
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(TabLauncherActivity.class.getName(), started.getComponent().getClassName());
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertEquals("x", started.getData().getQueryParameter("tabName"));

            // toH5 keeps a url with its own query intact inside the url parameter
            Nav.from(app).toH5("https://a.example/p?x=1&y=2", "backBehavior=pop&showOptionMenu=false");
            Uri h5 = sLastIntent.getData();
            assertEquals("/index", h5.getPath());
            assertEquals("https://a.example/p?x=1&y=2", h5.getQueryParameter("url"));
            assertEquals("pop", h5.getQueryParameter("backBehavior"));
        } finally {
            sActive = false;
        }
    }

    /**
     * A bill link opens the native bill list while the H5 bill app is not installed, and the H5
     * bill app once the app center has installed it from the gateway.
     */
    @Test
    @Config(application = AppCenterServiceTest.RoomyApplication.class)
    public void billLinkGoesToTheH5BillAppOnceInstalled() throws Exception {
        GatewayServer gateway = AccountTestSupport.startGateway();
        try {
            Application app = RuntimeEnvironment.getApplication();
            assertTrue(Nav.from(app).toUri("mybank://bill/index?busiType=TRANSFER"));
            assertEquals(BillListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

            AppCenterHandlers.addApp(gateway, "20000289", "账单", "1.0.0", "www/index.html", "<html><body>账单</body></html>");
            AppCenterService service = (AppCenterService) ServiceManager.findServiceByInterface(AppCenterService.class.getName());
            service.update(0);
            AppCenterServiceTest.awaitAppsReady(service, "20000289");
            assertTrue(Nav.from(app).toUri("mybank://bill/index?busiType=TRANSFER"));
            Intent h5 = shadowOf(app).getNextStartedActivity();
            assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
            assertEquals("20000289", h5.getStringExtra("appId"));
            assertTrue(h5.getStringExtra("url"), h5.getStringExtra("url").contains("/www/index.html?busiType=TRANSFER"));
        } finally {
            gateway.stop();
        }
    }
}
