// Stand-in for the location server's RPC model geo.resp.ReGeocode (the address block of a reverse-geocode answer) (server facade, no source in the tree or any registry):
// the fields the location services read and write.
package com.alipay.mobilelbs.rpc.geo.resp;

public class ReGeocode {
    public String address;
    public String country;
    public String countryCode;
    public String province;
    public String city;
    public String citySimpleName;
    public String cityCode;
    public String cityAdcode;
    public String district;
    public String districtAdcode;
    public String township;
    public String street;
    public String number;
    public String adcode;
    public boolean china;
    public boolean chineseMainLand;
    public boolean isMunicipality;

    @Override
    public String toString() {
        return "ReGeocode{" + "address=" + address + ", " + "country=" + country + ", " + "countryCode=" + countryCode + ", " + "province=" + province + ", " + "city=" + city + ", " + "citySimpleName=" + citySimpleName + ", " + "cityCode=" + cityCode + ", " + "cityAdcode=" + cityAdcode + ", " + "district=" + district + ", " + "districtAdcode=" + districtAdcode + ", " + "township=" + township + ", " + "street=" + street + ", " + "number=" + number + ", " + "adcode=" + adcode + ", " + "china=" + china + ", " + "chineseMainLand=" + chineseMainLand + ", " + "isMunicipality=" + isMunicipality + "}";
    }
}
