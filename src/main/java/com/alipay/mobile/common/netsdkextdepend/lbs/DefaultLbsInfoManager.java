/*
 * Builds location strings and coordinates from LBSLocationManagerProxy. getKeyLBSInfo and
 * getExtLbsInfo read a location cached in this instance, which getLBSLocation fetches with a
 * request (60-minute cache interval, address needed) and drops once 10 minutes have passed since
 * the last fetch. Latitude, longitude and location time instead ask the proxy directly on each
 * call, with no request, and fall back to the superclass values. Every public method catches all
 * throwables, logs a warning and returns "" or the superclass value.
 */
package com.alipay.mobile.common.netsdkextdepend.lbs;

import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.netsdkextdepend.selfutil.EnvUtil;
import com.alipay.mobile.common.netsdkextdepend.selfutil.InnerLoggerUtils;
import com.alipay.mobile.common.netsdkextdependapi.lbs.LbsInfoManagerAdapter;

import java.util.concurrent.TimeUnit;

/**
 * default implements
 * @ClassName: DefaultLbsInfoManager
 *
 */
public class DefaultLbsInfoManager extends LbsInfoManagerAdapter {

    private static final String TAG = "DefaultLbsInfoManager";

    /**
     * Cached result of the last fetch; null means the next getLBSLocation call fetches again.
     */
    private LBSLocation lbsLocation = null;
    /**
     * Passed to the request as its cache time interval: 60 minutes, i.e. 3,600,000 ms.
     */
    private static long cacheTime = TimeUnit.MINUTES.toMillis(60);
    /**
     * Starts at construction time, but the first call still fetches because lbsLocation starts
     * null.
     */
    private long lastInvokeTime = System.currentTimeMillis();
    /**
     * Lifetime of the cached location in ms: 10 × 60 × 1000 = 600,000 ms.
     */
    private long updatePeriod = 10 * 60 * 1000;

    @Override
    public String getKeyLBSInfo() {
        try {
            // getLBSLocation is called again for every field below, so a null result there raises
            // an exception that the catch turns into "".
            if (getLBSLocation() == null) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            // Produces six fields, each followed by "_", e.g. "3_45_-_-_-_<accuracy>_" when the
            // encrypted location, city code and ad code are empty; the trailing separator is part
            // of the format.
            builder.append(getVersion()).append("_")
                    .append(getAge()).append("_")
                    .append(getInnerStr(getLBSLocation().getEncryptLocation())).append("_")
                    .append(getInnerStr(getLBSLocation().getCityCode())).append("_")
                    .append(getInnerStr(getLBSLocation().getAdCode())).append("_")
                    .append(getInnerStr(String.valueOf(getLBSLocation().getAccuracy()))).append("_");
            return builder.toString();
        } catch (Throwable e) {
            InnerLoggerUtils.warn(TAG, "getKeyLBSInfo ex: " + e.toString());
            return "";
        }
    }

    @Override
    public String getExtLbsInfo() {
        try {
            if (getLBSLocation() == null) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            // Five fields with no trailing separator; when all are empty the result is
            // "-_-_-_-_-".
            builder.append(getInnerStr(getLBSLocation().getCountry())).append("_")
                    .append(getInnerStr(getLBSLocation().getProvince())).append("_")
                    .append(getInnerStr(getLBSLocation().getCity())).append("_")
                    .append(getInnerStr(getLBSLocation().getDistrict())).append("_")
                    .append(getInnerStr(getLBSLocation().getAoiname()));
            return builder.toString();
        } catch (Throwable e) {
            InnerLoggerUtils.warn(TAG, "getExtLbsInfo ex: " + e.toString());
            return "";
        }
    }

    @Override
    public double getLatitude() {
        try {
            // Uses the context-only overload, bypassing the cached location and its request
            // settings.
            LBSLocation location = getLastKnownLocation();
            if (location != null) {
                return location.getLatitude();
            }
        } catch (Throwable e) {
            InnerLoggerUtils.warn(TAG, "getLatitude ex: " + e.toString());
        }
        // Reached when the proxy returns null or throws.
        return super.getLatitude();
    }

    @Override
    public double getLongitude() {
        try {
            LBSLocation location = getLastKnownLocation();
            if (location != null) {
                return location.getLongitude();
            }
        } catch (Throwable e) {
            InnerLoggerUtils.warn(TAG, "getLongitude ex: " + e.toString());
        }
        return super.getLongitude();
    }

    @Override
    public Long getLocationtime() {
        try {
            LBSLocation location = getLastKnownLocation();
            if (location != null) {
                return location.getLocationtime();
            }
        } catch (Throwable e) {
            InnerLoggerUtils.warn(TAG, "getLocationtime ex: " + e.toString());
        }
        return super.getLocationtime();
    }

    private LBSLocation getLBSLocation() {
        // the cached location is dropped once updatePeriod has passed since the last fetch
        try {
            // Expiry is measured from the last fetch, not the last read: fetched at time T, the
            // cache is discarded on the first call after T + 600,000 ms.
            if (System.currentTimeMillis() - lastInvokeTime > updatePeriod) {
                lbsLocation = null;
            }
            if (lbsLocation != null) {
                return lbsLocation;
            }
            // Stamped before the fetch, so a fetch that returns null or throws still restarts the
            // 10-minute window, yet the next call fetches again because lbsLocation is still null.
            lastInvokeTime = (System.currentTimeMillis());
            LBSLocationRequest request = new LBSLocationRequest();
            request.setCacheTimeInterval(cacheTime);
            request.setNeedAddress(true);
            request.setReGeoLevel(5);
            request.setBizType("network_getLastKnown");
            lbsLocation = LBSLocationManagerProxy.getInstance().getLastKnownLocation(EnvUtil.getContext(), request);
            return lbsLocation;
        } catch (Throwable e) {
            InnerLoggerUtils.warn(TAG, "getLBSLocation ex: " + e.toString());
            return null;
        }
    }

    private LBSLocation getLastKnownLocation() {
        try {
            return LBSLocationManagerProxy.getInstance().getLastKnownLocation(EnvUtil.getContext());
        } catch (Throwable e) {
            InnerLoggerUtils.warn(TAG, "getLastKnownLocation ex: " + e.toString());
        }
        return null;
    }

    private String getVersion() {
        return "3";
    }

    private String getAge() {
        try {
            // Whole seconds since the location was taken, truncated by integer division: taken at
            // 1,000,000 ms and read at 1,045,500 ms gives "45". A null location or time throws and
            // yields "-".
            return String.valueOf(
                    (System.currentTimeMillis() - getLBSLocation().getLocationtime()) / 1000);
        } catch (Throwable e) {
            InnerLoggerUtils.warn(TAG, "getAge ex: " + e.toString());
            return "-";
        }
    }

    /**
     * Null or empty values become "-", so every field in the joined strings keeps a visible
     * placeholder.
     */
    private String getInnerStr(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
        } catch (Throwable e) {
            InnerLoggerUtils.warn(TAG, "getInnerString ex: " + e.toString());
        }
        return "-";
    }
}
