// Stand-in for the location server's RPC model Location (server facade, no source in the tree or any registry):
// the fields the location services read and write.
package com.alipay.mobilelbs.common.service.facade.vo;

import java.util.List;
import java.util.Map;

public class Location {
    public double latitude;
    public double longitude;
    public double accuracy;
    public double altitude;
    public double direction;
    public double speed;
    public String country;
    public String province;
    public String city;
    public String cityCode;
    public String adCode;
    public Map<String, String> extraInfos;
    public List<GSMInfo> gsmInfos;
    public List<CDMAInfo> cdmaInfos;
    public List<WifiInfo> wifiInfos;

    @Override
    public String toString() {
        return "Location{" + "latitude=" + latitude + ", " + "longitude=" + longitude + ", " + "accuracy=" + accuracy + ", " + "altitude=" + altitude + ", " + "direction=" + direction + ", " + "speed=" + speed + ", " + "country=" + country + ", " + "province=" + province + ", " + "city=" + city + ", " + "cityCode=" + cityCode + ", " + "adCode=" + adCode + ", " + "extraInfos=" + extraInfos + ", " + "gsmInfos=" + gsmInfos + ", " + "cdmaInfos=" + cdmaInfos + ", " + "wifiInfos=" + wifiInfos + "}";
    }
}
