/*
 * Caches reverse-geocode results in an LRUCache whose outer key LBSSwitchConfig derives from
 * coordinates and level; each value maps level strings to stored models. Levels below 6 are raised
 * to 6 on both add and lookup, so coarser requests share the level-6 slot. Construction queues a
 * background load from SharedPreferences that merges the stored entries with any added meanwhile.
 * Adds mark the cache dirty and queue a background save once more than 30 seconds have passed
 * since the last snapshot. Reads, writes, the merge and the snapshot for saving all synchronize on
 * this object, and the live cache is replaced only while that lock is held.
 */
package com.alipay.mobilelbs.biz.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.Base64;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobilelbs.biz.core.log.BackgroundExecutor2;
import com.alipay.mobilelbs.biz.model.LBSModel;
import com.alipay.mobilelbs.biz.model.ReGeocodeModel;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;
import com.alipay.mobilelbs.biz.util.LRUCache;
import com.alipay.mobilelbs.biz.util.LbsLocationUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reverse-geocode results keyed by a location string from LBSSwitchConfig, then by level as a string.
 * Unless cache type is 1, the cache is persisted to SharedPreferences as a Base64 string of the
 * serialized LRUCache.
 */
public final class ReGeoCacheManager {
    /**
     * Dirty flag read and reset by saveCacheIfUpdated; it is atomic because that method runs
     * without this object's lock.
     */
    private AtomicBoolean cacheUpdated;
    /**
     * Replaced, not only cleared, by resizeCache and mergeCache, so any access must hold this
     * object's lock.
     */
    private LRUCache<String, Map<String, ReGeocodeModel>> reGeocodeCache;
    /**
     * Time of the last snapshot taken for saving; starting at 0 lets the first add save at once.
     */
    private long lastSaveTime;
    /**
     * 30000 ms between snapshot-triggered saves from addReGeocodeResult.
     */
    private static long saveInterval = TimeUnit.SECONDS.toMillis(30L);

    /**
     * The cache starts empty with the configured capacity; stored entries arrive later from the
     * background load.
     */
    public ReGeoCacheManager() {
        cacheUpdated = new AtomicBoolean(false);
        reGeocodeCache = new LRUCache<String, Map<String, ReGeocodeModel>>(LBSSwitchConfig.getRegeoCacheSize());
        lastSaveTime = 0;
        loadCacheFromSharedPreference();
    }

    /**
     * Rebuilds the cache when the configured size differs from the current capacity. A size of
     * zero or less yields an empty zero-capacity cache, which turns adds and lookups into no-ops.
     * Growing copies every entry; shrinking skips entries from the start of iteration order until
     * the count left fits. Example: 10 entries, new size 6, larger old capacity: currentSize steps
     * 10, 9, 8, 7 through four skips, reaches 6, and the last six entries are copied.
     */
    private void resizeCache() {
        LoggerFactory.getTraceLogger().info(ReGeoCacheManager.class.getSimpleName(),
                "initCacheMap, mReGeocodeCache.size=" + reGeocodeCache.size()
                        + ", mReGeocodeCache.cacheSize=" + reGeocodeCache.getmCacheSize());
        // 用缓存数据新建缓存
        int cacheSize = LBSSwitchConfig.getRegeoCacheSize();
        if (cacheSize == reGeocodeCache.getmCacheSize()) {
            return;
        }
        // Capacity is clamped to 0 so a negative config value never reaches the LRUCache
        // constructor.
        LRUCache<String, Map<String, ReGeocodeModel>> temCache =
                new LRUCache<String, Map<String, ReGeocodeModel>>(cacheSize >= 0 ? cacheSize : 0);
        if (cacheSize <= 0) {
            reGeocodeCache.clear();
            reGeocodeCache = temCache;
            return;
        }

        if (reGeocodeCache.getmCacheSize() < cacheSize) {
            temCache.putAll(reGeocodeCache);
        } else {
            Iterator<Entry<String, Map<String, ReGeocodeModel>>> iterator =
                    reGeocodeCache.entrySet().iterator();
            int currentSize = reGeocodeCache.size();
            while (iterator.hasNext()) {
                Entry<String, Map<String, ReGeocodeModel>> entry = iterator.next();
                if (currentSize > cacheSize) {
                    currentSize -= 1;
                    continue;
                }
                if (entry == null) {
                    LoggerFactory.getTraceLogger().info(ReGeoCacheManager.class.getSimpleName(),
                            "initCacheMap, entry == null");
                } else {
                    temCache.put(entry.getKey(), entry.getValue());
                    LoggerFactory.getTraceLogger().info(ReGeoCacheManager.class.getSimpleName(),
                            "initCacheMap, temCache.size()=" + temCache.size());
                }
            }
        }

        // Only the old container is cleared; the inner level maps were put into the new cache by
        // reference, so they survive.
        reGeocodeCache.clear();
        reGeocodeCache = temCache;
    }

