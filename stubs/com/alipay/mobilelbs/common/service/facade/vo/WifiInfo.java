// Stand-in for the location server's RPC model WifiInfo (server facade, no source in the tree or any registry):
// the fields the location services read and write.
package com.alipay.mobilelbs.common.service.facade.vo;

public class WifiInfo {
    public String mac;
    public String ssid;
    public int rssi;

    @Override
    public String toString() {
        return "WifiInfo{" + "mac=" + mac + ", " + "ssid=" + ssid + ", " + "rssi=" + rssi + "}";
    }
}
