// Stand-in for the location server's RPC model locateoptimize.req.LocateOptimizeRequestPB (server facade, no source in the
// tree or any registry): the fields LocateOptimizeRpc writes.
package com.alipay.mobilelbs.rpc.locateoptimize.req;

import java.util.List;

public class LocateOptimizeRequestPB {
    public String appKey;
    public double accuracy;
    public double latitude;
    public double longitude;
    public String utdid;
    public String imei;
    public String os;
    public List<String> bssids;

    @Override
    public String toString() {
        return "LocateOptimizeRequestPB{" + "appKey=" + appKey + ", " + "accuracy=" + accuracy + ", " + "latitude=" + latitude + ", " + "longitude=" + longitude + ", " + "utdid=" + utdid + ", " + "imei=" + imei + ", " + "os=" + os + ", " + "bssids=" + bssids + "}";
    }
}
