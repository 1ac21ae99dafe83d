/*
 * Collects query parameters, starting with v set to "*", and turns them into a request URL or a
 * signature. generalRequestUrl and getSign both read the same params map at the moment they are
 * called.
 */
package android.taobao.apirequest;

import android.net.Uri;
import android.taobao.util.TaoSdkHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ApiRequest {

    protected HashMap<String, String> params = new HashMap<>();

    public ApiRequest() {
        params.put("v", "*");
    }

    /**
     * A null key or value is skipped; a repeated key replaces the earlier value, including the
     * default v.
     */
    public void addParams(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public String generalRequestUrl(String baseUrl) {
        if (baseUrl != null && baseUrl.length() > 0) {
            Uri uri = Uri.parse(baseUrl);
            Uri.Builder builder = uri.buildUpon();
            String path = uri.getPath();
            // A base URL without a path gets an empty path segment before the query parameters are
            // added.
            if (path == null || path.length() == 0) {
                builder.appendPath("");
            }
            // Query parameters are appended in HashMap iteration order, which is unspecified.
            Object[] _entries = params.entrySet().toArray();
            for (int i = 0; i < _entries.length; i++) {
                builder = builder.appendQueryParameter(
                        ((Map.Entry<String, String>) _entries[i]).getKey(),
                        ((Map.Entry<String, String>) _entries[i]).getValue());
            }
            baseUrl = builder.toString();
            return baseUrl;
        } else
            return "";
    }

    /**
     * Signs the params as they are now with the app secret, so call after every addParams.
     */
    public String getSign(String appSecret) {
        // Copying into a TreeMap sorts the keys, so the signature does not depend on HashMap
        // order.
        return TaoSdkHelper.sign(new TreeMap<String, String>(params), appSecret);
    }

}