    /**
     * Stores the result under its coordinate key and level, keeping other levels already held for
     * that key; storing the same level again overwrites it.
     */
    public final synchronized void addReGeocodeResult(double lat, double lon,
            ReGeocodeResult reGeocodeResult, int regeocodeLevel) {
        if (reGeocodeResult == null) {
            LoggerFactory.getTraceLogger().info("ReGeoCacheManager",
                    "addReGeocodeResultToCache, result == null");
            return;
        }
        // A zero capacity means nothing is stored.
        if (reGeocodeCache.getmCacheSize() == 0) {
            LoggerFactory.getTraceLogger().info("ReGeoCacheManager",
                    "addReGeocodeResultToCache, getmCacheSize=0");
            return;
        }

        // Example: level 4, the default CacheManager substitutes for 0, is stored under level 6
        // and under the key computed for level 6.
        if (regeocodeLevel < 6) {
            regeocodeLevel = 6;
        }
        String key = LBSSwitchConfig.getRegeoKey(lat, lon, regeocodeLevel);
        ReGeocodeModel reGeocodeModel = new ReGeocodeModel(reGeocodeResult);
        Map<String, ReGeocodeModel> cacheMap = reGeocodeCache.get(key);
        if (cacheMap == null) {
            cacheMap = new HashMap<String, ReGeocodeModel>();
            cacheMap.put(String.valueOf(regeocodeLevel), reGeocodeModel);
            reGeocodeCache.put(key, cacheMap);
            LoggerFactory.getTraceLogger().info("ReGeoCacheManager",
                    "addReGeocodeResultToCache, cacheMap == null, regeoCode=" + regeocodeLevel);
        } else {
            cacheMap.put(String.valueOf(regeocodeLevel), reGeocodeModel);
            LoggerFactory.getTraceLogger().info("ReGeoCacheManager",
                    "addReGeocodeResultToCache, regeoCode=" + regeocodeLevel);
        }

        // Any stored change is queued for saving at once if more than saveInterval has passed
        // since the last snapshot. Otherwise it waits for a later add or an explicit
        // saveCacheIfUpdated.
        cacheUpdated.set(true);
        if (System.currentTimeMillis() - lastSaveTime > saveInterval) {
            saveCacheIfUpdated();
        }
    }

    /**
     * Returns null when the cache has zero capacity or is empty, the key is absent, or that level
     * is not stored; otherwise returns a result rebuilt from the stored model.
     */
    public final synchronized ReGeocodeResult getReGeocodeResult(double lat, double lon,
            int regeocodeLevel) {
        if (regeocodeLevel < 6) {
            regeocodeLevel = 6;
        }
        // Resizing happens only on lookups, so a new size config takes effect at the next read,
        // not the next add.
        resizeCache();
        if (reGeocodeCache.getmCacheSize() == 0 || reGeocodeCache.isEmpty()) {
            LoggerFactory.getTraceLogger().info("ReGeoCacheManager",
                    "getRegeocodeResultFromCache, mReGeocodeCache == null || mReGeocodeCache.isEmpty()");
            return null;
        }

        Map<String, ReGeocodeModel> cacheMap =
                reGeocodeCache.get(LBSSwitchConfig.getRegeoKey(lat, lon, regeocodeLevel));
        if (cacheMap == null) {
            LoggerFactory.getTraceLogger().info("ReGeoCacheManager",
                    "getRegeocodeResultFromCache, cacheMap == null");
            return null;
        }

        ReGeocodeResult reGeocodeResult = null;
        ReGeocodeModel cache = cacheMap.get(String.valueOf(regeocodeLevel));
        if (cache == null) {
            LoggerFactory.getTraceLogger().info("ReGeoCacheManager",
                    "getRegeocodeResultFromCache, cache == null || cache.mReGeocodeResult == null");
        } else {
            reGeocodeResult = cache.initReGeoResultFromReGeocodeModel();
        }
        return reGeocodeResult;
    }

