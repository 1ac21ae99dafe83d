// Stand-in for the location server's RPC model geo.resp.POIPB (server facade, no source in the tree or any registry):
// the fields the location services read and write.
package com.alipay.mobilelbs.rpc.geo.resp;

public class POIPB {
    public String id;
    public String name;
    public String address;
    public String typedes;
    public String tels;
    public String direction;
    public Integer distance;
    public double latitude;
    public double longitude;
    public String adcode;
    public String adname;
    public String citycode;
    public String cityname;
    public String pcode;
    public String pname;
    public String postcode;
    public String email;
    public String website;
    public String shopid;
    public boolean municipality;

    @Override
    public String toString() {
        return "POIPB{" + "id=" + id + ", " + "name=" + name + ", " + "address=" + address + ", " + "typedes=" + typedes + ", " + "tels=" + tels + ", " + "direction=" + direction + ", " + "distance=" + distance + ", " + "latitude=" + latitude + ", " + "longitude=" + longitude + ", " + "adcode=" + adcode + ", " + "adname=" + adname + ", " + "citycode=" + citycode + ", " + "cityname=" + cityname + ", " + "pcode=" + pcode + ", " + "pname=" + pname + ", " + "postcode=" + postcode + ", " + "email=" + email + ", " + "website=" + website + ", " + "shopid=" + shopid + ", " + "municipality=" + municipality + "}";
    }
}
