/*
 * Turns addresses into coordinates, coordinates into addresses, and places a point or keyword into
 * a page of nearby places. Each call maps RPC or HTTP responses into the framework's result
 * models. Forward and reverse lookups run on the caller's thread through an RPC proxy that is
 * looked up again on each call. The four-argument reverse reads and fills a cache held by the
 * instance, so onCreate must run before it. Place searches are checked in doSearchPoi, then handed
 * to a new thread that either queries Foursquare over HTTPS or calls a spatial search RPC, and the
 * listener is called from that thread.
 */
package com.alipay.mobilelbs.biz.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.GeocodeService;
import com.alipay.mobile.framework.service.OnPoiSearchListener;
import com.alipay.mobile.framework.service.OnReGeocodeListener;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.map.exception.GeocodeException;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.SearchPoiRequest;
import com.alipay.mobile.map.model.geocode.Crossroad;
import com.alipay.mobile.map.model.geocode.GeocodeResult;
import com.alipay.mobile.map.model.geocode.PoiItem;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobile.map.model.geocode.RegeocodeRoad;
import com.alipay.mobile.map.model.geocode.StreetNumber;
import com.alipay.mobilelbs.biz.cache.CacheManager;
import com.alipay.mobilelbs.biz.util.LbsLocationUtil;
import com.alipay.mobilelbs.rpc.geo.req.GeocodeRequest;
import com.alipay.mobilelbs.rpc.geo.req.ReGeocodeRequest;
import com.alipay.mobilelbs.rpc.geo.resp.Geocode;
import com.alipay.mobilelbs.rpc.geo.resp.GeocodeResponse;
import com.alipay.mobilelbs.rpc.geo.resp.POI;
import com.alipay.mobilelbs.rpc.geo.resp.POIPB;
import com.alipay.mobilelbs.rpc.geo.resp.ReGeocodeResponse;
import com.alipay.mobilelbs.rpc.geo.resp.Road;
import com.alipay.mobilelbs.rpc.geo.resp.RoadInter;
import com.alipay.mobilelbs.rpc.spatial.search.GeoSearchService;
import com.alipay.mobilelbs.rpc.spatial.search.req.GeoSearchRequestPB;
import com.alipay.mobilelbs.rpc.spatial.search.resp.GeoSearchResponsePB;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Instance state is the cache manager and the two Foursquare credentials. Search threads can
 * overwrite the credentials from config values, so a later search reuses the last non-empty values
 * it read.
 */
public class GeocodeServiceImpl extends GeocodeService {

    protected void onCreate(Bundle bundle) {
        // The four-argument reverse dereferences this field for its cache lookup, so that path
        // needs this method to have run first.
        cacheManager = CacheManager.getInstance();
    }

    /*
     * do nothing.
     */
    protected void onDestroy(Bundle bundle) {
    }

    /**
     * Assigned only in onCreate and used only by the four-argument reverse, which reads from and
     * writes to it.
     */
    private CacheManager cacheManager;
    /**
     * Pipe-separated type filter sent to the spatial search. doSearchPoiByRpc falls back to it
     * whenever the request's types are null or empty.
     */
    private String defaultTypes = "05|0601|0602|0603|0604|0605|0606|0607|0610|0613|0711|072001|08|0901|0902|10|11|1201|1202|120301|120302|130100|1400|1401|1402|1403|1404|1405|1406|1407|1408|1409|1410|1411|1412|150104|150200|150300|170100|1902|190500|190600|190700|22";

