// Stand-in for the location server's RPC model geo.resp.ReGeocodeResponse (server facade, no source in the tree or any registry):
// the fields the location services read and write.
package com.alipay.mobilelbs.rpc.geo.resp;

import java.util.List;

public class ReGeocodeResponse {
    public int status;
    public ReGeocode regeocode;
    public List<POI> pois;
    public List<Road> roads;
    public List<RoadInter> roadInters;

    @Override
    public String toString() {
        return "ReGeocodeResponse{" + "status=" + status + ", " + "regeocode=" + regeocode + ", " + "pois=" + pois + ", " + "roads=" + roads + ", " + "roadInters=" + roadInters + "}";
    }
}
