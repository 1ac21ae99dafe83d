/*
 * Flattens an IDCardUploadData into the string fields the upload gateway receives. The token is
 * copied as is, the content becomes a JSON string, and the behaviour log becomes URL-safe Base64
 * of its JSON. Both signature fields are left empty.
 */
package com.alipay.android.phone.falcon.upload;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.falcon.behavior.BisBehavLog;

public class BisJsonUploadGwRequest {


    public BisJsonUploadGwRequest(IDCardUploadData upload) {

        // A null upload throws IllegalStateException before any field is set.
        if (upload == null) {
            throw new IllegalStateException();
        }

        this.bisToken = upload.getBisToken();
        // Every string field starts as an empty string, not null, so a missing content or
        // behaviour object is sent as "".
        this.contentSig = "";
        this.behavLogSig = "";
        content = "";
        PapersUploadGwContent content = upload.getPapersUploadGwContent();
        if (content != null) {
            this.content = JSON.toJSONString(content);

        }

        this.behavLog = "";
        BisBehavLog behavior = upload.getBehavior();
        if (behavior != null) {
            // getBytes() uses the platform default charset. URL_SAFE swaps + and / for - and _,
            // but padding and line wrapping stay in the output.
            this.behavLog = Base64.encodeToString(JSON.toJSONString(behavior).getBytes(),
                    Base64.URL_SAFE);
        }
    }

    /**
     * token
     */
    public String bisToken;

    /**
     * 签名
     */
    public String contentSig;

    /**
     * base64行为
     */
    public String behavLog;

    /**
     * 签名
     */
    public String behavLogSig;

    /**
     * 内容
     */
    public String content;


}
