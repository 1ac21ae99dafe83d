// Stand-in for the location server's reverse geocoding (geo.GeocodeService.reverse, "alipay.mobilelbs.geo.reverse"),
// part of the gateway stand-in GatewayServer: a small table of places; a fix is answered with the address of the
// place nearest to it, and that place as the one point of interest, with its distance.
package com.norriria.gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norriria.gateway.GatewayServer.Call;

public class GeoHandlers {
    /** name, province, city, cityCode, cityAdcode, district, districtAdcode, township, street, number, lat, lon. */
    private static final Object[][] PLACES = {
            {"文三路90号", "浙江省", "杭州市", "0571", "330100", "西湖区", "330106", "文新街道", "文三路", "90号", 30.2780, 120.1300},
            {"南京东路1号", "上海市", "上海市", "021", "310100", "黄浦区", "310101", "南京东路街道", "南京东路", "1号", 31.2380, 121.4840},
            {"东长安街1号", "北京市", "北京市", "010", "110100", "东城区", "110101", "东华门街道", "东长安街", "1号", 39.9080, 116.3970},
            {"深南大道9988号", "广东省", "深圳市", "0755", "440300", "南山区", "440305", "粤海街道", "深南大道", "9988号", 22.5410, 113.9500},
    };

    /** ReGeocodeRequest{latitude, longitude} -> ReGeocodeResponse{status 1, regeocode, pois} of the nearest place. */
    static Object reverse(Call call) {
        JSONObject req = call.arg(0);
        double lat = req.getDoubleValue("latitude");
        double lon = req.getDoubleValue("longitude");
        Object[] nearest = null;
        double best = Double.MAX_VALUE;
        for (Object[] place : PLACES) {
            double d = distance(lat, lon, (Double) place[10], (Double) place[11]);
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        boolean municipality = nearest[1].equals(nearest[2]);
        JSONObject regeocode = new JSONObject();
        regeocode.put("country", "中国");
        regeocode.put("countryCode", "CN");
        regeocode.put("province", nearest[1]);
        regeocode.put("city", nearest[2]);
        regeocode.put("citySimpleName", ((String) nearest[2]).replaceFirst("市$", ""));
        regeocode.put("cityCode", nearest[3]);
        regeocode.put("cityAdcode", nearest[4]);
        regeocode.put("district", nearest[5]);
        regeocode.put("districtAdcode", nearest[6]);
        regeocode.put("adcode", nearest[6]);
        regeocode.put("township", nearest[7]);
        regeocode.put("street", nearest[8]);
        regeocode.put("number", nearest[9]);
        regeocode.put("address", nearest[1] + (municipality ? "" : (String) nearest[2]) + nearest[5] + nearest[8] + nearest[9]);
        regeocode.put("china", true);
        regeocode.put("chineseMainLand", true);
        regeocode.put("isMunicipality", municipality);
        JSONObject poi = new JSONObject();
        poi.put("name", nearest[0]);
        poi.put("address", regeocode.getString("address"));
        poi.put("latitude", nearest[10]);
        poi.put("longitude", nearest[11]);
        poi.put("distance", Math.round(best));
        JSONArray pois = new JSONArray();
        pois.add(poi);
        JSONObject r = new JSONObject();
        r.put("status", 1);
        r.put("regeocode", regeocode);
        r.put("pois", pois);
        return r;
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
