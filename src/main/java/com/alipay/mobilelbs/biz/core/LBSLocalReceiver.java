/*
 * Broadcast receiver that, on the framework's USERLEAVEHINT action, asks CacheManager to write its
 * reverse-geocode cache to SharedPreferences.
 */
package com.alipay.mobilelbs.biz.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobilelbs.biz.cache.CacheManager;
import com.nortenix.dex2jar2;

public class LBSLocalReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // Null intents and empty actions are ignored, and any other action falls through without
        // effect.
        if(intent == null){
            LoggerFactory.getTraceLogger().info("LBSLocalReceiver","onReceive, intent == null");
            return;
        }
        if(TextUtils.isEmpty(intent.getAction())){
            LoggerFactory.getTraceLogger().info("LBSLocalReceiver","onReceive, intent.getAction is empty");
            return;
        }
        // Failures during the save are caught and logged so they never escape onReceive.
        try{
            if("com.alipay.mobile.framework.USERLEAVEHINT".equals(intent.getAction())){
                LoggerFactory.getTraceLogger().info("LBSLocalReceiver","onReceive, FRAMEWORK_ACTIVITY_USERLEAVEHINT");
                CacheManager.getInstance().saveReGeocodeToSharedPreference();
            }
        }catch (Throwable e){
            LoggerFactory.getTraceLogger().error("LBSLocalReceiver","onReceive error, msg="+e);
        }
    }

}
