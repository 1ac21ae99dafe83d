// Stand-in for the mPaaS map model WifiItemInfo (outside SDK, no registry serves it): a plain bean with the
// members the location services use.
// Ordered by signal level, strongest first.
package com.alipay.mobile.map.model;

public class WifiItemInfo implements Comparable<WifiItemInfo> {
    private String mac;
    private String ssid;
    private int level;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public int compareTo(WifiItemInfo other) {
        return other.level < level ? -1 : (other.level == level ? 0 : 1);
    }

}
