/*
 * Runs one single-shot location request through AMapLocationClient and turns its callback into a
 * LocationResult sent back via LBSLocationManager.notifyOnceListeners. startLocation builds the
 * client options, asks LBSDeviceStatus for permission and only then starts the client.
 * onLocationChanged splits the callback into null, success and error paths. A success with both
 * coordinates at 0.0 is reported as a failure, and an SDK error can, once, fall back to reading
 * wifi, cell and coarse data through AlipayAuthenticator. notifyResult delivers to the wrapped
 * listener, tears the client down and sets mHasRemoved, so later SDK callbacks are dropped.
 */
package com.alipay.mobilelbs.biz.core;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.lbs.amapservice.AlipayAuthenticator;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilelbs.biz.core.model.LocationListenerWrapper;
import com.alipay.mobilelbs.biz.core.model.LocationListenerWrapper.LocationResult;
import com.alipay.mobilelbs.biz.core.power.LBSDeviceStatus;
import com.alipay.mobilelbs.biz.util.LbsSwitchConfig;
import com.alipay.mobilelbs.biz.util.LocationCacheUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.norriria.android.hotspot.Hack;

import java.util.concurrent.atomic.AtomicBoolean;

public final class OnceLocation implements AMapLocationListener {
	/**
	 * Static, so it is shared by all instances, yet every constructor resets it to false; only a
	 * successful AlipayAuthenticator init callback sets it to true.
	 */
	private static boolean mAlipayAuthenticatorinit = false;
	private LBSLocationListener mListener;
	private boolean mIsLocating;
	private Context mContext;
	/**
	 * The latest SDK callback. onDestroy clears it, after which the app fallback can no longer
	 * report the SDK error.
	 */
	private AMapLocation mAMapLocation;
	private AMapLocationClient mAmapLocationClient;
	private OnceLocationOption mLocationOption;
	/**
	 * Set once the result has been delivered; it guards onLocationChanged against late callbacks.
	 */
	private AtomicBoolean mHasRemoved = new AtomicBoolean(false);
	/**
	 * Set by startLocation; elapsedTime measures from it.
	 */
	public long startTime;

	/**
	 * Per-request settings copied into the client option and into the power check.
	 */
	public static final class OnceLocationOption {
		public long cacheLifeCycle;
		public boolean highAccuracy;
		public boolean sensorEnable;
		public boolean onceLocationLatest;
		public String bizType;
		public String timeout;
		/**
		 * One-shot switch, cleared on the first SDK error before the app fallback runs.
		 */
		public boolean fromAppFallback;
        /**
         * Used here only as an argument to the power check.
         */
        public long callbackInterval;

        public OnceLocationOption() {
            // references Hack; the value is not used
            Class<Hack> hackClass = Hack.class;
        }
	}

	public OnceLocation(LBSLocationListener listener, OnceLocationOption onceLocationOption) {
		this.mContext = LauncherApplicationAgent.getInstance().getApplicationContext(); 
		mAlipayAuthenticatorinit = false;
		this.mListener = listener;
		this.mLocationOption = onceLocationOption;
		// references Hack; the value is not used
		Class<Hack> hackClass = Hack.class;
	}

    /**
     * mIsLocating is set before the power check. A refusal goes through onDestroy, which resets
     * the flag and releases the client before the exception propagates, so the client is never
     * started.
     */
    public final void startLocation() {
        LoggerFactory.getTraceLogger().info("LBSOnceLocation", "startLocation, begin");
        this.startTime = System.currentTimeMillis();
        this.mIsLocating = true;
        AMapLocationClientOption createClientOption = createClientOption();
        this.mAmapLocationClient = new AMapLocationClient(this.mContext);
        this.mAmapLocationClient.setLocationOption(createClientOption);
        this.mAmapLocationClient.setLocationListener(this);
        if (!LBSDeviceStatus.isLocationAllowed(this.mListener, true, true, this.mLocationOption.callbackInterval, this.mLocationOption.cacheLifeCycle, this.mLocationOption.bizType, this.mLocationOption.highAccuracy, this.mLocationOption.sensorEnable, this.mLocationOption.timeout, createClientOption)) {
            onDestroy();
            throw new LBSLocationManager.LBSRefusedByPowerException();
        }
        this.mAmapLocationClient.startLocation();
        LoggerFactory.getTraceLogger().info("LBSOnceLocation", "startLocation, end");
    }

