/*
 * A media-message object carrying a goods page URL. serialize writes the URL into a Bundle under
 * the web-page URL key, unserialize reads it back, and checkArgs accepts only a non-null URL of 1
 * to 10240 characters.
 */
package com.alipay.mm.sdk.openapi;

import android.os.Bundle;
import android.util.Log;

import com.alipay.mm.sdk.Constant;
import com.nortenix.dex2jar2;

public class APTaobaoGoodsObject implements APMediaMessage.IMediaObject {
    private static final String TAG = "Alipay.SDK.APTaobaoGoodsObject";

    /**
     * 商品链接
     */
    public String webpageUrl;

    /**
     * 构造器
     */
    public APTaobaoGoodsObject() {
    }

    /**
     * 构造器
     * 
     * @param webpageUrl 商品链接
     */
    public APTaobaoGoodsObject(String webpageUrl) {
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
        // getString yields null when the key is absent, and checkArgs then rejects the object.
        webpageUrl = bundle.getString(Constant.EXTRA_WEB_PAGE_OBJECT_URL);
    }
    
    @Override
    public int type() {
        // APWebPageObject writes the same Bundle key but reports 1001, so this 1010 code, not the
        // Bundle contents, tells the two apart.
        return 1010;
    }

    /**
     * checkArgs
     */
    @Override
    public boolean checkArgs() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // For example, a 10240-character URL passes, while an empty or 10241-character one fails
        // and is logged.
        if (webpageUrl == null || webpageUrl.length() == 0 || webpageUrl.length() > 10240) {
            Log.e(TAG, "checkArgs fail, webpageUrl is invalid");
            return false;
        }
        
        return true;
    }

}
