// Stand-in for the location server's RPC model locateoptimize.resp.LocateOptimizeResponsePB (server facade, no source in the
// tree or any registry): the fields the once-location module reads from it.
package com.alipay.mobilelbs.rpc.locateoptimize.resp;

public class LocateOptimizeResponsePB {
    public int statusCode;
    public double latitude;
    public double longitude;
    public double accuracy;

    @Override
    public String toString() {
        return "LocateOptimizeResponsePB{" + "statusCode=" + statusCode + ", " + "latitude=" + latitude + ", " + "longitude=" + longitude + ", " + "accuracy=" + accuracy + "}";
    }
}
