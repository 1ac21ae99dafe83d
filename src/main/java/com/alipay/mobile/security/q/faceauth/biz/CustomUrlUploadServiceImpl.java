/*
 * Adds no behaviour to UploadServiceImpl; both constructors hand only the context to the parent
 * constructor.
 */
package com.alipay.mobile.security.q.faceauth.biz;

import android.content.Context;

public class CustomUrlUploadServiceImpl extends UploadServiceImpl {
    public CustomUrlUploadServiceImpl(Context context) {
        super(context);
    }
    
    public CustomUrlUploadServiceImpl(Context context, String serviceUrl) {
        super(context);
        
    }
}