    private AMapLocationClientOption createClientOption() {
        AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
        aMapLocationClientOption.setInterval(2000);
        aMapLocationClientOption.setOnceLocation(true);
        aMapLocationClientOption.setMockEnable(false);
        aMapLocationClientOption.setWifiActiveScan(false);
        aMapLocationClientOption.setNeedAddress(false);
        aMapLocationClientOption.setSensorEnable(this.mLocationOption.sensorEnable);
        // The value is the larger of the option's cacheLifeCycle and the configured cross-app
        // value; see getCrossAppLifeCycle.
        aMapLocationClientOption.setLastLocationLifeCycle(getCrossAppLifeCycle(this.mLocationOption.cacheLifeCycle));
        aMapLocationClientOption.setOnceLocationLatest(this.mLocationOption.onceLocationLatest);
        if (this.mLocationOption.highAccuracy) {
            aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        } else {
            aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        }
        return aMapLocationClientOption;
    }

    /**
     * Returns the larger of j and the configured value. The configured value falls back to 30000
     * when the "crossapp_available_milliseconds" switch is empty or cannot be read. Example:
     * config "20000" with j 60000 gives 60000; an empty config with j 10000 gives 30000.
     */
    private static long getCrossAppLifeCycle(long j) {
        long j2 = 30000;
        try {
            String config = LbsSwitchConfig.getConfig("crossapp_available_milliseconds");
            if (!TextUtils.isEmpty(config)) {
                LoggerFactory.getTraceLogger().info("LBSOnceLocation", "amap cross app available seconds Config:" + config);
                // A non-numeric value throws here, and the catch leaves j2 at 30000.
                j2 = Long.parseLong(config);

            }
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().warn("LBSOnceLocation", "amap cross app available getConfig error:" + th);
        }
        if (j > j2) {
            j2 = j;
        }
        LoggerFactory.getTraceLogger().info("LBSOnceLocation", "amap cross app available reuslt seconds:" + j2);
        return j2;
    }

    /**
     * Entry point for SDK callbacks, ignored once mHasRemoved is set. Error code 0 is treated as
     * success, and a null callback is reported as failure -1.
     */
    @Override
    public final void onLocationChanged(AMapLocation aMapLocation) {
        LoggerFactory.getTraceLogger().info("LBSOnceLocation", "onLocationChanged, aMapLocation=" + aMapLocation);
        if (this.mHasRemoved.get()) {
            LoggerFactory.getTraceLogger().info("LBSOnceLocation", "onLocationChanged, hasRemoved() is true");
            return;
        }
        this.mAMapLocation = aMapLocation;
        if (this.mAMapLocation == null) {
            onAMapLocationNull();
        } else if (this.mAMapLocation.getErrorCode() == 0) {
            onAMapLocationSuccess();
        } else {
            onAMapLocationError();
        }
    }

    /**
     * Null callback: the failure carries code -1 and the null AMapLocation.
     */
    private void onAMapLocationNull() {
        LoggerFactory.getTraceLogger().info("LBSOnceLocation", "onAMapLocationIsNull, costtime=" + elapsedTime() + "ms");
        LocationResult buildResult = buildResult(null, -1);
        LBSLocationManager manager = LBSLocationManager.getInstance();
        manager.notifyOnceListeners(this, buildResult, false);
    }

    /**
     * Converts with LocationCacheUtil. isLatAndLonZero reports the zero-coordinate case itself, so
     * only the other case continues here.
     */
    private void onAMapLocationSuccess() {
        LoggerFactory.getTraceLogger().info("LBSOnceLocation", "onAMapLocationSuccess, start");
        LBSLocation location = LocationCacheUtil.convertToLBSLocation(this.mContext, this.mAMapLocation, 0);
        if (!isLatAndLonZero(location)) {
            onLocationCorrect(location);
        }
    }

    /**
     * Returns true, after sending a -1 failure itself, only when latitude and longitude are both
     * exactly 0.0; for example, lat 0.0 with lon 120.1 returns false. A null location also returns
     * false, so the caller goes on to onLocationCorrect with null.
     */
    private boolean isLatAndLonZero(LBSLocation lBSLocation) {
        if (lBSLocation == null) {
            LoggerFactory.getTraceLogger().info("LBSOnceLocation", "isLatAndLonEqualsZero, location = null");
            return false;
        }
        LoggerFactory.getTraceLogger().info("LBSOnceLocation", "isLatAndLonEqualsZero, lat=" + lBSLocation.getLatitude() + ", Longitude=" + lBSLocation.getLongitude() + ",Accuracy=" + lBSLocation.getAccuracy() + ",Speed=" + lBSLocation.getSpeed() + "costtime=" + elapsedTime() + "ms");
        if (lBSLocation.getLatitude() != 0.0d || lBSLocation.getLongitude() != 0.0d) {
            return false;
        }
        LoggerFactory.getTraceLogger().info("LBSOnceLocation", "isLatAndLonEqualsZero, location success, error data");
        LocationResult buildResult = buildResult(null, -1);
        LBSLocationManager manager = LBSLocationManager.getInstance();
        manager.notifyOnceListeners(this, buildResult, false);
        return true;
    }

