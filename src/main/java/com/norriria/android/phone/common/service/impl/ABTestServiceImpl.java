/*
 * Decides whether this device falls into an A/B test and supplies per-test strings, all read from
 * a JSON config entry named "abtestin_" plus the test id. Parsed entries are cached in a map that
 * is emptied whenever a config-update local broadcast arrives, so the next call reads the config
 * again. isInTest hashes the device id into a bucket and checks it against a start bucket and
 * length, wrapping the range at 100. getSpmInfo and getExInfo share the same cache but never do
 * the bucket check.
 */
package com.norriria.android.phone.common.service.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.info.DeviceInfo;
import com.norriria.android.phone.common.service.api.ABTestService;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.MurmurHash;

import java.util.HashMap;

class ABTestServiceImpl extends ABTestService {

    /**
     * Cache keyed by test id; an entry may come from isInTest (bucketed) or from one of the string
     * getters (not yet bucketed).
     */
    private HashMap<String, Info> mData;


    public ABTestServiceImpl(Context context) {
        super(context);
        mData = new HashMap<>();
        LocalBroadcastManager.getInstance(getContext().getApplicationContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Dropping every entry forces each getter to re-read and re-parse its config on
                // the next call.
                mData.clear();
            }
        }, new IntentFilter("com.norriria.android.phone.common.service.ConfigService.ACTION_CONFIG_UPDATE"));
    }


    @Override
    public boolean isInTest(String id) {
        // A cached entry answers at once, without looking at buckets again. An entry cached by
        // getSpmInfo or getExInfo has not been bucketed yet, so the config is read again.
        Info info = mData.get(id);
        if (info != null && info.bucketed) {
            return info.in;
        }
        ConfigService service = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        String result = service.getConfig("abtestin_" + id);
        if (!TextUtils.isEmpty(result)) {
             info = JSON.parseObject(result,Info.class);
            mData.put(id, info);
            // bucketed is set before the range check and before the numeric parse, so a device
            // outside the range stays cached with in false and later calls return false without
            // reading the config.
            info.bucketed = true;
            String did = DeviceInfo.getInstance().getmDid();
            int bucket = MurmurHash.parseToBucket(did);
            // A missing or non-numeric field makes parseInt throw; the entry is already cached as
            // bucketed with in false, so later calls return false until the cache is cleared.
            int i_buckets = Integer.parseInt(info.buckets);
            int i_buckets_length = Integer.parseInt(info.buckets_length);
            //根据buckets和buckets_length来算
            if (bucket >= i_buckets && bucket < i_buckets + i_buckets_length) {
                info.in = true;
                return true;
            } else if (i_buckets + i_buckets_length > 100) {
                int end = (i_buckets + i_buckets_length) % 100;
                if (bucket < end) {
                    info.in = true;
                    return true;
                }
            }
        }
        // An empty config caches nothing, so it is read again on the next call.
        return false;
    }

    @Override
    public String getSpmInfo(String id) {
        // Any cached entry answers, including one created by isInTest.
        Info info = mData.get(id);
        if (info != null) {
            return info.spm;
        }
        ConfigService service = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        String result = service.getConfig("abtestin_" + id);
        if (!TextUtils.isEmpty(result)) {
            info = JSON.parseObject(result,Info.class);
            mData.put(id, info);
            return info.spm;
        }

        // An empty config yields an empty string and caches nothing.
        return "";
    }

    @Override
    public String getExInfo(String id) {
        Info info = mData.get(id);
        if (info != null) {
            // Same cache and config key as getSpmInfo, returning the dispatch field instead.
            return info.dispatch;
        }
        ConfigService service = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        String result = service.getConfig("abtestin_" + id);
        if (!TextUtils.isEmpty(result)) {
            info = JSON.parseObject(result,Info.class);
            mData.put(id, info);
            return info.dispatch;
        }

        return "";
    }

    /**
     * Filled by fastjson from the config JSON; in and bucketed are runtime state set only by
     * isInTest.
     */
    public static class Info {
        public String buckets;
        public String buckets_length;
        public String spm;
        public String dispatch;
        public boolean in = false;
        boolean bucketed = false;
    }

}
