package com.alipay.mobilelbs.biz.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.GeocodeService;
import com.alipay.mobile.framework.service.LBSInfoService;
import com.alipay.mobile.map.exception.GeocodeException;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The location services the app's start registers (ServiceLoader), found through the mPaaS service lookup:
 * a location request answered from Android's LocationManager, and a reverse geocode through the RPC gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationServicesTest {
    private Application app;
    private GatewayServer gateway;
    private MicroApplicationContext services;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        gateway = GatewayServer.start(0);
        RpcService rpcService = ServiceManager.findServiceByInterface(RpcService.class.getName());
        rpcService.getConfig().getRpcParams().setGwUrl(gateway.getUrl());
        services = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    private static class Recorder implements LBSInfoService.LBSInfoListener {
        final List<com.alipay.mobilelbs.common.service.facade.vo.Location> changed =
                new ArrayList<com.alipay.mobilelbs.common.service.facade.vo.Location>();
        final List<Integer> failed = new ArrayList<Integer>();

        @Override
        public void onLBSInfoChanged(com.alipay.mobilelbs.common.service.facade.vo.Location location) {
            changed.add(location);
        }

        @Override
        public void onGetLBSInfoFailed(int errorCode) {
            failed.add(errorCode);
        }
    }

    @Test
    public void locationRequestIsAnsweredWithTheDevicesFix() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        LBSInfoService lbsInfoService = services.findServiceByInterface(LBSInfoService.class.getName());
        Recorder recorder = new Recorder();
        lbsInfoService.requestLBSInfoUpdates(recorder);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.changed.isEmpty());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2741);
        fix.setLongitude(120.1551);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, recorder.changed.size());
        com.alipay.mobilelbs.common.service.facade.vo.Location location = recorder.changed.get(0);
        assertEquals(30.2741, location.latitude, 1e-9);
        assertEquals(120.1551, location.longitude, 1e-9);
        assertEquals(12.0, location.accuracy, 1e-6);
        assertEquals(String.valueOf(fix.getTime()), location.extraInfos.get("time"));
        // the first wifi entry is the connected network or the placeholder
        assertFalse(location.wifiInfos.isEmpty());

        // a second fix after the answer reaches nobody: the request was for one fix
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, recorder.changed.size());
        assertTrue(recorder.failed.isEmpty());
    }

    @Test
    public void locationRequestWithoutPermissionFails() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        LBSInfoService lbsInfoService = services.findServiceByInterface(LBSInfoService.class.getName());
        Recorder recorder = new Recorder();
        lbsInfoService.requestLBSInfoUpdates(recorder);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.changed.isEmpty());
        assertEquals(LBSLocationManagerProxy.ERROR_NO_PERMISSION, (int) recorder.failed.get(0));

        // compensation: with no config the codes 12, 4 and -1 are not compensated
        Recorder compensate = new Recorder();
        lbsInfoService.requestLBSInfoCompensate(app, compensate, 12, "test");
        assertEquals(0, (int) compensate.failed.get(0));
    }

    @Test
    public void reverseGeocodeGoesThroughTheGatewayThenTheCache() throws Exception {
        final AtomicInteger calls = new AtomicInteger();
        final List<JSONObject> requests = new ArrayList<JSONObject>();
        gateway.register("alipay.mobilelbs.geo.reverse", new GatewayServer.Handler() {
            @Override
            public Object handle(GatewayServer.Call call) {
                calls.incrementAndGet();
                requests.add(call.arg(0));
                JSONObject regeocode = new JSONObject();
                regeocode.put("country", "China");
                regeocode.put("province", "Zhejiang");
                regeocode.put("city", "Hangzhou");
                regeocode.put("district", "Xihu");
                regeocode.put("adcode", "330106001");
                regeocode.put("cityAdcode", "330100");
                regeocode.put("districtAdcode", "330106");
                regeocode.put("street", "Wensan Road");
                regeocode.put("number", "90");
                JSONObject resp = new JSONObject();
                resp.put("status", 1);
                resp.put("regeocode", regeocode);
                return resp;
            }
        });

        GeocodeService geocodeService = services.findServiceByInterface(GeocodeService.class.getName());
        LatLonPoint point = new LatLonPoint(30.2741, 120.1551);
        ReGeocodeResult result = geocodeService.reverse(point, 100f, "test", 4);
        assertEquals("Hangzhou", result.getCity());
        assertEquals("Wensan Road", result.getStreetNumber().getStreet());
        assertFalse(result.isFromCache());
        // level 4 is a city: the city's adcode; the server is asked at level 6 at least
        assertEquals("330100", result.getAdcode());
        assertEquals(6, requests.get(0).getIntValue("areaLevel"));
        assertEquals(30.2741, requests.get(0).getDoubleValue("latitude"), 1e-9);

        // the same point and level again comes from the cache, without a call
        ReGeocodeResult again = geocodeService.reverse(point, 100f, "test", 4);
        assertTrue(again.isFromCache());
        assertEquals("Hangzhou", again.getCity());
        assertEquals(1, calls.get());

        // level 8 is not cached yet: a call, and the finest adcode is kept
        ReGeocodeResult fine = geocodeService.reverse(point, 100f, "test", 8);
        assertEquals("330106001", fine.getAdcode());
        assertEquals(2, calls.get());
    }

    @Test
    public void reverseGeocodeFailuresThrowGeocodeException() {
        gateway.register("alipay.mobilelbs.geo.reverse", new GatewayServer.Handler() {
            @Override
            public Object handle(GatewayServer.Call call) {
                JSONObject resp = new JSONObject();
                resp.put("status", 0);
                return resp;
            }
        });
        GeocodeService geocodeService = services.findServiceByInterface(GeocodeService.class.getName());
        for (LatLonPoint point : new LatLonPoint[]{null, new LatLonPoint(31.2304, 121.4737)}) {
            try {
                geocodeService.reverse(point, 100f, "test", 4);
                fail("no GeocodeException for " + point);
            } catch (Exception e) {
                assertTrue(String.valueOf(e), e instanceof GeocodeException);
            }
        }
    }

    @Test
    public void reverseGeocodeWithoutAnAddressIsNotCached() {
        final AtomicInteger calls = new AtomicInteger();
        gateway.register("alipay.mobilelbs.geo.reverse", new GatewayServer.Handler() {
            @Override
            public Object handle(GatewayServer.Call call) {
                JSONObject resp = new JSONObject();
                resp.put("status", 1);
                // the first answer has no address, the next one has
                if (calls.incrementAndGet() > 1) {
                    JSONObject regeocode = new JSONObject();
                    regeocode.put("city", "Shenzhen");
                    resp.put("regeocode", regeocode);
                }
                return resp;
            }
        });
        GeocodeService geocodeService = services.findServiceByInterface(GeocodeService.class.getName());
        LatLonPoint point = new LatLonPoint(22.5431, 114.0579);
        geocodeService.reverse(point, 100f, "test", 4);
        ReGeocodeResult again = geocodeService.reverse(point, 100f, "test", 4);
        assertFalse(again.isFromCache());
        assertEquals("Shenzhen", again.getCity());
        assertEquals(2, calls.get());
    }

    /** The gateway's own places: a fix gets the address of the nearest one, at the level asked for. */
    @Test
    public void reverseGeocodeAnswersTheNearestPlace() {
        GeocodeService geocodeService = services.findServiceByInterface(GeocodeService.class.getName());
        ReGeocodeResult shanghai = geocodeService.reverse(new LatLonPoint(31.2200, 121.4700), 100f, "test", 5);
        assertEquals("上海市", shanghai.getCity());
        assertEquals("310101", shanghai.getAdcode());
        ReGeocodeResult hangzhou = geocodeService.reverse(new LatLonPoint(30.2600, 120.1200), 100f, "test", 4);
        assertEquals("浙江省杭州市西湖区文三路90号", hangzhou.getFormatAddress());
        assertEquals("330100", hangzhou.getAdcode());
    }
}
