// Stand-in for the location server's RPC model locate.resp.LocateResponse (server facade, no source in the tree or any registry):
// the fields the location services read and write.
package com.alipay.mobilelbs.rpc.locate.resp;

public class LocateResponse {
    public boolean success;
    public int statusCode;
    public double latitude;
    public double longitude;
    public Double accuracy;
    public String country;
    public String city;
    public String cityCode;

    @Override
    public String toString() {
        return "LocateResponse{" + "success=" + success + ", " + "statusCode=" + statusCode + ", " + "latitude=" + latitude + ", " + "longitude=" + longitude + ", " + "accuracy=" + accuracy + ", " + "country=" + country + ", " + "city=" + city + ", " + "cityCode=" + cityCode + "}";
    }
}
