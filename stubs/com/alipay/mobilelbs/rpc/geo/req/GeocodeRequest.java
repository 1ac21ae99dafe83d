// Stand-in for the location server's RPC model geo.req.GeocodeRequest (server facade, no source in the tree or any registry):
// the fields the location services read and write.
package com.alipay.mobilelbs.rpc.geo.req;

public class GeocodeRequest {
    public String address;

    @Override
    public String toString() {
        return "GeocodeRequest{" + "address=" + address + "}";
    }
}
