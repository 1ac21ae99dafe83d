// Stand-in for the location server's RPC model locate.resp.IpLocateResponse (server facade, no source in the tree or any registry):
// the fields the location services read and write.
package com.alipay.mobilelbs.rpc.locate.resp;

public class IpLocateResponse {
    public boolean success;
    public double latitude;
    public double longitude;
    public double accuracy;
    public String provinceName;
    public String cityName;
    public String cityAdCode;

    @Override
    public String toString() {
        return "IpLocateResponse{" + "success=" + success + ", " + "latitude=" + latitude + ", " + "longitude=" + longitude + ", " + "accuracy=" + accuracy + ", " + "provinceName=" + provinceName + ", " + "cityName=" + cityName + ", " + "cityAdCode=" + cityAdCode + "}";
    }
}
