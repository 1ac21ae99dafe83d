// Stand-in for the location server's RPC model geo.resp.Geocode (server facade, no source in the tree or any registry):
// the fields the location services read and write.
package com.alipay.mobilelbs.rpc.geo.resp;

public class Geocode {
    public String address;
    public String province;
    public String city;
    public String cityCode;
    public String district;
    public String township;
    public String adcode;
    public String level;
    public Double latitude;
    public Double longitude;

    @Override
    public String toString() {
        return "Geocode{" + "address=" + address + ", " + "province=" + province + ", " + "city=" + city + ", " + "cityCode=" + cityCode + ", " + "district=" + district + ", " + "township=" + township + ", " + "adcode=" + adcode + ", " + "level=" + level + ", " + "latitude=" + latitude + ", " + "longitude=" + longitude + "}";
    }
}
