// Stand-in for the location server's RPC model geo.resp.RoadInter (server facade, no source in the tree or any registry):
// the fields the location services read and write.
package com.alipay.mobilelbs.rpc.geo.resp;

public class RoadInter {
    public String direction;
    public Double distance;
    public String firstId;
    public String firstName;
    public String secondId;
    public String secondName;

    @Override
    public String toString() {
        return "RoadInter{" + "direction=" + direction + ", " + "distance=" + distance + ", " + "firstId=" + firstId + ", " + "firstName=" + firstName + ", " + "secondId=" + secondId + ", " + "secondName=" + secondName + "}";
    }
}
