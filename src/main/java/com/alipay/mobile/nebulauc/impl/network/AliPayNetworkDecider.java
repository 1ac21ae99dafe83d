/*
 * Implements the UC web view's network-choice interface: chooseNetwork answers 1 for any URL, and
 * the class also keeps a compiled host pattern and a URL parser.
 */
package com.alipay.mobile.nebulauc.impl.network;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.uc.webview.export.internal.interfaces.INetworkDecider;

import java.util.regex.Pattern;

public class AliPayNetworkDecider implements INetworkDecider {

    public static final String TAG = "AliPayNetworkDecider";

    /**
     * Matches whole host names such as "m.alipay.com"; "alipay.org" fails, as only com, cn, net
     * and hk endings pass, with any subdomains allowed in front.
     */
    private static final String DEFAULT_ALI_WHITE_LIST =
            "^(.*\\.)?(taobao|tmall|juhuasuan|xiami|taohua|amap|hitao|taobaocdn|alipay|etao|alibaba|aliyun|alimama|alicdn|tbcdn|laiwang|yunos|alipay|alipayobjects|alipay-inc|weibo|1688|alitrip|mybank|antfortune)\\.(com|cn|net|hk)$";

    private Pattern pattern;

    public AliPayNetworkDecider() {
        pattern = Pattern.compile(DEFAULT_ALI_WHITE_LIST);
    }

    private Uri parseUrl(String url) {

        // Null or empty input gives null, as does an exception from parsing.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        try {
            return Uri.parse(url);
        } catch (Exception e) {
            Log.e(TAG, "parse url exception.", e);
        }

        return null;
    }

    @Override
    public int chooseNetwork(String s) {

        return 1;

    }
}
