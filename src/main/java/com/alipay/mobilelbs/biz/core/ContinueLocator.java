/*
 * Runs continuous location updates through an AMap location client for one caller, forwarding each
 * fix or failure to an LBSLocationListener and tallying statistics in an LBSContinueResultParam.
 * The constructor copies the business type and H5 flag into the result record. start() builds the
 * client option, checks power status and starts the client, which then calls onLocationChanged
 * repeatedly. Each callback goes to the null, success or error handler, which update counters, the
 * last error code and a list of coordinate records. stop() tears the client down, fills in timing,
 * outcome and a joined record string, and posts the record as a log; it returns early if start()
 * never created a client.
 */
package com.alipay.mobilelbs.biz.core;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilelbs.biz.cache.LBSModelCache;
import com.alipay.mobilelbs.biz.core.device.LBSDeviceStatus;
import com.alipay.mobilelbs.biz.core.log.LBSLogAgentUtil;
import com.alipay.mobilelbs.biz.core.model.LBSContinueResultParam;
import com.alipay.mobilelbs.biz.util.LbsSwitchConfig;
import com.alipay.mobilelbs.biz.util.LocationCacheUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.norriria.android.hotspot.Hack;

import java.util.ArrayList;

/**
 * Wrapper for continue location.
 *
 */
public final class ContinueLocator implements AMapLocationListener {

    /**
     * continue location param
     */
    public static final class ContinueLocationParam{
        /**
         * Selects the per-business interval from config and is copied into the result record.
         */
        public String bizType;
        /**
         * Used as the update interval only when config returns -1; zero then falls back to 2000
         * ms.
         */
        public long intervalMillis;
        public boolean sensorEnable;
        /**
         * When equal to "T", addresses are not requested; the value is also reported in the result
         * record.
         */
        public String isH5;

        public ContinueLocationParam(){
            Class<Hack> hackClass = Hack.class;
        }
    }

    /**
     * wrapper listener
     */
    private LBSLocationListener listener;

    /**
     * proxy continue location param
     */
    private ContinueLocationParam param;

    /**
     * error code
     */
    private int errorCode;

    /**
     * is continue location success
     */
    private boolean locationSuccess;

    /**
     * need address
     */
    private boolean needAddress;

    /**
     * amap client
     */
    private AMapLocationClient locationClient;

    /**
     * context
     */
    private Context context;

    /**
     * location record array
     */
    private ArrayList<String> locationRecords;

    /**
     * cache location
     */
    private LBSLocation lastLocation;

    /**
     * result param
     */
    private LBSContinueResultParam resultParam;

    /**
     * construct.
     * @param listener
     * @param param
     */
    public ContinueLocator(LBSLocationListener listener, ContinueLocationParam param){
        // The context comes from the application agent rather than from the caller.
        this.context = LauncherApplicationAgent.getInstance().getApplicationContext();
        this.listener = listener;
        this.param = param;
        this.locationSuccess = false;
        this.locationRecords = new ArrayList<>();
        this.resultParam = new LBSContinueResultParam();
        // param must be non-null, since its fields are read here at once.
        this.resultParam.mBizType = this.param.bizType;
        this.resultParam.isH5 = this.param.isH5;
        Class<Hack> hackClass = Hack.class;
    }

    /**
     * start continue location
     */
    public final void start(){
        // Start time is recorded before the power check, so the duration reported in stop() is
        // measured from here.
        resultParam.mStartTime = System.currentTimeMillis();
        locationClient = new AMapLocationClient(context);
        locationClient.setLocationListener(this);
        AMapLocationClientOption aMapLocationClientOption = createClientOption();
        locationClient.setLocationOption(aMapLocationClientOption);
        // The power check receives the same option object built above. If it refuses, an exception
        // is thrown and startLocation is never called, but locationClient is already assigned, so
        // a later stop() still destroys it.
        if (!LBSDeviceStatus.checkPowerStatus(listener,true, false, -1, -1, param.bizType, true, param.sensorEnable, param.isH5, aMapLocationClientOption)) {
            throw new LBSLocationManager.LBSRefusedByPowerException();
        }
        locationClient.startLocation();
    }

