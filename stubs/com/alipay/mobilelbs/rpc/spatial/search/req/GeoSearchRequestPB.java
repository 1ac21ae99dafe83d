// Stand-in for the location server's RPC model spatial.search.req.GeoSearchRequestPB (server facade, no source in the tree or any registry):
// the fields the location services read and write.
package com.alipay.mobilelbs.rpc.spatial.search.req;

public class GeoSearchRequestPB {
    public String appKey;
    public double latitude;
    public double longitude;
    public String keywords;
    public String city;
    public String types;
    public int radius;
    public int page;
    public int offset;
    public float accuracy;
    public String sortrule;

    @Override
    public String toString() {
        return "GeoSearchRequestPB{" + "appKey=" + appKey + ", " + "latitude=" + latitude + ", " + "longitude=" + longitude + ", " + "keywords=" + keywords + ", " + "city=" + city + ", " + "types=" + types + ", " + "radius=" + radius + ", " + "page=" + page + ", " + "offset=" + offset + ", " + "accuracy=" + accuracy + ", " + "sortrule=" + sortrule + "}";
    }
}