    /**
     * Notifies success first, then saves the location on a separate thread so the callback thread
     * does not wait for the save.
     */
    private void onLocationCorrect(final LBSLocation lBSLocation) {
        LoggerFactory.getTraceLogger().info("LBSOnceLocation", "onAMapLocationSuccessWithCorrectValue\uff0cmListener=" + this.mListener.getClass().getName() + ",costtime=" + elapsedTime() + "ms");
        LocationResult buildResult = buildResult(lBSLocation, 0);
        LBSLocationManager manager = LBSLocationManager.getInstance();
        manager.notifyOnceListeners(this, buildResult, true);
        new Thread(new Runnable() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public final void run() {
                LBSLocationManager.getInstance().saveOnceLocation(lBSLocation, true, false);
            }
        }, "set_lastknownlocation_process").start();
    }

    /**
     * If fromAppFallback is set, the error is not reported yet: the flag is cleared, so a second
     * error goes straight to failure, and the app path takes over. Otherwise the SDK error code
     * becomes the failure code.
     */
    private void onAMapLocationError() {
        LoggerFactory.getTraceLogger().info("LBSOnceLocation", "onAMapLocationError,ErrorCode= " + this.mAMapLocation.getErrorCode() + ",sdkLocationFailedisFromAPP=" + this.mLocationOption.fromAppFallback);
        if (this.mLocationOption.fromAppFallback) {
            this.mLocationOption.fromAppFallback = false;
            getLocationFromAMapApp();
        } else {
            LoggerFactory.getTraceLogger().info("LBSOnceLocation", "onAMapLocationError,location failed, costtime=" + elapsedTime() + "ms");
            if (this.mAMapLocation.getErrorCode() == 6) {
                LoggerFactory.getTraceLogger().info("LBSOnceLocation", "onAMapLocationError,errorcode=6,ErrorDetail=" + this.mAMapLocation.getLocationDetail());
            }
            LocationResult buildResult = buildResult(null, this.mAMapLocation.getErrorCode());
            LBSLocationManager manager = LBSLocationManager.getInstance();
            manager.notifyOnceListeners(this, buildResult, false);
        }
    }

    /**
     * Skips authenticator init when the static flag is already set. Otherwise init runs and
     * deliverAMapAppLocation follows in its callback whatever the result code is, with the flag
     * set only for code 0.
     */
    private void getLocationFromAMapApp() {
        LoggerFactory.getTraceLogger().info("LBSOnceLocation", "getLocationFromGDApp, SDKonLocation Error Start AmapAPP Location,mAlipayAuthenticatorinit=" + mAlipayAuthenticatorinit);
        if (mAlipayAuthenticatorinit) {
            deliverAMapAppLocation();
            return;
        }
        AlipayAuthenticator.Instance().init(this.mContext, new AlipayAuthenticator.InitCallback() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public final void callback(int resultCode) {
                if (resultCode == 0) {
                    OnceLocation.mAlipayAuthenticatorinit = true;
                }
                OnceLocation.this.deliverAMapAppLocation();
            }
        });
    }

    /**
     * Reports the app read through the manager; a success carries error code 0 and the current
     * mAMapLocation.
     */
    private void deliverAMapAppLocation() {
        LoggerFactory.getTraceLogger().info("LBSOnceLocation", "getLocationValueFromGDApp,amapapp location success, cost time=" + elapsedTime() + "ms");
        LBSLocation appLocation = readAMapAppLocation();
        LBSLocationManager manager = LBSLocationManager.getInstance();
        if (appLocation == null) {
            // Reading failed: the SDK error goes out once through the manager, as a failure.
            if (this.mAMapLocation != null) {
                manager.notifyOnceListeners(this, buildResult(null, this.mAMapLocation.getErrorCode()), false);
            }
            return;
        }
        LocationResult buildResult = buildResult(appLocation, 0);
        manager.notifyOnceListeners(this, buildResult, true);
    }

    /**
     * Queries the authenticator three times, with types "wifi", "cell" and "corse", and copies
     * each reply's "result" and "key" strings into a new LBSLocation flagged as coming from the
     * app. The wrapped android Location keeps its default coordinates, so the data travels in
     * these string fields. Any exception from the queries or the bundle reads yields null.
     */
    private LBSLocation readAMapAppLocation() {
        LBSLocation lBSLocation;
        try {
            Bundle bundle = new Bundle();
            bundle.putString("type", "wifi");
            Bundle process = AlipayAuthenticator.Instance().process(bundle);
            String string = process.getString("result");
            String string2 = process.getString("key");
            Bundle bundle2 = new Bundle();
            bundle2.putString("type", "cell");
            Bundle process2 = AlipayAuthenticator.Instance().process(bundle2);
            String string3 = process2.getString("result");
            String string4 = process2.getString("key");
            Bundle bundle3 = new Bundle();
            bundle3.putString("type", "corse");
            Bundle process3 = AlipayAuthenticator.Instance().process(bundle3);
            String string5 = process3.getString("result");
            String string6 = process3.getString("key");
            Location location = new Location("{'lon':0,'lat':0}");
            lBSLocation = new LBSLocation(location);
            lBSLocation.setIsGetAMapAPP(true);
            lBSLocation.setWifiLocation(string);
            lBSLocation.setWifiLocationkey(string2);
            lBSLocation.setCellInfo(string3);
            lBSLocation.setCellInfokey(string4);
            lBSLocation.setCorseLocation(string5);
            lBSLocation.setCorseLocationkey(string6);
        } catch (Exception e) {
            lBSLocation = null;
            if (!(this.mListener == null || this.mAMapLocation == null)) {
                LoggerFactory.getTraceLogger().error("LBSOnceLocation", "getapplocation, ErrorCode:" + this.mAMapLocation.getErrorCode());
            }
        }
        return lBSLocation;
    }

    /**
     * Packs the current SDK callback (possibly null), the converted location and the error code.
     * Success paths pass a location with code 0; failure paths pass null.
     */
    private LocationResult buildResult(LBSLocation lBSLocation, int i) {
        LocationResult locationResult = new LocationResult();
        locationResult.amapLocation = this.mAMapLocation;
        locationResult.location = lBSLocation;
        locationResult.errorCode = i;
        return locationResult;
    }

    /**
     * Delivers to the wrapped listener according to the outcome; afterwards the client is
     * destroyed and further SDK callbacks are ignored.
     */
    public final void notifyResult(LocationResult locationResult, boolean z) {
        if (z) {
            LocationListenerWrapper.doLocationUpdate(this.mListener, locationResult);
        } else {
            LocationListenerWrapper.doLocationFailed(this.mListener, locationResult);
        }
        setHasRemoved();
    }

    /**
     * Destroys the client before raising the flag; any throwable is logged and swallowed.
     */
    private void setHasRemoved() {
        LoggerFactory.getTraceLogger().error("LBSOnceLocation", "setHasRemoved, hasRemoved=true");
        try {
            onDestroy();
            if (this.mListener != null) {
                LoggerFactory.getTraceLogger().warn("LBSOnceLocation", "setHasRemoved, mListener=" + this.mListener.getClass().getName());
            }
            this.mHasRemoved.set(true);
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error("LBSOnceLocation", "setHasRemoved, error=" + th);
        }
    }

    /**
     * Marks the instance as not locating, unregisters and destroys the client, and drops the last
     * SDK callback. Errors from the SDK calls are only logged.
     */
    private void onDestroy() {
        this.mIsLocating = false;
        if (this.mAmapLocationClient != null) {
            try {
                this.mAmapLocationClient.unRegisterLocationListener(this);
                this.mAmapLocationClient.onDestroy();
                this.mAmapLocationClient = null;
            } catch (Throwable th) {
                LoggerFactory.getTraceLogger().error("LBSOnceLocation", "onDestroy, error:" + th);
            }
        }
        this.mAMapLocation = null;
        LoggerFactory.getTraceLogger().error("LBSOnceLocation", "onDestroy, end");
    }

    public final boolean isLocating() {
        return this.mIsLocating;
    }

    public final LBSLocationListener getListener() {
        return this.mListener;
    }

    /**
     * Milliseconds since startTime, as a string for logs; before startLocation runs, startTime is
     * still 0.
     */
    private String elapsedTime() {
        return String.valueOf(System.currentTimeMillis() - this.startTime);
    }
}
