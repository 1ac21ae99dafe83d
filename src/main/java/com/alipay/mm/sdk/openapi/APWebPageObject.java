/*
 * A web-page media-message object that round-trips its URL through a Bundle under the web-page URL
 * key and reports type 1001. Before the object is used, checkArgs requires the URL to be non-null
 * and 1 to 10240 characters long.
 */
package com.alipay.mm.sdk.openapi;

import android.os.Bundle;
import android.util.Log;

import com.alipay.mm.sdk.Constant;
import com.nortenix.dex2jar2;

/**
 * 网页类型的消息对象。
 * 
 */
public class APWebPageObject implements APMediaMessage.IMediaObject {
    /**
     * Instance field, read only by checkArgs for its error log.
     */
    private String TAG = "Alipay.SDK.ZFBWebPageObject";

    /**
     * 网页地址
     */
    public String webpageUrl;

    /**
     * 构造器
     */
    public APWebPageObject() {
    }

    /**
     * 构造器
     * 
     * @param webpageUrl 网页地址
     */
    public APWebPageObject(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    /**
     * serialize
     */
    @Override
    public void serialize(Bundle bundle) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        bundle.putString(Constant.EXTRA_WEB_PAGE_OBJECT_URL, webpageUrl);
    }

    /**
     * unserialize
     */
    @Override
    public void unserialize(Bundle bundle) {
        // getString returns null for a missing key, leaving an object that fails checkArgs.
        webpageUrl = bundle.getString(Constant.EXTRA_WEB_PAGE_OBJECT_URL);
    }

    @Override
    public int type() {
        // APTaobaoGoodsObject shares the URL Bundle key, so this code is what marks the object as
        // a plain web page.
        return 1001;
    }

    /**
     * checkArgs
     */
    @Override
    public boolean checkArgs() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // For example, an empty or 10241-character URL fails and is logged, while 10240 characters
        // pass.
        if (webpageUrl == null || webpageUrl.length() == 0 || webpageUrl.length() > 10240) {
            Log.e(TAG, "checkArgs fail, webpageUrl is invalid");
            return false;
        }

        return true;
    }

}
