// Stand-in for the location server's RPC model GSMInfo (server facade, no source in the tree or any registry):
// the fields the location services read and write.
package com.alipay.mobilelbs.common.service.facade.vo;

public class GSMInfo {
    public int mcc;
    public int mnc;
    public int lac;
    public int cid;
    public int rssi;

    @Override
    public String toString() {
        return "GSMInfo{" + "mcc=" + mcc + ", " + "mnc=" + mnc + ", " + "lac=" + lac + ", " + "cid=" + cid + ", " + "rssi=" + rssi + "}";
    }
}
