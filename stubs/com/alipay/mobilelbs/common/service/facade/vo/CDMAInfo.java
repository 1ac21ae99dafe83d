// Stand-in for the location server's RPC model CDMAInfo (server facade, no source in the tree or any registry):
// the fields the location services read and write.
package com.alipay.mobilelbs.common.service.facade.vo;

public class CDMAInfo {
    public int sid;
    public int nid;
    public int bsid;
    public int rssi;

    @Override
    public String toString() {
        return "CDMAInfo{" + "sid=" + sid + ", " + "nid=" + nid + ", " + "bsid=" + bsid + ", " + "rssi=" + rssi + "}";
    }
}
