/*
 * Runs an Android bound service that answers one cross-process request: given a report interval,
 * it asks CyclicalReportDispatcher for keyed usage bundles and returns them as a plain list.
 * onCreate builds the binder stub once, and onBind hands that stub to every client that binds.
 */
package com.alipay.android.phone.mobilesdk.apm.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.CyclicalReportDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class APMInnerService extends Service {
    /**
     * Stays null if building the stub throws in onCreate, and onBind then returns null to the
     * client.
     */
    private IAPMInnerService.Stub mBinder = null;

    private static final String TAG = "APMInnerService";

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Check-and-create under a lock, so a second onCreate on the same instance keeps the
            // existing stub.
            synchronized (APMInnerService.class) {
				if (mBinder == null) {
					mBinder = new APMStub();
				}
			}
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    private class APMStub extends IAPMInnerService.Stub {
        @Override
        public List<Bundle> obtainExtraUsages(long reportInterval) {
        	LoggerFactory.getTraceLogger().info(TAG, "obtainExtraUsages");
            List<Bundle> extraUsageBundles = null;

            // The dispatcher result is keyed by string; only the values are returned, in the map's
            // iteration order.
            Map<String, Bundle> bundles = CyclicalReportDispatcher.onCyclicalReport(APMInnerService.this.getApplicationContext(), reportInterval);
            if (bundles == null) {
                return null;
            } else {
                // Both a null map and an empty map come back as null, so callers cannot tell the
                // two apart.
                if (bundles.size() == 0) {
                    return null;
                }
                extraUsageBundles = new ArrayList<Bundle>();
                for (Map.Entry<String, Bundle> entry : bundles.entrySet()) {
                    extraUsageBundles.add(entry.getValue());
                }
            }

            return extraUsageBundles;
        }
    }
}
