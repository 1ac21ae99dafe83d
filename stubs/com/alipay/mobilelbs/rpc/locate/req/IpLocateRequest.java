// Stand-in for the location server's RPC model locate.req.IpLocateRequest (server facade, no source in the tree or any registry):
// the fields the location services read and write.
package com.alipay.mobilelbs.rpc.locate.req;

public class IpLocateRequest {
    public String appKey;

    @Override
    public String toString() {
        return "IpLocateRequest{" + "appKey=" + appKey + "}";
    }
}
