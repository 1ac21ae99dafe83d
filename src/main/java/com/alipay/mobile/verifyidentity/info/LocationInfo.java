/*
 * Reads the device's current cell ID, area code and last known coordinates as strings. One lazily
 * created instance is shared through getInstance. init must run first to store the
 * TelephonyManager; otherwise getCellId and getLac throw inside their try, log the error and
 * return an empty string. Each reader returns an empty string when coarse location permission is
 * missing, checked against the MicroModuleContext context. Coordinates are fetched by reflection
 * from an LBS proxy class, and any failure yields an empty string.
 */
package com.alipay.mobile.verifyidentity.info;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.utils.ReflectUtils;
import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar2;

public class LocationInfo {
    private static LocationInfo instance = null;
    /**
     * Set only by init; getCellId and getLac read it.
     */
    private TelephonyManager telephonyManager;
    private static final String logTag = LocationInfo.class.getSimpleName();

    public LocationInfo() {
        // references the Hack class
        Class<Hack> hackClass = Hack.class;
    }

    /**
     * The second check inside the lock ensures that two threads passing the first check together
     * still construct only one instance.
     */
    public static LocationInfo getInstance() {
        if (instance == null) {
            synchronized (LocationInfo.class) {
                if (instance == null) {
                    instance = new LocationInfo();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 获取基站ID
     */
    public String getCellId() {
        dex2jar2.mark(dex2jar2.isEnabled() ? 1 : 0);
        String baseStationId = "";
        // Without permission, it returns before touching the TelephonyManager.
        if (ContextCompat.checkSelfPermission(MicroModuleContext.getInstance().getContext(
        ), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return baseStationId;

        }
        try {
            // A null location or a CellLocation of another type leaves the empty string.
            CellLocation cl = telephonyManager.getCellLocation();
            if (cl != null) {
                if (cl instanceof GsmCellLocation) {
                    // GSM supplies the cell ID; for CDMA the base station identifier is returned in
                    // its place.
                    baseStationId = ((GsmCellLocation) cl).getCid() + "";
                } else if (cl instanceof CdmaCellLocation) {
                    baseStationId = ((CdmaCellLocation) cl).getBaseStationId() + "";
                }
            }
        } catch (Exception e) {
            VerifyLogCat.e(logTag, "", e);
        }
        return baseStationId;
    }

    /**
     * 获取位置区域码
     */
    public String getLac() {
        dex2jar2.mark(dex2jar2.isEnabled() ? 1 : 0);
        String lac = "";
        // The same permission gate as getCellId, so a denied permission and an unknown area both
        // give an empty string.
        if (ContextCompat.checkSelfPermission(MicroModuleContext.getInstance().getContext(
        ), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return lac;

        }
        try {
            CellLocation cl = telephonyManager.getCellLocation();
            if (cl != null) {
                if (cl instanceof GsmCellLocation) {
                    // For CDMA the network identifier is returned in the area code slot.
                    lac = ((GsmCellLocation) cl).getLac() + "";
                } else if (cl instanceof CdmaCellLocation) {
                    lac = ((CdmaCellLocation) cl).getNetworkId() + "";
                }
            }
        } catch (Exception e) {
            VerifyLogCat.e(logTag, "", e);
        }
        return lac;
    }

    /**
     * 通过LBS代理获取经纬度
     */
    public String getLal(Context context) {
        dex2jar2.mark(dex2jar2.isEnabled() ? 1 : 0);
        String ret = "";
        if (ContextCompat.checkSelfPermission(MicroModuleContext.getInstance().getContext(
        ), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return ret;

        }
        try {
            String BAIDU_LOCATION_PROXY_CLASS_NAME = "com.alipay.mobile.common.lbs.LBSLocationManagerProxy";
            // The proxy is reached by class name through its static getInstance; a null result
            // ends with an empty string.
            Object impl = ReflectUtils.invokeStaticMethod(BAIDU_LOCATION_PROXY_CLASS_NAME, "getInstance");
            if (impl == null) {
                return ret;
            }

            // The caller's context is passed here, while the permission check above uses the
            // MicroModuleContext one.
            Object location = ReflectUtils.invokeMethod(impl, "getLastKnownLocation",
                    new Class[] {
                        Context.class
                    }
                    , new Object[] {
                        context
                    });
            // A result that fails the LBSLocation type check becomes null, which formatLocation
            // turns into an empty string.
            if (!ReflectUtils.isInstanceOf(location, "com.alipay.mobile.common.lbs.LBSLocation")) {
                location = null;
            }

            ret = formatLocation(location);
        } catch (Exception e) {
            VerifyLogCat.e(logTag, "", e);
        }

        return ret;
    }

    /**
     * Builds "longitude,latitude" with longitude first, so 120.1 and 30.2 give "120.1,30.2". A
     * missing value or a reflection error gives an empty string.
     */
    private static String formatLocation(Object location) {
        if (location == null) {
            return "";
        }

        try {
            Object longitude = ReflectUtils.invokeNoArgMethod(location, "getLongitude");
            Object latitude = ReflectUtils.invokeNoArgMethod(location, "getLatitude");
            if (longitude == null || latitude == null) {
                return "";
            }

            return longitude.toString() + "," + latitude.toString();
        } catch (Exception e) {
            VerifyLogCat.e(logTag, "", e);
        }
        return "";
    }

}
