// Stand-in for the location server's RPC model spatial.search.resp.GeoSearchResponsePB (server facade, no source in the tree or any registry):
// the fields the location services read and write.
package com.alipay.mobilelbs.rpc.spatial.search.resp;

import com.alipay.mobilelbs.rpc.geo.resp.POIPB;
import java.util.List;

public class GeoSearchResponsePB {
    public int status;
    public List<POIPB> pois;
    public String dtLogMonitor;

    @Override
    public String toString() {
        return "GeoSearchResponsePB{" + "status=" + status + ", " + "pois=" + pois + ", " + "dtLogMonitor=" + dtLogMonitor + "}";
    }
}
