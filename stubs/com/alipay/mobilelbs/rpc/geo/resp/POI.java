// Stand-in for the location server's RPC model geo.resp.POI (server facade, no source in the tree or any registry):
// the fields the location services read and write.
package com.alipay.mobilelbs.rpc.geo.resp;

public class POI {
    public String id;
    public String name;
    public String type;
    public String address;
    public String tels;
    public String direction;
    public Double distance;
    public Double latitude;
    public Double longitude;

    @Override
    public String toString() {
        return "POI{" + "id=" + id + ", " + "name=" + name + ", " + "type=" + type + ", " + "address=" + address + ", " + "tels=" + tels + ", " + "direction=" + direction + ", " + "distance=" + distance + ", " + "latitude=" + latitude + ", " + "longitude=" + longitude + "}";
    }
}
