package com.norriria.android.phone.appcenter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.alipay.mobile.nebulacore.util.FileUtil;
import com.norriria.android.phone.MYApplicationDelegate;
import com.norriria.android.phone.RobolectricApplication;
import com.norriria.android.phone.appcenter.tools.AppCenterCheckActivity;
import com.norriria.android.phone.appcenter.ui.AppCenterActivity;
import com.norriria.android.phone.appcenter.util.AppUtils;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.AppCenterService;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;

import com.norriria.gateway.GatewayServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app center as the start registers it (ServiceLoader → AppCenterServiceImpl): it installs the
 * offline H5 apps bundled in the assets, then announces "apps ready", which MainActivity waits for.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCenterServiceTest {

    /** A device whose data partition has room: the asset install checks it when the app starts. */
    public static class RoomyApplication extends RobolectricApplication {
        @Override
        protected void attachBaseContext(android.content.Context base) {
            ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 500000, 500000);
            super.attachBaseContext(base);
        }
    }

    /**
     * Waits for this application's app center: the flag alone is process-wide, and an earlier test's
     * app center (its worker and its main-thread posts outlive that test) may set it.
     */
    public static void awaitAppsReady(AppCenterService service, String appId) throws InterruptedException {
        // each listed app without a bundled package costs FileHelper.delete's 1 s wait (15 of them)
        long deadline = System.currentTimeMillis() + 40000;
        while ((service.getAppInfo(appId) == null || !MYApplicationDelegate.sAppCenterFinished)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    @Config(application = RoomyApplication.class)
    public void installsBundledAppsAndAnnouncesReady() throws InterruptedException {
        // the flag is process-wide: an earlier test's application may have set it already
        MYApplicationDelegate.sAppCenterFinished = false;
        AppCenterService service = (AppCenterService) ServiceManager.findServiceByInterface(AppCenterService.class.getName());
        assertNotNull(service);
        awaitAppsReady(service, "20000213");
        assertTrue(MYApplicationDelegate.sAppCenterFinished);

        // the bundled package is unpacked into the app's install folder
        AppCenterService.AppInfo risk = service.getAppInfo("20000213");
        assertNotNull(risk);
        assertEquals("0.0.1", risk.version);
        assertTrue(new File(risk.installedPath, "20000213.tar").exists());
        // a listed app without a bundled package is not installed
        assertNull(service.getAppInfo("20000226"));

        // the app list screen, opened by its route, shows the installed apps
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(from).toUri("mybank://appcenter/index");
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(AppCenterActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Uri.parse("mybank://appcenter/index"), started.getData());
        AppCenterActivity list = Robolectric.buildActivity(AppCenterActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView listView = (ListView) list.findViewById(com.norriria.android.phone.appcenter.R.id.listview);
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("风险评测", ((TextView) row.findViewById(com.norriria.android.phone.appcenter.R.id.name_view)).getText().toString());
        // tapping the row opens that app
        listView.performItemClick(row, 0, 0);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(H5Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("20000213", opened.getStringExtra("appId"));
    }

    /**
     * The offline link of an installed app opens its launch page, which the container answers from
     * the app's installed package.
     */
    @Test
    @Config(application = RoomyApplication.class)
    public void offlineLinkLoadsThePackagesOwnPage() throws Exception {
        MYApplicationDelegate.sAppCenterFinished = false;
        awaitAppsReady((AppCenterService) ServiceManager.findServiceByInterface(AppCenterService.class.getName()), "20000213");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Nav.from(app).toUri("mybank://h5app/offline?appId=20000213"));
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView webView = (WebView) h5.getH5Page().getContentView();
        final Uri url = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> "getUrl".equals(method.getName()) ? url : null);
        WebResourceResponse page = shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, request);
        assertTrue(url.toString(), FileUtil.read(page.getData()).contains("<title>风险评测</title>"));
    }

    /**
     * The gateway offers its offline apps: an update installs them, so the list screen shows them,
     * and the check screen downloads each package and finds its pages the same as online.
     */
    @Test
    @Config(application = RoomyApplication.class)
    public void gatewayAppsAreInstalledListedAndChecked() throws Exception {
        GatewayServer gateway = GatewayServer.start(0);
        try {
            RpcService rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
            rpcService.getConfig().getRpcParams().setGwUrl(gateway.getUrl());
            AppCenterService service = (AppCenterService) ServiceManager.findServiceByInterface(AppCenterService.class.getName());
            service.update(0);
            awaitAppsReady(service, "20000290");
            assertEquals("0.0.2", service.getAppInfo("20000290").version);
            assertEquals("https://20000290.h5app.example/www/jiebei.html", service.getAppInfo("20000290").mainUrl);

            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            Nav.from(from).toUri("mybank://appcenter/index");
            AppCenterActivity list = Robolectric.buildActivity(AppCenterActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            ListView listView = (ListView) list.findViewById(com.norriria.android.phone.appcenter.R.id.listview);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                View row = listView.getAdapter().getView(i, null, listView);
                names.add(((TextView) row.findViewById(com.norriria.android.phone.appcenter.R.id.name_view)).getText().toString());
            }
            assertTrue(names.toString(), names.contains("通用包"));

            Nav.from(from).toUri("mybank://appcenter/check");
            Intent started = shadowOf(from).getNextStartedActivity();
            assertEquals(AppCenterCheckActivity.class.getName(), started.getComponent().getClassName());
            AppCenterCheckActivity check = Robolectric.buildActivity(AppCenterCheckActivity.class, started).setup().get();
            ListView checked = (ListView) check.findViewById(com.norriria.android.phone.appcenter.R.id.listview);
            long deadline = System.currentTimeMillis() + 15000;
            while (checked.getAdapter().getCount() < 3 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("check started.", checked.getAdapter().getItem(0));
            assertEquals("20000290 ok", checked.getAdapter().getItem(1));
            assertEquals("check finished.", checked.getAdapter().getItem(2));
        } finally {
            gateway.stop();
        }
    }

    /** toBundle keeps a launch parameter's nested object and array as their JSON text. */
    @Test
    public void toBundleKeepsNestedJson() throws Exception {
        Bundle bundle = AppUtils.toBundle(null, new JSONObject("{\"o\":{\"a\":1},\"l\":[2]}"));
        assertEquals("{\"a\":1}", bundle.getString("o"));
        assertEquals("[2]", bundle.getString("l"));
    }
}
