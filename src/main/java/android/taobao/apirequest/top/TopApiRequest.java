/*
 * Builds the signed query string for a remote API call. Callers fill the key-sorted params map
 * through addParams. generalRequestUrl then adds the fixed parameters (app key, timestamp, format,
 * sign method, Base64 device identifiers, ttid) and computes a signature, either through the
 * static ISign given to setISign or locally with the app secret. It appends sign first, then every
 * parameter in key order with URL-encoded values. The signer is shared by all instances.
 */
package android.taobao.apirequest.top;

import android.taobao.apirequest.ApiProxy;
import android.taobao.apirequest.ApiRequest;
import android.taobao.common.SDKConfig;
import android.taobao.common.SDKConstants;
import android.taobao.common.TaoToolBox;
import android.taobao.common.i.ISign;
import android.taobao.util.Base64;
import android.taobao.util.PhoneInfo;
import android.taobao.util.StringUtils;
import android.taobao.util.TaoLog;

import com.taobao.statistic.TBS;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * Api 请求类
 * 
 */
public class TopApiRequest extends ApiRequest {

    /**
     * Sorted by key, so the signature input and the emitted query follow the same ascending key
     * order. Adding an existing key replaces its value.
     */
    protected TreeMap<String, String> params;

    private ApiProxy.DataStrConvertor mConvertor;

    public void setConvertor(ApiProxy.DataStrConvertor mConvertor) {
        this.mConvertor = mConvertor;
    }

    public TopApiRequest() {
        this.params = new TreeMap<String, String>();
    }

    /**
     * Static, so one signer set through setISign serves every request object. While it is null,
     * every url is signed locally with the app secret.
     */
    private static ISign mSign;

    public static void setISign(ISign sign) {
        mSign = sign;
    }

    @Override
    public String generalRequestUrl(String baseUrl) {
        StringBuffer sb = new StringBuffer();

        addParams("app_key", SDKConfig.getInstance().getGlobalAppkey());
        // Formatted in the device's default time zone, to the second.
        addParams("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        addParams("format", "json");
        addParams("sign_method", "md5");
        String imei = PhoneInfo.getImei(SDKConfig.getInstance().getGlobalContext());
        String imsi = PhoneInfo.getImsi(SDKConfig.getInstance().getGlobalContext());
        String encImei = new String(Base64.encodeBase64(imei.getBytes()));
        String encImsi = new String(Base64.encodeBase64(imsi.getBytes()));

        addParams("imei", encImei);
        addParams("imsi", encImsi);
        addParams("ttid", "200001@taobao_android_3.4.6");

        String sign;
        if (mSign != null) {
            sign = mSign.getSign(params);
            // A null or empty result from the external signer counts as a failure. It is logged
            // and reported as a statistics event keyed by the api parameter before the local
            // signature is used.
            if (StringUtils.isEmpty(sign)) {
                // fall back to signing locally with the app secret
                TaoLog.Loge("tag_sign", params.get("api") + " : sign failed");
                TBS.Ext.commitEvent("tag_sign", SDKConstants.ID_PAGE_SIGN_STAT, params.get("api") + " : sign failed");
                sign = TaoToolBox.sign(params, SDKConfig.getInstance().getGlobalAppSecret());
            }
        } else {
            sign = TaoToolBox.sign(params, SDKConfig.getInstance().getGlobalAppSecret());
        }

        // The key and value arrays come from the same TreeMap in the same ascending order, so
        // index i pairs each key with its own value. For params {a=x y, b=1} and a base ending in
        // '?', the output is base + "sign=S&a=x%20y&b=1".
        int size = params.size();
        Object[] keySet = params.keySet().toArray();
        Object[] valueSet = params.values().toArray();
        sb.append(baseUrl);
        sb.append("sign=");
        sb.append(sign);
        for (int i = 0; i < size; i++) {
            sb.append("&");
            sb.append((String) keySet[i]);
            sb.append("=");
            sb.append(encodeValue((String) valueSet[i]));
        }

        // Values are already encoded at this point, so any spaces left can only come from the base
        // url or the keys.
        return sb.toString().replace(" ", "%20");
    }

    private static String encodeValue(String value) {
        try {
            // URLEncoder uses form encoding, where a space becomes '+'. Replacing '+' afterwards
            // yields %20, while a literal '+' in the input was already encoded as %2B and is left
            // alone.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * @param key
     *            参数的key值
     * @param value
     *            参数的value值
     */
    @Override
    public void addParams(String key, String value) {
        // Pairs with a null key or null value are dropped without error.
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    /**
     * @param content
     *            需要加的参数内容
     */
    public void addParams(Object[] content) {
        if (content == null) {
            return;
        }
        for (int i = 0; i < content.length; i++) {
            // Each element must be a Map.Entry with a String key and value, as produced by
            // entrySet().toArray(). Other element types throw ClassCastException.
            addParams((String) ((Map.Entry<Object, Object>) content[i]).getKey(), (String) ((Map.Entry<Object, Object>) content[i]).getValue());
        }
    }

}
