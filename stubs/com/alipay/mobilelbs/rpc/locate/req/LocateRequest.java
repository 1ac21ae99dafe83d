// Stand-in for the location server's RPC model locate.req.LocateRequest (server facade, no source in the tree or any registry):
// the fields the location services read and write.
package com.alipay.mobilelbs.rpc.locate.req;

import com.alipay.mobilelbs.common.service.facade.vo.CDMAInfo;
import com.alipay.mobilelbs.common.service.facade.vo.GSMInfo;
import com.alipay.mobilelbs.common.service.facade.vo.WifiInfo;
import java.util.List;

public class LocateRequest {
    public String appKey;
    public String utdid;
    public String apdid;
    public String mspTid;
    public String imei;
    public String imsi;
    public List<GSMInfo> gsmInfos;
    public List<CDMAInfo> cdmaInfos;
    public List<WifiInfo> wifiInfos;
    public List<String> bssids;

    @Override
    public String toString() {
        return "LocateRequest{" + "appKey=" + appKey + ", " + "utdid=" + utdid + ", " + "apdid=" + apdid + ", " + "mspTid=" + mspTid + ", " + "imei=" + imei + ", " + "imsi=" + imsi + ", " + "gsmInfos=" + gsmInfos + ", " + "cdmaInfos=" + cdmaInfos + ", " + "wifiInfos=" + wifiInfos + ", " + "bssids=" + bssids + "}";
    }
}
