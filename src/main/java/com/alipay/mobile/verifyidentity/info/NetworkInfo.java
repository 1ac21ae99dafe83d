/*
 * Reports the device's Wi-Fi MAC, BSSID, SSID and IP, plus the first non-loopback interface
 * address, as strings. One lazily created instance is shared through getInstance. init must be
 * called before the Wi-Fi getters, because they use the stored WifiManager outside any try. Each
 * Wi-Fi getter refetches the connection info into the wifiInfo field, so that field holds whatever
 * the latest call saw.
 */
package com.alipay.mobile.verifyidentity.info;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar2;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkInfo {
    private static NetworkInfo instance = null;
    private WifiManager wifiManager = null;
    /**
     * Overwritten by every Wi-Fi getter rather than cached between calls.
     */
    private WifiInfo wifiInfo = null;
    private static final String logTag = NetworkInfo.class.getSimpleName();

    public NetworkInfo() {
        // references the Hack class
        Class<Hack> hackClass = Hack.class;
    }

    public static NetworkInfo getInstance() {
        if (instance == null) {
            synchronized (NetworkInfo.class) {
                if (instance == null) {
                    instance = new NetworkInfo();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    // 获得Mac地址
    public String getMac() {
        wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo == null ? "" : wifiInfo.getMacAddress();
    }

    // 获得BSSID
    public String getBSSID() {
        wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo == null ? "" : wifiInfo.getBSSID();
    }

    // 获得热点名称
    public String getSSID() {
        wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo == null ? "" : wifiInfo.getSSID();
    }

    // 获得IP
    public String getWifiIP() {
        dex2jar2.mark(dex2jar2.isEnabled() ? 1 : 0);
        wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return "";
        }
        int ipAddress = wifiInfo.getIpAddress();
        // getIpAddress packs the first octet in the lowest byte, so 0x0101A8C0 reads as
        // 192.168.1.1. The final & 0xFF undoes sign extension from the arithmetic shift when the
        // last octet is 128 or more.
        return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
                + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
    }

    /**
     * Returns the first non-loopback address in interface enumeration order, which may be IPv6. It
     * returns null rather than an empty string when none is found or an exception is logged.
     */
    public String getIPAddress() {
        dex2jar2.mark(dex2jar2.isEnabled() ? 1 : 0);
        try {
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {
            VerifyLogCat.e(logTag, e.toString());
        }
        return null;
    }

}