    /*
     * geocoder from address.
     */
    @Override
    public List<GeocodeResult> geocode(String address) {

        // Returned on every path. Each error below, including the GeocodeException thrown inside
        // the try, reaches the outer catch and is logged, so callers get an empty or partial list
        // and never an exception.
        List<GeocodeResult> locationResults = new ArrayList<GeocodeResult>();

        try {

            LoggerFactory.getTraceLogger().info("GeocodeServiceImpl", "geocode start :" + address);

            // The proxy is looked up through the application context on each call rather than kept
            // on the instance.
            com.alipay.mobilelbs.rpc.geo.GeocodeService rpcProxy = ((RpcService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(
                            RpcService.class.getName())).getRpcProxy(com.alipay.mobilelbs.rpc.geo.GeocodeService.class);

            GeocodeRequest req = new GeocodeRequest();
            req.address = address;

            GeocodeResponse resp = null;
            try {
                // The wrapped RPC failure is caught by the outer catch a few lines down, so the
                // method returns the still-empty list.
                resp = rpcProxy.geocode(req);
            } catch (Throwable e) {
                throw new GeocodeException(e);
            }

            // A missing status becomes 0, so the check below treats a response without a status
            // the same as an explicit failure status.
            if (resp.status == null) {
                // 强制赋值为0
                resp.status = 0;
            }

            // Any of these conditions throws into the outer catch, ending the call with an empty
            // list.
            if (resp == null || resp.status == 0 || resp.geocodes == null) {
                LoggerFactory.getTraceLogger().info("GeocodeServiceImpl",
                        "geocode resp == null || resp.status == 0 || resp.geocodes == null");
                throw new GeocodeException();
            }

            LoggerFactory.getTraceLogger().info("GeocodeServiceImpl", "geocode resp = " + resp.toString());

            // Each geocode is mapped in its own try. An entry whose latitude or longitude is null
            // makes doubleValue throw, and that entry alone is logged and skipped while the others
            // are still returned in response order.
            for (Geocode geocode : resp.geocodes) {

                try {
                    GeocodeResult result = new GeocodeResult();

                    result.setAdcode(geocode.adcode);
                    result.setCity(geocode.city);
                    result.setCityCode(geocode.cityCode);
                    result.setDistrict(geocode.district);
                    result.setFormatAddress(geocode.address);
                    result.setLatLonPoint(new LatLonPoint(geocode.latitude.doubleValue(), geocode.longitude.doubleValue()));
                    result.setLevel(geocode.level);
                    result.setProvince(geocode.province);
                    result.setTownship(geocode.township);

                    locationResults.add(result);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error("GeocodeServiceImpl", e);
                }

            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("GeocodeServiceImpl", e);
        }

        return locationResults;
    }

    @Override
    public List<ReGeocodeResult> reGeocode(LatLonPoint point, float radius) {
        // Delegates with a null appKey, so the request is sent without an app key.
        return reGeocode(point, radius, null);
    }

    @Override
    public List<ReGeocodeResult> reGeocode(LatLonPoint pt, float radius, String appKey) {

        // Always produces exactly one ReGeocodeResult in a one-element list when the response has
        // a non-zero status, and uses no cache. The address fields, POIs, roads, crossroads and
        // street number are each mapped in a separate try, so a failure in one section leaves the
        // others filled.
        LoggerFactory.getTraceLogger().info("GeocodeServiceImpl", "reGeocode start");

        // A null point raises GeocodeException through sneakyThrow, unlike geocode, which only
        // logs.
        if (pt == null) {
            LoggerFactory.getTraceLogger().error("GeocodeServiceImpl", "point == null");
            throw sneakyThrow(new GeocodeException());
        }

        com.alipay.mobilelbs.rpc.geo.GeocodeService rpcProxy = ((RpcService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(
                        RpcService.class.getName())).getRpcProxy(com.alipay.mobilelbs.rpc.geo.GeocodeService.class);

        ReGeocodeRequest request = new ReGeocodeRequest();
        request.latitude = pt.getLatitude();
        request.longitude = pt.getLongitude();
        // The float radius is truncated toward zero: 99.9 is sent as 99.
        request.radius = (int) radius;
        request.appKey = appKey;

        ReGeocodeResponse resp = null;
        try {
            resp = rpcProxy.regeocodeAll(request);
        } catch (Throwable e) {
            throw sneakyThrow(new GeocodeException(e));
        }

        // A null response or status 0 raises. A non-zero status with no regeocode still yields a
        // result that carries only whichever lists the response holds.
        if (resp == null || resp.status == 0) {
            throw sneakyThrow(new GeocodeException("resp is null"));
        }
        LoggerFactory.getTraceLogger().info("GeocodeServiceImpl", "reGeocode resp = " + resp.toString());

        List<ReGeocodeResult> results = new ArrayList<ReGeocodeResult>();

        ReGeocodeResult result = new ReGeocodeResult();

        if (resp.regeocode != null) {
            try {
                result.setCity(resp.regeocode.city);
                result.setCityCode(resp.regeocode.cityCode);
                result.setDistrict(resp.regeocode.district);
                result.setFormatAddress(resp.regeocode.address);
                result.setProvince(resp.regeocode.province);
                result.setTownship(resp.regeocode.township);
                result.setAdcode(resp.regeocode.adcode);
                result.setCountryCode(resp.regeocode.countryCode);
                result.setMunicipality(resp.regeocode.isMunicipality);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("GeocodeServiceImpl", e);
            }
        }

        if (resp.pois != null) {

            try {

                List<PoiItem> litems = new ArrayList<PoiItem>();

                // Each POI is mapped in its own try. A null distance, latitude or longitude makes
                // unboxing throw, and only that POI is dropped.
                for (POI poi : resp.pois) {

                    try {

                        PoiItem item = new PoiItem();

                        item.setAdName(poi.address);
                        item.setDirection(poi.direction);
                        // The distance is truncated to a whole number: 37.9 becomes 37.
                        item.setDistance((int) poi.distance.doubleValue());
                        item.setLatLonPoint(new LatLonPoint(poi.latitude.doubleValue(), poi.longitude.doubleValue()));
                        item.setPoiId(poi.id);
                        item.setTitle(poi.name);
                        item.setTypeDes(poi.type);
                        item.setTel(poi.tels);

                        litems.add(item);

                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("GeocodeServiceImpl", e);
                    }

                }

                // Set even when every POI failed, giving an empty but non-null list whenever
                // resp.pois was non-null.
                result.setPois(litems);

            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("GeocodeServiceImpl", e);
            }
        }

        if (resp.roads != null) {

            try {

                List<RegeocodeRoad> lroads = new ArrayList<RegeocodeRoad>();

                for (Road road : resp.roads) {

                    try {
                        RegeocodeRoad lroad = new RegeocodeRoad();

                        lroad.setDirection(road.direction);
                        // The double goes through its string form before being parsed as a float:
                        // 12.5 becomes "12.5" and then 12.5f.
                        lroad.setDistance(Float.parseFloat(String.valueOf(Double.valueOf(road.distance.doubleValue()))));
                        lroad.setId(road.id);
                        lroad.setLatLngPoint(new LatLonPoint(road.latitude.doubleValue(), road.longitude.doubleValue()));
                        lroad.setName(road.name);

                        lroads.add(lroad);
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("GeocodeServiceImpl", e);
                    }

                }

                result.setRoads(lroads);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("GeocodeServiceImpl", e);
            }

        }

        if (resp.roadInters != null) {

            try {

                List<Crossroad> lcs = new ArrayList<Crossroad>();

                for (RoadInter rit : resp.roadInters) {

                    try {

                        Crossroad crossroad = new Crossroad();

                        crossroad.setDirection(rit.direction);
                        // floatValue on a null distance throws, which drops only this crossroad.
                        crossroad.setDistance(rit.distance.floatValue());
                        crossroad.setFirstRoadId(rit.firstId);
                        crossroad.setFirstRoadName(rit.firstName);
                        crossroad.setSecondRoadId(rit.secondId);
                        crossroad.setSecondRoadName(rit.secondName);

                        lcs.add(crossroad);

                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("GeocodeServiceImpl", e);
                    }

                }

                result.setCrossroads(lcs);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("GeocodeServiceImpl", e);
            }
        }

        // Street and number come from the same regeocode object but are set in their own try, so a
        // failure in the address block above does not stop them.
        if (resp.regeocode != null) {
            try {
                StreetNumber streetNumber = new StreetNumber();
                streetNumber.setStreet(resp.regeocode.street);
                streetNumber.setNumber(resp.regeocode.number);
                result.setStreetNumber(streetNumber);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("GeocodeServiceImpl", e);
            }
        }

        // At this point the list holds this single result even if every section of the response
        // was null.
        results.add(result);

        return results;
    }

    @Override
    public ReGeocodeResult reverse(LatLonPoint point, float radius, String appKey, int areaLevel) {

        LoggerFactory.getTraceLogger().info("GeocodeServiceImpl", "reverse start ");

        // The proxy is fetched before the null-point check, so the lookup happens even for a call
        // that then raises.
        com.alipay.mobilelbs.rpc.geo.GeocodeService rpcProxy = ((RpcService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(com.alipay.mobilelbs.rpc.geo.GeocodeService.class);

        if (point == null) {
            LoggerFactory.getTraceLogger().error("GeocodeServiceImpl", "point == null");
            throw sneakyThrow(new GeocodeException());
        }

        // Level 0 stands for the default 4. The cache key, the request level and the adcode choice
        // below all start from this adjusted value.
        areaLevel = (areaLevel == 0) ? 4 : areaLevel;
        // A hit is returned as stored, marked fromCache, without any RPC. It also skips the
        // chooseAdcodeByLevel call that fresh results get in this method.
        ReGeocodeResult cache = cacheManager.getReGeocodeFromCache(point.getLatitude(), point.getLongitude(), areaLevel);
        if (cache != null) {
            cache.setFromCache(true);
            LbsLocationUtil.printReGeocodeResult(cache);
            return cache;
        }

        ReGeocodeRequest request = new ReGeocodeRequest();
        request.appKey = appKey;
        request.latitude = point.getLatitude();
        request.longitude = point.getLongitude();
        request.radius = (int) radius;
        // The server is asked for at least level 6: a caller level of 4 sends 6, while 8 sends 8.
        // The caller's level, not the one sent, keys the cache and selects the adcode.
        request.areaLevel = areaLevel >= 6 ? areaLevel : 6;

        ReGeocodeResponse resp = null;
        try {
            resp = rpcProxy.reverse(request);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("GeocodeServiceImpl", "reverse error e = " + e);
            throw sneakyThrow(new GeocodeException(e));
        }

        // Same failure rule as reGeocode: a null response or status 0 raises GeocodeException.
        if (resp == null || resp.status == 0) {
            LoggerFactory.getTraceLogger().info("GeocodeServiceImpl", "reverse resp == null || resp.status == 0");
            throw sneakyThrow(new GeocodeException("resp is null"));
        }

        ReGeocodeResult result = new ReGeocodeResult();
        // Becomes true only after the last field in the block below is set, so any exception
        // inside the block leaves it false.
        boolean mapped = false;

        try {

            if (resp.regeocode != null) {
                LoggerFactory.getTraceLogger().info("GeocodeServiceImpl", "reverse req " + request.toString());
                LoggerFactory.getTraceLogger().info("GeocodeServiceImpl", "reverse resp.regeocode " + resp.regeocode.toString());

                result.setCity(resp.regeocode.city);
                result.setCityCode(resp.regeocode.cityCode);
                result.setDistrict(resp.regeocode.district);
                result.setFormatAddress(resp.regeocode.address);
                result.setProvince(resp.regeocode.province); //省份
                result.setTownship(resp.regeocode.township);
                result.setAdcode(resp.regeocode.adcode);
                result.setChineseMainLand(resp.regeocode.chineseMainLand);
                result.setCountryCode(resp.regeocode.countryCode);
                result.setCountry(resp.regeocode.country);
                result.setCitySimpleName(resp.regeocode.citySimpleName);

                StreetNumber streetNumber = new StreetNumber();
                streetNumber.setStreet(resp.regeocode.street);
                streetNumber.setNumber(resp.regeocode.number);
                result.setStreetNumber(streetNumber);

                result.setChina(resp.regeocode.china);

                result.setMunicipality(resp.regeocode.isMunicipality);

                // Null entries are skipped. Each remaining POI keeps only its name and address,
                // through convertPoi, unlike the fuller mapping in reGeocode.
                if (resp.pois != null) {
                    List<PoiItem> poiItems = new ArrayList<PoiItem>();
                    for (POI poi : resp.pois) {
                        if (poi != null) {
                            poiItems.add(convertPoi(poi));
                        }
                    }

                    result.setPois(poiItems);
                }

                result.setCityAdcode(resp.regeocode.cityAdcode);
                result.setDistrictAdcode(resp.regeocode.districtAdcode);
                mapped = true;
            }
        } catch (Throwable e) {
            // A failure while mapping leaves result with the fields set so far. Execution
            // continues rather than throwing, and that result is not cached.
            LoggerFactory.getTraceLogger().error("GeocodeServiceImpl", "reverse error e = " + e);
        }

        // The result is stored only when resp.regeocode was present and mapped in full, so an
        // empty or partial result is not served from the cache to a later call.
        if (mapped) {
            // The result is stored before chooseAdcodeByLevel runs on the same object below.
            cacheManager.setReGeocodeToCache(point.getLatitude(), point.getLongitude(), result, areaLevel);
        }
        // A result with no regeocode data is still returned, empty and not cached, rather than
        // raising.
        result.setFromCache(false);
        // Reached only for fresh results, because cache hits return earlier.
        LbsLocationUtil.chooseAdcodeByLevel(result, areaLevel);
        return result;
    }

    @Override
    public ReGeocodeResult reverse(LatLonPoint point, float radius, String appKey) {
        // Passes level 0, which the four-argument reverse turns into the default level 4.
        return reverse(point, radius, appKey, 0);
    }

    @Override
    public void reverse(LatLonPoint point, float radius, String appKey, int areaLevel, OnReGeocodeListener listener) {

        // Runs synchronously on the caller's thread. A null listener skips the lookup entirely, so
        // no RPC is made and a null point raises nothing.
        LoggerFactory.getTraceLogger().info("GeocodeServiceImpl", "reverse has OnReGeocodeListener start ");

        if (listener != null) {
            // Any GeocodeException from reverse propagates to the caller, and the listener is not
            // called.
            ReGeocodeResult locationResult = reverse(point, radius, appKey, areaLevel);
            listener.onReGeocoded(locationResult);
        }
    }

    @Override
    public void reverse(LatLonPoint point, float radius, String appKey, OnReGeocodeListener listener) {

        LoggerFactory.getTraceLogger().info("GeocodeServiceImpl", "reverse has OnReGeocodeListener start ");

        if (listener != null) {
            // Same as the area-level overload with level 0, so the default level 4 applies.
            ReGeocodeResult locationResult = reverse(point, radius, appKey, 0);
            listener.onReGeocoded(locationResult);
        }
    }

    /*
     * search poi.
     */
    @Override
    public void searchpoi(Context context, LatLonPoint pt, String keyword, int pagesize, int pagenum, OnPoiSearchListener listener) {
        // Delegates with a null appKey. On the RPC path the listener's class name then takes its
        // place.
        searchpoi(context, null, pt, keyword, pagesize, pagenum, listener);
    }

    @Override
    public void searchpoi(Context context, LatLonPoint pt, String keyword, int pagesize, int pagenum, OnPoiSearchListener listener, int radius) {
        // Same as the overload above, but the caller's radius replaces the fixed 5000.
        searchpoi(context, null, pt, keyword, pagesize, pagenum, listener, radius);
    }

    @Override
    public void cityKeywordSearchPoi(Context context, String cityName, String keyword, int pagesize, int pagenum, OnPoiSearchListener listener) {

        LoggerFactory.getTraceLogger().info("GeocodeServiceImpl", "LBSInfoServiceImpl.cityKeywordSearchPoi start");
    }

    /*
     * search poi has appkey params.
     */
    @Override
    public void searchpoi(Context context, String appKey, LatLonPoint pt, String query, int pagesize, int pagenum, OnPoiSearchListener listener) {

        // Radius is fixed at 5000 and Foursquare is off, so this always takes the RPC path. City,
        // types and accuracy stay as a new SearchPoiRequest leaves them.
        SearchPoiRequest requestCopy = new SearchPoiRequest();
        requestCopy.setLatlng(pt);
        requestCopy.setKeywords(query);
        requestCopy.setPagesize(pagesize);
        requestCopy.setPagenum(pagenum);
        requestCopy.setRadius(5000);
        requestCopy.setByfoursquare(false);
        doSearchPoi(context, listener, requestCopy, appKey);
    }

    @Override
    public void searchpoi(Context context, String appKey, LatLonPoint pt, String query, int pagesize, int pagenum, OnPoiSearchListener listener,
            int radius) {
        SearchPoiRequest requestCopy = new SearchPoiRequest();
        requestCopy.setLatlng(pt);
        requestCopy.setKeywords(query);
        requestCopy.setPagesize(pagesize);
        requestCopy.setPagenum(pagenum);
        // Only the radius differs from the overload above. Foursquare stays off, so the RPC path
        // is used.
        requestCopy.setRadius(radius);
        requestCopy.setByfoursquare(false);
        doSearchPoi(context, listener, requestCopy, appKey);
    }

    /*
     * new search poi 
     */
    @Override
    public void searchpoi(Context context, OnPoiSearchListener listener, SearchPoiRequest request) {
        // Delegates with a null appKey. The request's own isByfoursquare flag picks the backend.
        searchpoi(context, null, listener, request);
    }

    @Override
    public void searchpoi(Context context, String appKey, OnPoiSearchListener listener, SearchPoiRequest request) {
        // The caller-built request is passed through unchanged, so its isByfoursquare flag decides
        // between Foursquare and RPC.
        doSearchPoi(context, listener, request, appKey);
    }

    /**
     * Checks arguments on the caller's thread, then starts one new Thread per call. The listener
     * is called later from that thread, or not at all when a check here fails, since these early
     * returns give no callback.
     */
    private void doSearchPoi(final Context context, final OnPoiSearchListener listener, final SearchPoiRequest request, final String appKey) {
        if (request == null) {
            LoggerFactory.getTraceLogger().error("GeocodeServiceImpl", "request = null");
            return;
        }

        if (listener == null) {
            LoggerFactory.getTraceLogger().error("GeocodeServiceImpl", "listener = null");
            return;
        }

        // Get latlng/keywords
        final LatLonPoint latlng = request.getLatlng();
        final String keywords = request.getKeywords();
        // A search needs a point or non-empty keywords. Otherwise it returns silently without
        // calling the listener.
        if ((latlng == null) && TextUtils.isEmpty(keywords)) {
            LoggerFactory.getTraceLogger().error("GeocodeServiceImpl", "latlng = null && keywords = null");
            return;
        }

        // For the RPC path these values are read before the thread starts, so later changes to the
        // request do not affect that search. The Foursquare path reads the request itself from
        // inside its thread.
        final int pagesize = request.getPagesize();
        final int pagenum = request.getPagenum();
        final int radius = request.getRadius();
        final String city = request.getCity();
        final String types = request.getTypes();
        final float accuracy = request.getAccuracy();

        if (latlng != null) {
            LoggerFactory.getTraceLogger().info("GeocodeServiceImpl",
                    "switchSearchPoi keywords = " + keywords + " | " + "pagesize = " + pagesize + " | " + "pagenum = " + pagenum + " | " + "radius = "
                            + radius + " | " + "latitude = " + latlng.getLatitude() + " | " + "longitude = " + latlng.getLongitude() + " | "
                            + "isByfoursquare = " + request.isByfoursquare() + "|appKey = " + appKey);
        } else {
            LoggerFactory.getTraceLogger().info("GeocodeServiceImpl",
                    "switchSearchPoi keywords = " + keywords + " | " + "pagesize = " + pagesize + " | " + "pagenum = " + pagenum + " | " + "radius = "
                            + radius + " | " + "latitude = 0.0 | " + "longitude = 0.0 | " + "isByfoursquare = " + request.isByfoursquare() + "|appKey = "
                            + appKey);
        }

        // The flag picks the backend. Neither branch is pooled or limited, so each search costs a
        // thread.
        if (request.isByfoursquare()) {
            // 走fourSquare的逻辑
            new Thread(new Runnable() {
                public final void run() {
                    doSearchPoiByFoursquare(context, listener, request);
                }
            }).start();
        } else {
            // 走rpc的逻辑
            new Thread(new Runnable() {
                public final void run() {
                            GeocodeServiceImpl.this.doSearchPoiByRpc(latlng, keywords, pagesize, pagenum,
                                    listener, radius, appKey, city, types, accuracy);
                }
            }).start();
        }
    }

    /**
     * Sends one GET to the Foursquare venue search and parses response.venues into PoiItems. When
     * at least one venue parses, the listener gets that list with the caller's page number. Every
     * other outcome reports null with page -1. doSearchPoi runs it on a background thread, but it
     * is public and blocks whichever thread calls it.
     */
    public void doSearchPoiByFoursquare(Context context, OnPoiSearchListener listener, SearchPoiRequest request) {

        String language = null;
        try {
            language = context.getResources().getConfiguration().locale.getLanguage();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("GeocodeServiceImpl", e);
        }
        String languageCode = "";
        // Only these twelve language codes are passed on as a locale parameter. Any other
        // language, or a locale lookup that failed, leaves the parameter off.
        if (!TextUtils.isEmpty(language)
                && ("en".equals(language) || "es".equals(language) || "fr".equals(language) || "de".equals(language) || "it".equals(language)
                        || "ja".equals(language) || "th".equals(language) || "tr".equals(language) || "ko".equals(language) || "ru".equals(language)
                        || "pt".equals(language) || "id".equals(language))) {
            languageCode = "&locale=" + language;
        }

        if (request != null && request.getLatlng() != null) {
            LoggerFactory.getTraceLogger().info("GeocodeServiceImpl",
                    "doSearchPoiByFoursquare start keywords = " + request.getKeywords() + " | " + "pagesize = " + request.getPagesize() + " | "
                            + "pagenum = " + request.getPagenum() + " | " + "radius = " + request.getRadius() + " | " + "latitude = "
                            + request.getLatlng().getLatitude() + " | " + "longitude = " + request.getLatlng().getLongitude() + " | "
                            + "language = " + languageCode);
        }

        // check args
        if (listener == null) {
            // The request details are logged before this check, so a call without a listener still
            // leaves a start entry in the log.
            LoggerFactory.getTraceLogger().info("GeocodeServiceImpl", "got POI mOnSearchListener mOnSearchListener = null");
            return;
        }
        if (request == null) {
            LoggerFactory.getTraceLogger().error("GeocodeServiceImpl", "request == null");
            return;
        }

        // init monitor
        Performance performance = new Performance();
        performance.setSubType("AP_FOURSQUARE_SEARCH_POI");
        performance.setParam1(listener.getClass().getName());

        long start = System.currentTimeMillis();
        try {

            HttpURLConnection con;
            List<PoiItem> items = new ArrayList<PoiItem>();
            // Without a point the search is centred at 0.0,0.0.
            String ll = "0.0,0.0";
            if (request != null && request.getLatlng() != null) {
                ll = String.valueOf(request.getLatlng().getLatitude()) + "," + String.valueOf(request.getLatlng().getLongitude());
            }

            // get client_id/client_secret
            String client_id = getConfigValue("android_foursquare_client_id");
            // A config value replaces the matching instance field only when it is non-empty. The
            // replacement stays on the instance, so later searches keep it even if the config
            // value is later missing.
            String client_secret = getConfigValue("android_foursquare_client_secret");
            LoggerFactory.getTraceLogger().info("GeocodeServiceImpl",
                    "doSearchPoiByFoursquare switchValue client_id = " + client_id + " | client_secret = "
                            + (TextUtils.isEmpty(client_secret) ? "" : "***"));
            if (!TextUtils.isEmpty(client_id)) {
                foursquareClientId = client_id;
            }
            if (!TextUtils.isEmpty(client_secret)) {
                foursquareClientSecret = client_secret;
            }

            // build request url
            URL url = new URL("https://api.foursquare.com/v2/venues/search?client_id=" + foursquareClientId + "&client_secret="
                    + foursquareClientSecret + "&v=20140503&ll=" + ll + "&limit=" + request.getPagesize() + "&query="
                    + URLEncoder.encode(String.valueOf(request.getKeywords()), "UTF-8") + languageCode);

            // the query holds the client secret, so only host and path are logged
            LoggerFactory.getTraceLogger().info("GeocodeServiceImpl", "Opening URL " + url.getHost() + url.getPath());

            // limit carries the page size, but pagenum is not sent, so each call asks for the same
            // leading results and only echoes pagenum back. Null keywords go out as the text
            // "null" through String.valueOf.
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.setDoInput(true);
            con.connect();
            // The whole body is read into one string. streamToString drops line breaks, which the
            // JSON parser does not need.
            String responseString = streamToString(con.getInputStream());

            // The cast expects a JSON object. A missing "response" or "venues" key throws into the
            // catch below and reports failure.
            JSONObject jResponse = (JSONObject) new JSONTokener(responseString).nextValue();
            JSONArray jsonArray = jResponse.getJSONObject("response").getJSONArray("venues");
            LoggerFactory.getTraceLogger().info("GeocodeServiceImpl", "json = " + jsonArray.toString());

            int length = jsonArray.length();
            if (length > 0) {

                for (int i = 0; i < length; i++) {
                    // Each venue must have id, location, lat and lng. getString, getJSONObject and
                    // getDouble throw when one is missing, and only that venue is skipped. The
                    // name falls back to "unknown name", and the other location fields are
                    // optional.
                    JSONObject json = (JSONObject) jsonArray.get(i);
                    try {
                        PoiItem item = new PoiItem();
                        item.setPoiId(json.getString("id"));

                        String name = "unknown name";
                        if (json.has("name")) {
                            name = json.getString("name");
                        }
                        item.setTitle(name);
                        final JSONObject jsonObjectLocation = json.getJSONObject("location");

                        if (jsonObjectLocation.has("address")) {
                            item.setSnippet(jsonObjectLocation.getString("address"));
                        }

                        LatLonPoint p = new LatLonPoint();
                        double lat = jsonObjectLocation.getDouble("lat");
                        double lng = jsonObjectLocation.getDouble("lng");
                        p.setLatitude(lat);
                        p.setLongitude(lng);
                        item.setLatLonPoint(p);

                        if (jsonObjectLocation.has("postalCode")) {
                            item.setPostcode(jsonObjectLocation.getString("postalCode"));
                        }
                        if (jsonObjectLocation.has("distance")) {
                            int distance = jsonObjectLocation.getInt("distance");
                            item.setDistance(distance);
                        }
                        if (jsonObjectLocation.has("city")) {
                            item.setCityName(jsonObjectLocation.getString("city"));
                        }
                        if (jsonObjectLocation.has("state")) {
                            item.setProvinceName(jsonObjectLocation.getString("state"));
                        }

                        if (jsonObjectLocation.has("country")) {
                            item.setCountry(jsonObjectLocation.getString("country"));
                        }

                        items.add(item);
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("GeocodeServiceImpl", "doSearchPoiByFoursquare e = ", e);
                    }
                }
            } else {
                // Reads the HTTP error stream only for the log. When there is none, streamToString
                // returns "".
                String errorString = streamToString(con.getErrorStream());
                LoggerFactory.getTraceLogger().info("GeocodeServiceImpl",
                        "doSearchPoiByFoursquare length = 0 or error = " + errorString);
                listener.onPoiSearched(null, -1, request.getPagesize());
                performance.setParam2("0");
                performance.addExtParam("success", "F");
                return;
            }
            LoggerFactory.getTraceLogger().info("GeocodeServiceImpl", "doSearchPoiByFoursquare success items.count = " + items.size());
            // Venues came back but none parsed. This is reported as failure, and the monitor
            // success fields are left unset.
            if (items.size() == 0) {
                listener.onPoiSearched(null, -1, request.getPagesize());
            } else {
                listener.onPoiSearched(items, request.getPagenum(), request.getPagesize());
                // param2 records the venue count from the response, which can exceed the number of
                // items delivered when some venues were skipped.
                performance.setParam2(String.valueOf(length));
                performance.addExtParam("success", "T");
            }
        } catch (Throwable e) {
            // Any failure from building the URL through parsing ends here with the same null and
            // -1 report.
            listener.onPoiSearched(null, -1, request.getPagesize());
            LoggerFactory.getTraceLogger().error("GeocodeServiceImpl", "doSearchPoiByFoursquare Exception:", e);
        }

        long spendTimes = System.currentTimeMillis() - start;
        performance.setParam3(String.valueOf(spendTimes));

        // Emits one performance record per search that got past the argument checks and did not
        // take the empty-venues return.
        LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, performance);
    }

    /**
     * Runs on the thread started by doSearchPoi. It sends one placeAround request and reports the
     * whole page to the listener, or null with page -1 on failure.
     */
    private void doSearchPoiByRpc(LatLonPoint latlng, String keywords, int pagesize, int pagenum, OnPoiSearchListener listener, int radius,
            String appKey, String city, String types, float accuracy) {
        // check params
        if (listener == null) {
            LoggerFactory.getTraceLogger().error("GeocodeServiceImpl", "listener == null");
            return;
        }

        // log request params
        if (latlng != null) {
            LoggerFactory.getTraceLogger().info(
                    "GeocodeServiceImpl",
                    "doSearchPoiByRpc by rpc start keywords = " + keywords + "|" + "pagesize = " + pagesize + "|" + "pagenum = " + pagenum + "|"
                            + "radius = " + radius + "|" + "latitude = " + latlng.getLatitude() + "|" + "longitude = " + latlng.getLongitude() + "|"
                            + "city = " + city + "|" + "appKey = " + appKey + "|" + "types = " + types);
        } else {
            LoggerFactory.getTraceLogger().info(
                    "GeocodeServiceImpl",
                    "doSearchPoiByRpc by rpc start keywords = " + keywords + "|" + "pagesize = " + pagesize + "|" + "pagenum = " + pagenum + "|"
                            + "radius = " + radius + "|" + "latitude = 0.0|" + "longitude = 0.0|" + "city = " + city + "|" + "appKey = " + appKey + "|"
                            + "types = " + types);
        }

        if (TextUtils.isEmpty(appKey)) {
            // An empty appKey is replaced by the listener's runtime class name, so each listener
            // class is identified to the service by its own name.
            appKey = listener.getClass().getName();
        }

        // init monitor
        Performance performance = new Performance();
        performance.setSubType("AP_FOURSQUARE_SEARCH_POI");
        performance.setParam1(listener.getClass().getName());
        long start = System.currentTimeMillis();

        // Looked up on each search, like the geocode proxies above.
        GeoSearchService geoSearchService = ((RpcService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(GeoSearchService.class);

        // Build request
        GeoSearchRequestPB requestPb = new GeoSearchRequestPB();
        requestPb.appKey = appKey;
        if (latlng != null) {
            requestPb.latitude = latlng.getLatitude();
            requestPb.longitude = latlng.getLongitude();
        }
        requestPb.keywords = keywords;
        requestPb.radius = radius;
        // Callers number pages from 0 and the server from 1: pagenum 0 sends page 1, pagenum 2
        // sends page 3. offset carries the page size.
        requestPb.page = pagenum + 1;
        requestPb.offset = pagesize;
        requestPb.accuracy = accuracy;
        // 走原逻辑
        if (TextUtils.isEmpty(types)) {
            requestPb.types = defaultTypes;
        } else {
            requestPb.types = types;
        }
        requestPb.sortrule = "weight";
        requestPb.city = city;

        // Request to service
        GeoSearchResponsePB responsePb = null;
        try {
            // An RPC failure is logged and leaves responsePb null, so it takes the failure branch
            // below instead of propagating out of the thread.
            responsePb = geoSearchService.placeAround(requestPb);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("GeocodeServiceImpl", "geoSearchService error", e);
        }
        // A null response, status 0 or a missing POI list all report null with page -1 and record
        // success F.
        if (responsePb == null || responsePb.status == 0 || responsePb.pois == null) {
            LoggerFactory.getTraceLogger().info("GeocodeServiceImpl",
                    "geoSearchService resp == null || geoSearchService.status == 0 || resp.pois == null");
            listener.onPoiSearched(null, -1, pagesize);
            performance.setParam2("0");
            performance.addExtParam("success", "F");
        } else {
            LoggerFactory.getTraceLogger().info("GeocodeServiceImpl", "geoSearchService resp resp.pois.size = " + responsePb.pois.size());
            // The response's monitor value is attached to every item converted from this response.
            String dtLogMonitor = responsePb.dtLogMonitor;
            List<PoiItem> items = new ArrayList<PoiItem>();
            // Null entries are skipped, so the delivered count can be lower than resp.pois.size().
            for (POIPB poi : responsePb.pois) {
                if (poi != null) {
                    PoiItem item = convertPoiPb(poi, dtLogMonitor);
                    items.add(item);
                    LoggerFactory.getTraceLogger().info(
                            "GeocodeServiceImpl",
                            "poiItem id = " + poi.id + "  | snippet = " + poi.address + "  | title = " + poi.name);
                }
            }
            LoggerFactory.getTraceLogger().info("GeocodeServiceImpl", "got POI mOnSearchListener != null items.count = " + items.size());
            // pagenum is echoed as the caller gave it, not the 1-based page sent to the server.
            listener.onPoiSearched(items, pagenum, pagesize);
            performance.setParam2("" + items.size());
            performance.addExtParam("success", "T");
        }

        // elapsed time
        start = System.currentTimeMillis() - start;
        performance.setParam3(String.valueOf(start));
        LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, performance);
    }

    /*
     * get switch value
     */
    private static String getConfigValue(String key) {
        // Returns "" when the application context or ConfigService is unavailable. Otherwise it
        // returns whatever getConfig gives for the key.
        String switchValue = "";
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        if (microApplicationContext == null) {
            LoggerFactory.getTraceLogger().info("GeocodeServiceImpl", "microApplicationContext not found");
            return switchValue;
        }
        ConfigService configService = (ConfigService) microApplicationContext.getExtServiceByInterface(ConfigService.class.getName());
        if (configService != null) {
            switchValue = configService.getConfig(key);
            // values may be credentials, so only their presence is logged
            LoggerFactory.getTraceLogger().info("GeocodeServiceImpl", "key = " + key + "|hasValue = " + !TextUtils.isEmpty(switchValue));
        } else {
            LoggerFactory.getTraceLogger().info("GeocodeServiceImpl", "ConfigService not found");
        }
        return switchValue;
    }

    /**
     * Joins lines without separators: "a\nb" becomes "ab". A null stream gives "", and a read
     * error returns the text read so far. The stream is closed in every non-null case.
     * InputStreamReader decodes with the platform default charset.
     */
    private static String streamToString(InputStream is) {

        if (is != null) {
            StringBuilder sb = new StringBuilder();
            String line;

            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                while ((line = reader.readLine()) != null)
                    sb.append(line);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().info("GeocodeServiceImpl", "streamToString IOException e = " + e.getMessage());
            } finally {
                try {
                    is.close();
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().info("GeocodeServiceImpl", "streamToString finally IOException e = " + e.getMessage());
                }
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * These credentials go into the Foursquare URL. doSearchPoiByFoursquare replaces each one with
     * its config value whenever that value is non-empty.
     */
    private String foursquareClientId = "YOUR_FOURSQUARE_CLIENT_ID";

    private String foursquareClientSecret = "YOUR_FOURSQUARE_CLIENT_SECRET";

    /**
     * doSearchPoiByRpc calls this once per non-null POI, passing the same monitor value for every
     * item from one response.
     */
    private static PoiItem convertPoiPb(POIPB poi, String dtLogMonitor) {
        PoiItem item = new PoiItem();
        // Fields are copied in order. A null distance is skipped. Any other exception is logged
        // and leaves only the fields set before it, including no dtLogMonitor.
        try {
            item.setAdCode(poi.adcode);
            item.setAdName(poi.adname);
            item.setCityCode(poi.citycode);
            item.setCityName(poi.cityname);
            item.setDirection(poi.direction);
            if (poi.distance != null) {
                item.setDistance(poi.distance.intValue());
            }
            item.setEmail(poi.email);
            LatLonPoint latLonPoint = new LatLonPoint();
            latLonPoint.setLatitude(poi.latitude);
            latLonPoint.setLongitude(poi.longitude);
            item.setLatLonPoint(latLonPoint);
            item.setPoiId(poi.id);
            item.setPostcode(poi.postcode);
            item.setProvinceCode(poi.pcode);
            item.setProvinceName(poi.pname);
            item.setSnippet(poi.address);
            item.setTel(poi.tels);
            item.setTitle(poi.name);
            item.setTypeDes(poi.typedes);
            item.setWebsite(poi.website);
            item.setShopID(poi.shopid);
            item.setMunicipality(poi.municipality);
            item.setDtLogMonitor(dtLogMonitor);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("GeocodeServiceImpl", e);
        }
        return item;
    }

    private static PoiItem convertPoi(POI poi) {
        // Copies only the address as snippet and the name as title. Any exception is swallowed, so
        // the item can come back with neither set.
        PoiItem item = new PoiItem();
        try {
            item.setSnippet(poi.address);
            item.setTitle(poi.name);
        } catch (Exception e) {
        }
        return item;
    }

    /*
     * Throws a possibly checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Callers write throw sneakyThrow(...) so the compiler sees a throw statement. T is
        // inferred as RuntimeException there, and because the cast is erased at run time the
        // original exception propagates unchanged. This method never returns normally.
        throw (T) thrown;
    }

}
