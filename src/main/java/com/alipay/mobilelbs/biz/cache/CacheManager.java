/*
 * Acts as a single, lazily created entry point over two caches: one of recent locations and one of
 * reverse-geocode results. Location writes skip null and (0, 0) points. Reverse-geocode reads and
 * writes touch their cache only for levels 1 to 8, and level 0 is treated as 4.
 * getLBSModelFromCache joins the two: it gathers locations no older than the interval, newest
 * first, and asks the reverse-geocode cache for the first one with a stored result, falling back
 * to the newest location alone.
 */
package com.alipay.mobilelbs.biz.cache;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobilelbs.biz.model.LBSModel;
import com.alipay.mobilelbs.biz.util.LbsLocationUtil;

import java.util.List;

public class CacheManager {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile CacheManager instance;
    private LocationCacheManager locationCache;
    private ReGeoCacheManager reGeoCache;

    private CacheManager() {
        locationCache = new LocationCacheManager();
        reGeoCache = new ReGeoCacheManager();
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns an empty LBSModel when interval is zero or negative, or when no cached location is
     * at most interval ms old. Otherwise it returns the model for the first location with a cached
     * result, or else a model holding only the newest location. Example: level 0 becomes 4 and is
     * looked up, while level 9 or -1 skips the reverse-geocode cache and keeps just the location.
     */
    public final LBSModel getLBSModelFromCache(long interval, int regeocodeLevel) {
        LoggerFactory.getTraceLogger().info(CacheManager.class.getSimpleName(),
                "getLBSLocationAndReGeocodeFromCache, regeoCode=" + regeocodeLevel + ",interval="
                        + interval);
        if (regeocodeLevel == 0) {
            regeocodeLevel = 4;
        }
        if (interval <= 0) {
            return new LBSModel();
        }
        LBSModel lbsModel = new LBSModel();

        List<LBSLocation> lbsLocations = locationCache.getLBSLocationsFromCache(interval);
        if (lbsLocations.isEmpty()) {
            LoggerFactory.getTraceLogger().info(
                    "CacheManager",
                    "getLBSLocationAndReGeocodeFromCache, resultList == null || isEmpty");
            return lbsModel;
        }

        // Index 0 is the newest match, since the location cache returns matches newest first.
        LBSLocation lastLbsLocation = lbsLocations.get(0);
        if (regeocodeLevel > 0 && regeocodeLevel <= 8) {
            LBSModel model = reGeoCache.getLBSModelByLocations(lbsLocations, regeocodeLevel);
            if (model != null) {
                lbsModel = model;
            }
        } else {
            lbsModel = new LBSModel();
        }

        if (lbsModel.getmLBSLocation() == null) {
            lbsModel.setmLBSLocation(lastLbsLocation);
        }

        return lbsModel;
    }

    public final LBSLocation getLastLBSLocation() {
        return locationCache.getLatestLBSLocation();
    }

    /**
     * Applies the same age filter as getLBSModelFromCache but without reverse geocoding: null for
     * a non-positive expireTime or no match, else the newest location at most expireTime ms old.
     */
    public final LBSLocation getLBSLocationFromCache(long expireTime) {
        if (expireTime <= 0) {
            return null;
        }

        List<LBSLocation> lbsLocations = locationCache.getLBSLocationsFromCache(expireTime);
        if (lbsLocations.isEmpty()) {
            LoggerFactory.getTraceLogger().info("CacheManager",
                    "getLBSLocationFromCache, resultList == null || isEmpty");
            return null;
        }

        return lbsLocations.get(0);
    }

    public final void setLBSLocationToCache(LBSLocation location) {
        if (location == null) {
            LoggerFactory.getTraceLogger().info(CacheManager.class.getSimpleName(),
                    "setLBSLocationToCache, location == null");
            return;
        } else {
            LoggerFactory.getTraceLogger().info(CacheManager.class.getSimpleName(),
                    "setLBSLocationToCache, lat=" + location.getLatitude() + ", lon=" + location.getLongitude());
            // Only the exact pair (0, 0) is dropped; a point with just one zero coordinate is
            // still cached.
            if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                return;
            }
        }
        locationCache.addLBSLocation(location);
    }

    public final ReGeocodeResult getReGeocodeFromCache(double lat, double lon, int regeocodeLevel) {
        LoggerFactory.getTraceLogger().info("CacheManager",
                "getReGeocodeFromCache, regeoCode=" + regeocodeLevel + ",lat=" + lat + ",lon=" + lon);

        // Level 0 maps to 4; levels outside 1 to 8 return null without touching the cache.
        if (regeocodeLevel == 0) {
            regeocodeLevel = 4;
        }
        ReGeocodeResult reGeocodeResult = null;
        if (regeocodeLevel > 0 && regeocodeLevel <= 8) {
            reGeocodeResult = reGeoCache.getReGeocodeResult(lat, lon, regeocodeLevel);
            LbsLocationUtil.chooseAdcodeByLevel(reGeocodeResult, regeocodeLevel);
        }

        return reGeocodeResult;
    }

    public final void setReGeocodeToCache(double lat, double lon, ReGeocodeResult result, int regeocodeLevel) {
        LoggerFactory.getTraceLogger().info(CacheManager.class.getSimpleName(),
                "setReGeocodeToCache, lat=" + lat + ",lon=" + lon + ",regeoCode=" + regeocodeLevel);

        if (result == null) {
            LoggerFactory.getTraceLogger().info("CacheManager", "setReGeocodeToCache, result == null");
            return;
        }

        if (regeocodeLevel == 0) {
            regeocodeLevel = 4;
        }
        // The (0, 0) point is rejected for reverse-geocode writes too, matching
        // setLBSLocationToCache.
        if (lat == 0 && lon == 0) {
            return;
        }

        if (regeocodeLevel > 0 && regeocodeLevel <= 8) {
            reGeoCache.addReGeocodeResult(lat, lon, result, regeocodeLevel);
        }
    }

    /**
     * Delegates to the reverse-geocode cache, which queues a background write only if something
     * changed since its last save.
     */
    public final void saveReGeocodeToSharedPreference() {
        LoggerFactory.getTraceLogger().info(CacheManager.class.getSimpleName(),
                "saveReGeocodeToSharedPreference");
        reGeoCache.saveCacheIfUpdated();
    }
}
