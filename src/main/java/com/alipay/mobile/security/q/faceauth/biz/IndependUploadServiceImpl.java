package com.alipay.mobile.security.q.faceauth.biz;

import android.content.Context;

/**
 * All upload and config behavior is inherited from UploadServiceImpl.
 */
public class IndependUploadServiceImpl extends UploadServiceImpl {
    
    public IndependUploadServiceImpl(Context mContext) {
        super(mContext);
    }
    public IndependUploadServiceImpl(Context mContext, String serviceUrl) {
        super(mContext);
        
    }
}