    /**
     * create continue client option
     *
     * @return AMapLocationClientOption
     */
    private AMapLocationClientOption createClientOption() {
        AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
        aMapLocationClientOption.setMockEnable(false);
        // Continuous mode: the client keeps delivering fixes at the interval set below instead of
        // stopping after one.
        aMapLocationClientOption.setOnceLocation(false);
        aMapLocationClientOption.setWifiActiveScan(false);
        aMapLocationClientOption.setSensorEnable(param.sensorEnable);
        aMapLocationClientOption.setInterval(getInterval());
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // Kept as a field because each saved fix passes it on; e.g. isH5 "T" gives false, while
        // null or "F" gives true.
        needAddress = !TextUtils.equals(param.isH5, "T");
        aMapLocationClientOption.setNeedAddress(needAddress);
        LoggerFactory.getTraceLogger().info("LBSContinueLocation", "getAMapLocationClientOption, isNeedAddress=" + needAddress);
        return aMapLocationClientOption;
    }

    /**
     * Picks the interval by precedence: the configured value for the biz type, else the caller's
     * intervalMillis, else 2000 ms. E.g. config -1 and intervalMillis 0 gives 2000; config -1 and
     * 5000 gives 5000; config 3000 gives 3000 whatever the caller asked.
     */
    private long getInterval() {
        long continueLocationTimes = LbsSwitchConfig.getContinueIntervalTime(param.bizType);
        if (continueLocationTimes == -1) {
            if (param.intervalMillis == 0){
                continueLocationTimes = 2000;
            } else {
                continueLocationTimes = param.intervalMillis;
            }
        }
        return continueLocationTimes;
    }
    @Override
    public final void onLocationChanged(AMapLocation aMapLocation) {
        LoggerFactory.getTraceLogger().info("LBSContinueLocation", "onLocationChanged, aMapLocation=" + aMapLocation);
        // Counted before classifying, so the total includes nulls, errors and zero-coordinate
        // fixes.
        resultParam.mTotalCount++;
        if (aMapLocation == null) {
            onNullLocation();
        } else if (aMapLocation.getErrorCode() == 0) {
            onLocationSuccess(aMapLocation);
        } else {
            onLocationError(aMapLocation);
        }
        // Runs after every callback, whichever branch was taken.
        LBSLocationManager.getInstance().logContinueLocationListeners();
    }

    /**
     * when AMapLocation is null
     */
    private void onNullLocation() {
        LoggerFactory.getTraceLogger().info("LBSContinueLocation", "onAMapLocationIsNull, start");
        // -1 marks a null callback; stop() reports it only if no fix ever succeeded.
        errorCode = -1;
        resultParam.mFailCount++;
        if (locationRecords != null) {
            // A placeholder record keeps one entry per failed callback, in the same format as real
            // coordinates.
            locationRecords.add("0.0~0.0~0.0|");
        }
        listener.onLocationFailed(-1);
    }

    /**
     * when AMapLocation is success
     * @param aMapLocation
     */
    private void onLocationSuccess(AMapLocation aMapLocation) {
        LoggerFactory.getTraceLogger().info("LBSContinueLocation", "onAMapLocationSuccess, start");
        // The converted fix is logged before the zero check, so rejected fixes still appear in the
        // trace.
        LBSLocation result = LocationCacheUtil.convertLocation(context, aMapLocation, 0);
        LoggerFactory.getTraceLogger().info("LBSContinueLocation", "onAMapLocationSuccess, " + "lat=" + result.getLatitude() + ",lon=" + result.getLongitude() + ",speed=" + result.getSpeed() + ", accuracy=" + result.getAccuracy());
        // Fixes at exactly 0,0 are counted and recorded but never reach the listener or the saved
        // location.
        if (!isLatAndLonZero(aMapLocation, result)) {
            notifyLocationUpdate(result);
        }
    }

    /**
     * Returns true only when both latitude and longitude are exactly zero; in that case it also
     * bumps the error counter, records the point and sets errorCode to -1.
     */
    private boolean isLatAndLonZero(AMapLocation aMapLocation, LBSLocation result) {
        boolean ret = false;
        if (result.getLatitude() == 0d && result.getLongitude() == 0d) {
            resultParam.mErrorAccount++;
            LoggerFactory.getTraceLogger().error("LBSContinueLocation", "isLatAndLonEqualsZero, aMapLocation=" + aMapLocation);
            if (locationRecords != null) {
                locationRecords.add(result.getLatitude() + "~" + result.getLongitude() + "~" + result.getAccuracy() + "|");
            }
            errorCode = -1;
            ret = true;
        }
        return ret;
    }

