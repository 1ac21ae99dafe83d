package android.taobao.apirequest;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An MTOP request: system parameters go into the query, the API's own parameters into its
 * "data" JSON.
 */
public class TaoApiRequest {
    private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
    private final JSONObject dataParams = new JSONObject(true);

    public void addParams(String key, String value) {
        params.put(key, value);
    }

    public void addDataParam(String key, String value) {
        dataParams.put(key, value);
    }

    public String generalRequestUrl(String baseUrl) {
        StringBuilder sb = new StringBuilder(baseUrl);
        if (!baseUrl.endsWith("?") && !baseUrl.endsWith("&")) {
            sb.append(baseUrl.indexOf('?') >= 0 ? '&' : '?');
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue())).append('&');
        }
        sb.append("data=").append(encode(dataParams.toJSONString()));
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
