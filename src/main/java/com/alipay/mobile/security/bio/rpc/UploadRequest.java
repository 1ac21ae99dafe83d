/*
 * Carries the string fields of one gateway upload: a bisToken, plus the content and the behavior
 * log, each with its signature string.
 */
package com.alipay.mobile.security.bio.rpc;

import com.norriria.android.hotspot.Hack;

public class UploadRequest extends Request { 
    public String bisToken;
    public String content;
    public String contentSig;
    public String behavLog;
    public String behavLogSig;

    public UploadRequest() {
        Class<Hack> hackClass = Hack.class;
    }

}