    private void notifyLocationUpdate(final LBSLocation location) {
        // Once set, locationSuccess stays true, so stop() reports success and an empty error code
        // even if later callbacks fail.
        locationSuccess = true;
        resultParam.mSucCount++;
        if (location != null) {
            // stop() later removes this last fix from LBSModelCache.
            lastLocation = location;
            if (locationRecords != null) {
                // Record format is latitude~longitude~accuracy followed by a pipe, one per
                // callback.
                locationRecords.add(location.getLatitude() + "~"
                        + location.getLongitude() + "~" + location.getAccuracy() + "|");
            }
        }
        // Saving runs on a new thread per update. The listener is called below
        // without waiting for the save.
        Thread thread = new Thread(new Runnable() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public final void run() {
                if (location != null) {
                    LBSLocationManager.getInstance().saveContinueLocation(location, needAddress);
                    LoggerFactory.getTraceLogger().info("LBSContinueLocation",
                            "onAMapLocationSuccessWithCorrectValue, "
                                    + "Latitude=" + location.getLatitude() + ",Longitude="
                                    + location.getLongitude() + ",Accuracy=" + location.getAccuracy()
                                    + ",Speed=" + location.getSpeed());
                }
            }
        }, "set_lastknownlocation_process");
        // The save thread and the listener call run concurrently, so the listener may be notified
        // before the location is saved.
        thread.start();
        if (listener != null) {
            LoggerFactory.getTraceLogger().info("LBSContinueLocation",
                    "onAMapLocationSuccessWithCorrectValue, mListener: " + listener.getClass().getName());
            listener.onLocationUpdate(location);
        }
    }

    /**
     * called when location failed
     * @param aMapLocation
     */
    private void onLocationError(AMapLocation aMapLocation) {
        // Unlike a null callback, the provider's error code is kept, so stop() reports the latest
        // AMap error when no fix succeeded.
        resultParam.mFailCount++;
        if (locationRecords != null) {
            locationRecords.add("0.0~0.0~0.0|");
        }
        errorCode = aMapLocation.getErrorCode();
        if (listener != null) {
            LoggerFactory.getTraceLogger().info("LBSContinueLocation",
                    "onAMapLocationError, ErrorCode: " + errorCode + ", mListener: "
                            + listener.getClass().getName());
            listener.onLocationFailed(aMapLocation.getErrorCode());
        }
    }

    /**
     * destroy location client
     *
     */
    public final void stop() {

        // Returns early when start() never ran, or when an earlier stop() already destroyed the
        // client and cleared the field.
        if (locationClient == null) {
            LoggerFactory.getTraceLogger().info("LBSContinueLocation", "onDestroy, mLocationClient == null");
            return;
        }
        LBSModelCache.getInstance().removeLastLocation(lastLocation);
        LoggerFactory.getTraceLogger().info("LBSContinueLocation", "onDestroy, start");
        destroyLocationClient();
        resultParam.mEndTime = System.currentTimeMillis();
        // The second power-status call reports the stop with the elapsed time; e.g. start at 1000
        // and end at 61000 passes 60000 ms.
        LBSDeviceStatus.checkPowerStatus(listener, false, false, resultParam.mEndTime - resultParam.mStartTime, -1, param.bizType, true, param.sensorEnable, param.isH5, null);
        // Empty after any success, otherwise the last errorCode; with no callbacks at all it stays
        // at its default and is reported as "0".
        resultParam.mErrorCode = locationSuccess ? "" : String.valueOf(errorCode);
        resultParam.isLocationSuccess = locationSuccess ? "T" : "F";
        resultParam.mLocationListStr = buildLocationListString();
        LBSLogAgentUtil.postPrintLog(resultParam.initContinueLocationLog());
    }

    /**
     * Any Throwable from unregistering or destroying is logged and swallowed so stop() still
     * finishes the result record; in that case locationClient stays non-null.
     */
    private void destroyLocationClient() {
        try {
            locationClient.unRegisterLocationListener(this);
            locationClient.onDestroy();
            locationClient = null;
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("LBSContinueLocation", "destroyAMapLocationClient, t.msg=" + t);
        }
    }

    /**
     * Joins the records, keeping only the newest 300; returns null when there are none.
     */
    private String buildLocationListString() {
        String locationListStr = null;
        if (locationRecords != null && !locationRecords.isEmpty()) {
            StringBuilder locationRecordsStr = new StringBuilder();
            int size = locationRecords.size();
            int start = 0;
            // 如果超过300条，只取后300个坐标
            if (size > 300) {
                // E.g. 450 records gives start 150, so entries 150 to 449 are joined.
                start = size - 300;
            }
            for (int j = start; j < size; j++) {
                locationRecordsStr.append(locationRecords.get(j));
            }
            // Drops the trailing pipe of the last record, so "1~2~3|4~5~6|" becomes "1~2~3|4~5~6";
            // the list is non-empty here and every record ends in a pipe.
            locationRecordsStr.deleteCharAt(locationRecordsStr.length() - 1);
            locationListStr = locationRecordsStr.toString();
        }
        return locationListStr;
    }
}
