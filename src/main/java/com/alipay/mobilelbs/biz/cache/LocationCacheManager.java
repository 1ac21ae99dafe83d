/*
 * Keeps recent locations in a list ordered oldest to newest, and the public add and read methods
 * are synchronized on this object. Each add first drops entries older than the configured valid
 * time. It then appends the point only if its time is later than the last entry's; a point judged
 * to be the same place as the last entry just moves that entry's times forward. Reads convert
 * matching entries back into LBSLocation objects. Expiry runs only on add, so reads rely on their
 * own interval.
 */
package com.alipay.mobilelbs.biz.cache;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobilelbs.biz.model.LocationModel;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;
import com.alipay.mobilelbs.biz.util.LbsLocationUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class LocationCacheManager {
    /**
     * Sorted by mLocationTime ascending, because addLocationToList only appends times later than
     * the last entry.
     */
    private List<LocationModel> cacheList;
    /**
     * Milliseconds an entry may age before removeExpiredItems drops it; re-read from config on
     * each add.
     */
    private long validTime;

    public LocationCacheManager() {
        cacheList = new LinkedList<LocationModel>();
        validTime = LBSSwitchConfig.getLocationValidTime();
    }

    public final synchronized void addLBSLocation(LBSLocation location) {
        if (location == null) {
            return;
        }
        removeExpiredItems();
        addLocationToList(location);
        LoggerFactory.getTraceLogger().info(LocationCacheManager.class.getSimpleName(),
                "addLBSLocationToCache, end, mCacheList.size()=" + cacheList.size());
    }

    /**
     * Removes null entries and entries older than validTime while iterating, using Iterator.remove
     * so the list can shrink mid-walk. Example: with validTime 60000, an entry 90000 ms old is
     * removed and one 30000 ms old stays.
     */
    private void removeExpiredItems() {
        validTime = LBSSwitchConfig.getLocationValidTime();
        long currentTime = System.currentTimeMillis();
        LoggerFactory.getTraceLogger().info(LocationCacheManager.class.getSimpleName(),
                "removeItemNotInValidTime, start, currentTime=" + currentTime + ",mValidTime="
                        + validTime + ", mCacheList.size()=" + cacheList.size());
        Iterator<LocationModel> iterator = cacheList.iterator();
        while (iterator.hasNext()) {
            LocationModel cache = iterator.next();
            if (cache == null) {
                LoggerFactory.getTraceLogger().info(LocationCacheManager.class.getSimpleName(),
                        "removeItemNotInValidTime, temCache==null");
                iterator.remove();
                continue;
            }

            LoggerFactory.getTraceLogger().info(LocationCacheManager.class.getSimpleName(),
                    "removeItemNotInValidTime, lat=" + cache.mLatitude + ", lon=" + cache.mLongitude
                            + ", locationTime=" + cache.mLocationTime);
            if (currentTime - cache.mLocationTime > validTime) {
                LoggerFactory.getTraceLogger()
                        .info(LocationCacheManager.class.getSimpleName(), "removeItemNotInValidTime, > mValidTime");
                iterator.remove();
            }
        }
    }

    private void addLocationToList(LBSLocation location) {
        LocationModel cache = new LocationModel(location);
        if (cacheList.isEmpty()) {
            cacheList.add(cache);
            LoggerFactory
                    .getTraceLogger()
                    .info("LocationCacheManager",
                            "addLBSLocation, mCacheList.isEmpty(), cache.locationTime=" + cache.mLocationTime);
        } else {
            LocationModel lastCache = cacheList.get(cacheList.size() - 1);
            LoggerFactory
                    .getTraceLogger()
                    .info("LocationCacheManager",
                            "addLBSLocation, currentCacheTime=" + cache.mLocationTime + ", lastCache.locationTime="
                                    + lastCache.mLocationTime);
            // Equal or earlier timestamps are dropped silently, which keeps the list sorted.
            // Example: with the last entry at 1000, a new point at 1000 is ignored.
            if (cache.mLocationTime <= lastCache.mLocationTime) {
                return;
            }

            // For the same place, the last entry keeps its coordinates and only takes the new
            // times, so the list does not grow while the device stays put.
            if (LbsLocationUtil.isSameLocation(lastCache.mLatitude, cache.mLatitude, lastCache.mLongitude,
                    cache.mLongitude)) {
                lastCache.mLocationTime = cache.mLocationTime;
                lastCache.mLocalTime = cache.mLocalTime;
            } else {
                cacheList.add(cache);
                LoggerFactory.getTraceLogger().info("LocationCacheManager",
                        "addLBSLocation, location is difference from lastLocation");
            }
        }
    }

    /**
     * Returns a new list, never null, of entries at most interval ms old, newest first.
     */
    public final synchronized List<LBSLocation> getLBSLocationsFromCache(long interval) {
        List<LBSLocation> resultList = new ArrayList<LBSLocation>();
        LoggerFactory.getTraceLogger().info(LocationCacheManager.class.getSimpleName(),
                "getLBSLocationFromCache, mCacheList.size()=" + cacheList.size());
        if (cacheList.isEmpty()) {
            return resultList;
        }

        long currentTime = System.currentTimeMillis();
        LoggerFactory.getTraceLogger().info(LocationCacheManager.class.getSimpleName(),
                "getLBSLocationFromCache, currentTime=" + currentTime + ", mValidTime="
                        + validTime);
        for (LocationModel cache : cacheList) {
            if (cache != null) {
                LoggerFactory.getTraceLogger().info(
                        LocationCacheManager.class.getSimpleName(),
                        "getLBSLocationFromCache, cache.loationTime=" + cache.mLocationTime
                                + ", interval=" + interval);
                // validTime is not applied here, so with a large interval an entry past validTime
                // is still returned until the next add expires it.
                if ((currentTime - cache.mLocationTime) <= interval) {
                    // Inserting at index 0 reverses the oldest-first list. Example: ages 50, 20
                    // and 5 ms with interval 30 give [5 ms, 20 ms].
                    resultList.add(0, cache.initLBSLocationFromLocationModel());
                }
            }
        }
        LoggerFactory.getTraceLogger().info(LocationCacheManager.class.getSimpleName(),
                "getLBSLocationFromCache, retList.size()=" + resultList.size());
        return resultList;
    }

    public final synchronized LBSLocation getLatestLBSLocation() {
        if (!cacheList.isEmpty()) {
            // The last list entry is the newest; the method returns null when the list is empty.
            LocationModel cache = cacheList.get(cacheList.size() - 1);
            if (cache != null) {
                return cache.initLBSLocationFromLocationModel();
            }
        }
        return null;
    }
}