    /**
     * Walks the locations in the given order (newest first from CacheManager) and returns a model
     * for the first one with a cached result. It returns null when none has one, which makes
     * CacheManager fall back to the newest location alone.
     */
    public final synchronized LBSModel getLBSModelByLocations(List<LBSLocation> resultList,
            int regeoCode) {
        for (int i = 0; i < resultList.size(); i++) {
            LBSLocation location = resultList.get(i);
            if (location == null) {
                continue;
            }
            LoggerFactory.getTraceLogger().info(
                    "ReGeoCacheManager",
                    "getRegeocodeResultByLocationList, " + "lat=" + location.getLatitude()
                            + ",lon=" + location.getLongitude() + ",accuracy="
                            + location.getAccuracy() + ", locationTime="
                            + location.getLocationtime());
            ReGeocodeResult reGeocodeResult =
                    getReGeocodeResult(location.getLatitude(), location.getLongitude(), regeoCode);

            if (reGeocodeResult != null) {
                // The matching location is modified in place: it gets the level and the
                // reverse-geocode fields, and is returned inside the new model.
                location.setReGeocodeLevel(regeoCode);
                LbsLocationUtil.chooseAdcodeByLevel(reGeocodeResult, regeoCode);
                LbsLocationUtil.setReGeocodeToLocation(location, reGeocodeResult);
                LBSModel result = new LBSModel();
                result.setmLBSLocation(location);
                result.setmReGeocodeResult(reGeocodeResult);
                return result;
            } else {
                LoggerFactory.getTraceLogger().info(
                        "ReGeoCacheManager",
                        "getRegeocodeResultByLocationList, regeocoderesult == null, lat="
                                + location.getLatitude() + ",lon=" + location.getLongitude()
                                + ",accuracy=" + location.getAccuracy());
            }
        }
        return null;
    }

    /**
     * Skipped when the SharedPreferences switch is 1. Otherwise reading and merging run on the
     * background handler, so lookups before the merge see only entries added since start.
     */
    private void loadCacheFromSharedPreference() {
        LoggerFactory.getTraceLogger().info(ReGeoCacheManager.class.getSimpleName(),
                "getCacheFromSharedPreference, start");
        if (LBSSwitchConfig.getRegeoCacheToSp() == 1) {
            return;
        }
        BackgroundExecutor2.getHandler().post(new Runnable() {

            @Override
            public void run() {
                LRUCache<String, Map<String, ReGeocodeModel>> cacheFromSP = readCacheFromPreferences();
                if (cacheFromSP == null) {
                    return;
                }
                mergeCache(cacheFromSP);
            }
        });
    }

    /**
     * Uses the stored cache as the base and folds in what was added in memory since start. For a
     * key on both sides, stored levels win and levels only in memory are added; keys only in
     * memory are copied over. Example: memory holds key K with levels 6 and 7 and storage holds K
     * with 6, so the result has the stored 6 and the in-memory 7.
     */
    private synchronized void mergeCache(
            LRUCache<String, Map<String, ReGeocodeModel>> cacheFromSP) {
        for (Entry<String, Map<String, ReGeocodeModel>> oriEntry : reGeocodeCache.entrySet()) {
            if (oriEntry == null) {
                Log.d("ReGeoCacheManager", "initCacheMap, entry == null");
                continue;
            }

            if (cacheFromSP.containsKey(oriEntry.getKey())) {
                Map<String, ReGeocodeModel> spModelMap = cacheFromSP.get(oriEntry.getKey());
                Map<String, ReGeocodeModel> updateModelMap = oriEntry.getValue();
                if (updateModelMap != null) {
                    // A key present in storage with a null map gets a fresh map, so the in-memory
                    // levels can still be added.
                    if (spModelMap == null) {
                        spModelMap = new HashMap<String, ReGeocodeModel>();
                        cacheFromSP.put(oriEntry.getKey(), spModelMap);
                    }

                    for (Entry<String, ReGeocodeModel> updateModelEntry : updateModelMap.entrySet()) {
                        if (updateModelEntry != null
                                && !spModelMap.containsKey(updateModelEntry.getKey())) {
                            spModelMap.put(updateModelEntry.getKey(), updateModelEntry.getValue());
                        }
                    }
                }
            } else {
                cacheFromSP.put(oriEntry.getKey(), oriEntry.getValue());
            }
        }
        // The loaded object's capacity applies from here until the next lookup's resizeCache,
        // which replaces it if it differs from the configured size.
        reGeocodeCache.clear();
        reGeocodeCache = cacheFromSP;
    }

    /**
     * Not synchronized: it only flips the atomic flag and queues work. The snapshot is taken under
     * the lock when the queued task runs, so it captures changes made up to that moment.
     */
    public final void saveCacheIfUpdated() {
        if (LBSSwitchConfig.getRegeoCacheToSp() == 1) {
            return;
        }
        LoggerFactory.getTraceLogger().info("ReGeoCacheManager",
                "saveCacheToSharedPreference, isCacheUpdate=" + cacheUpdated.get());
        if (cacheUpdated.get()) {
            // Cleared before posting, so adds made while the write is pending set the flag again
            // and cause a later save.
            cacheUpdated.set(false);
            BackgroundExecutor2.getHandler().post(new Runnable() {

                @Override
                public void run() {
                    writeCacheToPreferences(cloneCache());
                }
            });
        }
    }

