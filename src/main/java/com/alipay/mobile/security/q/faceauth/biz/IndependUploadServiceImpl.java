/*
 * Adds nothing to UploadServiceImpl; both constructors pass only the context to the parent, which
 * does the whole facade lookup.
 */
package com.alipay.mobile.security.q.faceauth.biz;

import android.content.Context;

public class IndependUploadServiceImpl extends UploadServiceImpl {
    
    public IndependUploadServiceImpl(Context context) {
        super(context);
    }
    public IndependUploadServiceImpl(Context context, String serviceUrl) {
        super(context);
        
    }
}
