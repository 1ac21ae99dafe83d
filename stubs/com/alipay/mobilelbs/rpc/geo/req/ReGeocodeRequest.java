// Stand-in for the location server's RPC model geo.req.ReGeocodeRequest (server facade, no source in the tree or any registry):
// the fields the location services read and write.
package com.alipay.mobilelbs.rpc.geo.req;

public class ReGeocodeRequest {
    public double latitude;
    public double longitude;
    public int radius;
    public int areaLevel;
    public String appKey;

    @Override
    public String toString() {
        return "ReGeocodeRequest{" + "latitude=" + latitude + ", " + "longitude=" + longitude + ", " + "radius=" + radius + ", " + "areaLevel=" + areaLevel + ", " + "appKey=" + appKey + "}";
    }
}