    /**
     * Copies every level map and clones every model, so the background write works on maps
     * separate from the live cache. It also stamps lastSaveTime, which throttles saves from
     * addReGeocodeResult.
     */
    private synchronized LRUCache<String, Map<String, ReGeocodeModel>> cloneCache() {
        lastSaveTime = System.currentTimeMillis();
        long startTime = System.currentTimeMillis();
        LoggerFactory.getTraceLogger().info(ReGeoCacheManager.class.getSimpleName(),
                "cloneLRUCache, startTime=" + startTime);
        LRUCache<String, Map<String, ReGeocodeModel>> cloneLruCache =
                new LRUCache<String, Map<String, ReGeocodeModel>>(reGeocodeCache.getmCacheSize());
        Set<Entry<String, Map<String, ReGeocodeModel>>> modelSet = reGeocodeCache.entrySet();
        for (Entry<String, Map<String, ReGeocodeModel>> entry : modelSet) {
            if (entry == null) {
                Log.d("ReGeoCacheManager", "initCacheMap, entry == null");
                continue;
            }
            Map<String, ReGeocodeModel> modelMap = entry.getValue();
            Map<String, ReGeocodeModel> cloneModelMap = new HashMap<String, ReGeocodeModel>();
            for (Entry<String, ReGeocodeModel> modelEntry : modelMap.entrySet()) {
                if (modelEntry != null) {
                    ReGeocodeModel value = modelEntry.getValue();
                    cloneModelMap.put(modelEntry.getKey(), value.clone());
                }
            }
            cloneLruCache.put(entry.getKey(), cloneModelMap);
        }
        LoggerFactory.getTraceLogger().info(ReGeoCacheManager.class.getSimpleName(),
                "cloneLRUCache, spendTime=" + (System.currentTimeMillis() - startTime));
        return cloneLruCache;
    }

    /**
     * Java-serializes the snapshot, Base64-encodes the bytes and stores the string under one key
     * of a private preferences file. The commit is synchronous on the calling background thread,
     * and any error is only logged.
     */
    private static void writeCacheToPreferences(
            LRUCache<String, Map<String, ReGeocodeModel>> reGeocodeCache) {
        try {
            long startTime = System.currentTimeMillis();
            LoggerFactory.getTraceLogger().info(ReGeoCacheManager.class.getSimpleName(),
                    "saveCacheToSP, starTime=" + startTime);
            SharedPreferences sp = LauncherApplicationAgent.getInstance().getApplicationContext()
                    .getSharedPreferences("regeocode_sp_filename", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(); // 字节数组输出流
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(reGeocodeCache);
            byte[] cacheBytes = byteArrayOutputStream.toByteArray();
            String encodedCache = Base64.encode(cacheBytes);
            objectOutputStream.close();
            byteArrayOutputStream.close();
            editor.putString("regeocode_sp_keyname", encodedCache);
            editor.commit();
            LoggerFactory.getTraceLogger().info(ReGeoCacheManager.class.getSimpleName(),
                    "saveCacheToSP, time spend =" + (System.currentTimeMillis() - startTime));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(ReGeoCacheManager.class.getSimpleName(),
                    "saveCacheToSP error, msg=" + e);
        }
    }

    /**
     * Returns null when nothing is stored or when decoding or deserializing fails, so the
     * background load then leaves the live cache untouched.
     */
    private static LRUCache<String, Map<String, ReGeocodeModel>> readCacheFromPreferences() {
        LRUCache<String, Map<String, ReGeocodeModel>> cache = null;
        try {
            long startTime = System.currentTimeMillis();
            LoggerFactory.getTraceLogger().info(ReGeoCacheManager.class.getSimpleName(),
                    "getCacheFromSP, starTime=" + startTime);
            SharedPreferences sp = LauncherApplicationAgent.getInstance().getApplicationContext()
                    .getSharedPreferences("regeocode_sp_filename", Context.MODE_PRIVATE);
            String cacheStr = sp.getString("regeocode_sp_keyname", "");
            // A missing or empty stored string means there is no saved cache.
            if (TextUtils.isEmpty(cacheStr)) {
                return cache;
            }
            byte[] base2Byte = Base64.decode(cacheStr);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(base2Byte);
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // A stored object that is not an LRUCache makes this cast throw, and the catch turns
            // that into a null result.
            cache = (LRUCache<String, Map<String, ReGeocodeModel>>) objectInputStream.readObject();
            objectInputStream.close();
            byteArrayInputStream.close();
            LoggerFactory.getTraceLogger().info(ReGeoCacheManager.class.getSimpleName(),
                    "getCacheFromSP, time spend =" + (System.currentTimeMillis() - startTime));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(ReGeoCacheManager.class.getSimpleName(),
                    "getCacheFromSP, msg=" + e);
        }
        return cache;
    }
}
