/*
 * A plain-text media-message object. serialize and unserialize move the text to and from a Bundle
 * under the text-object key, type() reports 11, and checkArgs rejects null, empty or over-long
 * text, logging under TAG.
 */
package com.alipay.mm.sdk.openapi;

import android.os.Bundle;
import android.util.Log;

import com.alipay.mm.sdk.Constant;
import com.nortenix.dex2jar2;

/**
 * 文本类型的消息对象。
 * 
 */
public class APTextObject implements APMediaMessage.IMediaObject {
    /**
     * The log tag text differs from the class name, so search the logs for this exact string.
     */
    private static final String TAG = "Alipay.SDK.ZFBTextObject";

    /**
     * 文本内容
     */
    public String text;

    /**
     * 构造器
     */
    public APTextObject() {
    }

    /**
     * 构造器
     * 
     * @param text 文本内容
     */
    public APTextObject(String text) {
        this.text = text;
    }

    /**
     * serialize
     */
    @Override
    public void serialize(Bundle bundle) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        bundle.putString(Constant.EXTRA_TEXT_OBJECT_TEXT, text);
    }

    /**
     * unserialize
     */
    @Override
    public void unserialize(Bundle bundle) {
        // An absent key leaves text null, which checkArgs will reject.
        text = bundle.getString(Constant.EXTRA_TEXT_OBJECT_TEXT);
    }
    
    @Override
    public int type() {
        return 11;
    }

    /**
     * checkArgs
     */
    @Override
    public boolean checkArgs() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // length() counts UTF-16 units, so 10240 Chinese characters pass but 10241 characters of
        // any kind fail.
        if (text == null || text.length() == 0 || text.length() > 10240) {
            Log.e(TAG, "checkArgs fail, text is invalid");
            return false;
        }
        
        return true;
    }
}
