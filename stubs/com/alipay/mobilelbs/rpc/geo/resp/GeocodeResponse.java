// Stand-in for the location server's RPC model geo.resp.GeocodeResponse (server facade, no source in the tree or any registry):
// the fields the location services read and write.
package com.alipay.mobilelbs.rpc.geo.resp;

import java.util.List;

public class GeocodeResponse {
    public Integer status;
    public List<Geocode> geocodes;

    @Override
    public String toString() {
        return "GeocodeResponse{" + "status=" + status + ", " + "geocodes=" + geocodes + "}";
    }
}
