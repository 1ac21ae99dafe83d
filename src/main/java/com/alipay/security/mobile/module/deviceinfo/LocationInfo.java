package com.alipay.security.mobile.module.deviceinfo;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's last known location and Wi-Fi state, read from the platform services. Cell data is
 * not read and stays empty.
 */
public class LocationInfo {
    private String longitude = "";
    private String latitude = "";
    private String bssid = "";
    private String ssid = "";
    private String isWifiActive = "false";
    private String wifiStrength = "";
    private boolean gpsOpen;
    private List<String> wifiListNearby;

    /** Null when neither a location nor Wi-Fi data is available. */
    public static LocationInfo getLocationInfo(Context context) {
        LocationInfo info = new LocationInfo();
        boolean any = false;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                info.gpsOpen = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                for (String provider : lm.getProviders(true)) {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null) {
                        info.longitude = String.valueOf(l.getLongitude());
                        info.latitude = String.valueOf(l.getLatitude());
                        any = true;
                        break;
                    }
                }
            }
        } catch (SecurityException ignored) {
        }
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wm == null ? null : wm.getConnectionInfo();
            if (wi != null && wi.getBSSID() != null) {
                info.bssid = wi.getBSSID();
                info.ssid = Base64.encodeToString(String.valueOf(wi.getSSID()).getBytes(), Base64.NO_WRAP);
                info.isWifiActive = "true";
                info.wifiStrength = String.valueOf(wi.getRssi());
                any = true;
            }
            List<ScanResult> scans = wm == null ? null : wm.getScanResults();
            if (scans != null && !scans.isEmpty()) {
                info.wifiListNearby = new ArrayList<String>();
                for (ScanResult r : scans) {
                    info.wifiListNearby.add(r.BSSID);
                }
                any = true;
            }
        } catch (SecurityException ignored) {
        }
        return any ? info : null;
    }

    public String getLongitude() { return longitude; }

    public String getLatitude() { return latitude; }

    public String getBssid() { return bssid; }

    /** Base64 of the network name. */
    public String getSsid() { return ssid; }

    public String getIsWifiActive() { return isWifiActive; }

    public String getWifiStrength() { return wifiStrength; }

    public String getMcc() { return ""; }

    public String getMnc() { return ""; }

    public String getCellId() { return ""; }

    public String getLac() { return ""; }

    public int getCellRssi() { return 0; }

    public boolean getCellConnectivity() { return false; }

    public List<String> getWifiListNearby() { return wifiListNearby; }

    public boolean isGPSOpen() { return gpsOpen; }

    /** Not known from the platform's connection info: false. */
    public boolean isWifiEncrypted() { return false; }

    public String getIpAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wm == null || wm.getConnectionInfo() == null ? 0 : wm.getConnectionInfo().getIpAddress();
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }
}
