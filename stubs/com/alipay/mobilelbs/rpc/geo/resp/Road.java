// Stand-in for the location server's RPC model geo.resp.Road (server facade, no source in the tree or any registry):
// the fields the location services read and write.
package com.alipay.mobilelbs.rpc.geo.resp;

public class Road {
    public String id;
    public String name;
    public String direction;
    public Double distance;
    public Double latitude;
    public Double longitude;

    @Override
    public String toString() {
        return "Road{" + "id=" + id + ", " + "name=" + name + ", " + "direction=" + direction + ", " + "distance=" + distance + ", " + "latitude=" + latitude + ", " + "longitude=" + longitude + "}";
    }
}
